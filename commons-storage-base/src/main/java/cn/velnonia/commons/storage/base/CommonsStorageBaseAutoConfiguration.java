/*
 * Switches on the storage base module. It binds StorageProperties, MinioStorageProperties and
 * OssStorageProperties from configuration and imports StorageHandler as a bean, so the handler is
 * built with all three property objects injected.
 */
package cn.velnonia.commons.storage.base;

import cn.velnonia.commons.storage.base.config.MinioStorageProperties;
import cn.velnonia.commons.storage.base.config.OssStorageProperties;
import cn.velnonia.commons.storage.base.config.StorageProperties;
import cn.velnonia.commons.storage.base.handler.StorageHandler;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * 自动配置类
 */
@AutoConfiguration
@EnableConfigurationProperties({StorageProperties.class, MinioStorageProperties.class, OssStorageProperties.class})
@Import({StorageHandler.class})
public class CommonsStorageBaseAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsStorageBaseAutoConfiguration.class);

    // Runs once after this bean is built, so the startup log shows that the auto-configuration was
    // applied.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }

}
