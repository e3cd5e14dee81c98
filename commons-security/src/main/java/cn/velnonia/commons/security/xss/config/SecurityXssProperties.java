package cn.velnonia.commons.security.xss.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * SecurityXssProperties
 *
 */
@ConfigurationProperties(prefix = "project-commons.security.xss")
public class SecurityXssProperties {
}
