package cn.velnonia.commons.storage.base.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * oss 存储配置
 */
@ConfigurationProperties(prefix = "project-commons.storage.oss")
public class OssStorageProperties extends CommonsStorageProperties {

}
