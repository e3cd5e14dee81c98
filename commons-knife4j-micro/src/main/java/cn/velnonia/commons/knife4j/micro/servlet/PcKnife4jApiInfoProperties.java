/*
 * Holds the title, description, version and base package of the API document. The setters bind
 * them from project-commons.knife4j.api-info.* properties, and the servlet Knife4jConfig reads
 * them when it builds its Docket. Fields that are not set stay null.
 */
package cn.velnonia.commons.knife4j.micro.servlet;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 接口文档信息
 */
@ConfigurationProperties(prefix = "project-commons.knife4j.api-info")
public class PcKnife4jApiInfoProperties {

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String description;

    /**
     * 版本
     */
    private String version;

    /**
     * 扫描的包, 为空时取所有 @RestController
     */
    private String basePackage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBasePackage() {
        return basePackage;
    }

    public void setBasePackage(String basePackage) {
        this.basePackage = basePackage;
    }
}
