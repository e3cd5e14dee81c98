package cn.velnonia.commons.security;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;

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
        log.info("init {}", getClass().getName());
    }


}
