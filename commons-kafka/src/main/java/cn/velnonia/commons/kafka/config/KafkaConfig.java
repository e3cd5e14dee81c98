package cn.velnonia.commons.kafka.config;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.kafka.clients.admin.AdminClient;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Configuration;

/**
 * kafka 基础配置类
 */
@Configuration
public class KafkaConfig {
    @Resource
    private KafkaProperties properties;

    /**
     * Runs after injection, so properties is set; creates an AdminClient from the admin settings
     * of the Spring Boot Kafka properties, which checks them, and closes it again.
     */
    @PostConstruct
    public void init() {
        // 使用 kafka 配置创建 AdminClient
        AdminClient.create(properties.buildAdminProperties()).close();
    }
}
