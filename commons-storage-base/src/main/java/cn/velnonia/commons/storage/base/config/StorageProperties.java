/*
 * Top-level storage switch, bound under project-commons.storage. StorageHandler compares type with
 * the minio and oss constants to choose which provider's bucket name to use. initBucket defaults
 * to true.
 */
package cn.velnonia.commons.storage.base.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 存储配置
 */
@ConfigurationProperties(prefix = "project-commons.storage")
public class StorageProperties {

    private static final Logger log = LoggerFactory.getLogger(StorageProperties.class);

    /**
     * 初始化桶
     */
    private Boolean initBucket = true;

    /**
     * 存储类型
     */
    private String type;

    public Boolean getInitBucket() {
        return initBucket;
    }

    public String getType() {
        return type;
    }

    public void setInitBucket(Boolean initBucket) {
        this.initBucket = initBucket;
    }

    /**
     * StorageHandler compares this with equals, so the value must match "minio" or "oss" exactly,
     * including case.
     */
    public void setType(String type) {
        this.type = type;
    }
}
