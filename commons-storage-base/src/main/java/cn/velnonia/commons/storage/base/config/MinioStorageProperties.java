package cn.velnonia.commons.storage.base.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * minio 存储配置
 */
@ConfigurationProperties(prefix = "project-commons.storage.minio")
public class MinioStorageProperties extends CommonsStorageProperties {

}
