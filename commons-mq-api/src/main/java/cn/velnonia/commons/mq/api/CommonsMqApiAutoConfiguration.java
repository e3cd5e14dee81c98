/*
 * Spring configuration that pulls in MqPropertiesRegister and registers MqProperties as a bean
 * bound from configuration properties, then logs its own class name once initialized.
 */
package cn.velnonia.commons.mq.api;

import cn.velnonia.commons.mq.api.config.MqProperties;
import cn.velnonia.commons.mq.api.register.MqPropertiesRegister;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@Import({MqPropertiesRegister.class})
@EnableConfigurationProperties({MqProperties.class})
public class CommonsMqApiAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(CommonsMqApiAutoConfiguration.class);

    // Spring calls this once, after construction and injection; it only logs, so the configuration
    // does not depend on it.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }
}
