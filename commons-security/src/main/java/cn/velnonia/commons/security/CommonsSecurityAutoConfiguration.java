/*
 * Spring Boot auto-configuration that logs its own class name at startup and, only in a servlet
 * web application, turns on interface rate limiting. The nested static configuration binds
 * RateLimitProperties and imports RateLimitManager and RateLimitAspect as beans. Its condition is
 * checked on its own, so reactive or non-web applications still get the outer class and its log
 * line but none of the rate-limit beans.
 */
package cn.velnonia.commons.security;

import cn.velnonia.commons.security.ratelimit.aspect.RateLimitAspect;
import cn.velnonia.commons.security.ratelimit.config.properties.RateLimitProperties;
import cn.velnonia.commons.security.ratelimit.manager.RateLimitManager;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * CommonsSecurityAutoConfiguration
 *
 */
@AutoConfiguration
public class CommonsSecurityAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsSecurityAutoConfiguration.class);

    /**
     * Logs the class name once the bean is built, so startup logs show this auto-configuration was
     * loaded.
     */
    @PostConstruct
    public void init() {
        // getClass() reports the runtime class, so a subclass would log its own name rather than
        // this one.
        log.info("init {}", getClass().getName());
    }

    /**
     * servlet 应用的接口限流
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    @EnableConfigurationProperties(RateLimitProperties.class)
    @Import({RateLimitManager.class, RateLimitAspect.class})
    public static class ServletRateLimitConfiguration {
    }

}
