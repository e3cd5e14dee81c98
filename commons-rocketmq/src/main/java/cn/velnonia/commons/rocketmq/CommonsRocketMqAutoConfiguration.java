/*
 * Spring Boot auto-configuration that applies EnableRocketmq with value false and, once its bean
 * is constructed, routes RocketMQ client logging through SLF4J.
 */
package cn.velnonia.commons.rocketmq;

import cn.velnonia.commons.rocketmq.enable.EnableRocketmq;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;

@AutoConfiguration
@EnableRocketmq(false)
public class CommonsRocketMqAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(CommonsRocketMqAutoConfiguration.class);

    @PostConstruct
    public void init(){
        // System properties are JVM-wide, so this affects every RocketMQ client in the process,
        // not only this context's.
        System.setProperty("rocketmq.client.logUseSlf4j", "true");
        log.info("init {}", this.getClass().getName());
    }
}
