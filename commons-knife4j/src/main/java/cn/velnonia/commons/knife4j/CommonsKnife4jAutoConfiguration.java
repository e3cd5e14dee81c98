/*
 * Spring Boot auto-configuration that binds Knife4jApiInfoProperties, pulls in Knife4jConfig and
 * Knife4jWebConfig, and logs a startup notice naming the API doc endpoints.
 */
package cn.velnonia.commons.knife4j;

import cn.velnonia.commons.knife4j.config.Knife4jApiInfoProperties;
import cn.velnonia.commons.knife4j.config.Knife4jConfig;
import cn.velnonia.commons.knife4j.config.Knife4jWebConfig;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * Knife4j 接口文档自动配置
 */
@AutoConfiguration
@EnableConfigurationProperties({
        // Registers the properties class as a bean bound from configuration, so the imported
        // configs can inject it.
        Knife4jApiInfoProperties.class
})
@ImportAutoConfiguration({
        Knife4jConfig.class,
        Knife4jWebConfig.class
})
public class CommonsKnife4jAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(CommonsKnife4jAutoConfiguration.class);

    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
        // Both paths are fixed literals, not read from any configuration.
        log.info("获取swagger json数据接口: [{} , {}]", "/v2/api-docs", "/v3/api-docs");
    }
}
