/*
 * Registers the rate-limit and XSS configuration properties only when the application runs as a
 * reactive web application, and logs one line when this configuration bean is initialised.
 */
package cn.velnonia.commons.security;

import cn.velnonia.commons.security.ratelimit.config.properties.RateLimitProperties;
import cn.velnonia.commons.security.xss.config.SecurityXssProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * CommonsSecurityReactiveAutoConfiguration
 *
 */
@AutoConfiguration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
@EnableConfigurationProperties({RateLimitProperties.class, SecurityXssProperties.class})
public class CommonsSecurityReactiveAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsSecurityAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // The name comes from getClass(), so the message shows this bean's actual class, apart
        // from the logger's category.
        log.info("init {}", getClass().getName());
    }

}
