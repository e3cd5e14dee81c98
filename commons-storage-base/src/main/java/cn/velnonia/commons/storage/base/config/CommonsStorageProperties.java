/*
 * Shared base for provider storage settings, holding an endpoint, a bucket name and a nested Url
 * with intranet and external addresses. Subclasses are bound from configuration through the
 * setters. The Url setters strip a trailing slash before storing, so bound addresses are kept
 * without one.
 */
package cn.velnonia.commons.storage.base.config;

import cn.velnonia.commons.tool.core.UrlUtils;

/**
 * 存储配置基类
 */
public abstract class CommonsStorageProperties {

    /**
     * 内部访问地址
     */
    protected String endpoint = "http://127.0.0.1";
    /**
     * 存储桶名称
     */
    protected String bucketName;
    /**
     * 地址配置
     */
    protected Url url = new Url();

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Url getUrl() {
        return url;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Replaces the whole Url object, including its intranet default.
     */
    public void setUrl(Url url) {
        this.url = url;
    }

    public static class Url {

        /**
         * 内网地址, 去除末尾斜杠
         */
        protected String intranetEndpoint = "http://127.0.0.1";

        /**
         * 外网地址, 去除末尾斜杠
         */
        protected String externalEndpoint;

        public void setIntranetEndpoint(String intranetEndpoint) {
            this.intranetEndpoint = UrlUtils.removeEndSlash(intranetEndpoint);
        }

        public void setExternalEndpoint(String externalEndpoint) {
            this.externalEndpoint = UrlUtils.removeEndSlash(externalEndpoint);
        }

        public String getIntranetEndpoint() {
            return intranetEndpoint;
        }

        public String getExternalEndpoint() {
            return externalEndpoint;
        }

    }

}
