/*
 * Binds project-commons.id-generator.worker-id into a short that IdGeneratorConfig passes to the
 * Yitter options; when unset it stays 1.
 */
package cn.velnonia.commons.idgenerator.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * id生成器配置
 */
@ConfigurationProperties(prefix = "project-commons.id-generator")
public class IdGeneratorProperties {

    /**
     * workerId，没有IdGeneratorHandler时使用
     */
    private short workerId = 1;

    public short getWorkerId() {
        return workerId;
    }

    public void setWorkerId(short workerId) {
        this.workerId = workerId;
    }
}
