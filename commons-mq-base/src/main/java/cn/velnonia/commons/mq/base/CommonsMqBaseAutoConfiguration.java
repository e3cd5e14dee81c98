/*
 * Spring configuration that imports MqPropertiesRegister and binds MqProperties as configuration
 * properties, then logs once after the bean is constructed.
 */
package cn.velnonia.commons.mq.base;

import cn.velnonia.commons.mq.base.config.MqProperties;
import cn.velnonia.commons.mq.base.register.MqPropertiesRegister;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@Import({MqPropertiesRegister.class})
@EnableConfigurationProperties(MqProperties.class)
public class CommonsMqBaseAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsMqBaseAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // getClass() gives the runtime class, so a subclass would log its own name rather than
        // this one.
        log.info("init {}", getClass().getName());
    }
}
