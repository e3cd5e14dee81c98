/*
 * Binds the signature settings to SignatureProperties for any application type, since no web-type
 * condition is set, and logs once when the bean is initialised.
 */
package cn.velnonia.commons.security;

import cn.velnonia.commons.security.signature.common.config.SignatureProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * CommonsSecuritySignatureAutoConfiguration
 *
 */
@AutoConfiguration
@EnableConfigurationProperties(SignatureProperties.class)
public class CommonsSecuritySignatureAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsSecuritySignatureAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // The logged name is that of the runtime class, taken from getClass().
        log.info("init {}", getClass().getName());
    }
}
