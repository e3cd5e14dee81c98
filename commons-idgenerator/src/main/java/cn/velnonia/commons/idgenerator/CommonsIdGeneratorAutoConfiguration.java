/*
 * Registers IdGeneratorProperties as bound configuration properties and imports IdGeneratorConfig
 * through Spring Boot auto-configuration, then logs its own class name once the bean is built.
 */
package cn.velnonia.commons.idgenerator;

import cn.velnonia.commons.idgenerator.config.IdGeneratorConfig;
import cn.velnonia.commons.idgenerator.config.IdGeneratorProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * 模块主类
 */
@AutoConfiguration
@EnableConfigurationProperties(IdGeneratorProperties.class)
@ImportAutoConfiguration(IdGeneratorConfig.class)
public class CommonsIdGeneratorAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsIdGeneratorAutoConfiguration.class);

    /**
     * Spring runs this once after constructing the bean; it only writes a log line, so removing it
     * changes no wiring.
     */
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }

}
