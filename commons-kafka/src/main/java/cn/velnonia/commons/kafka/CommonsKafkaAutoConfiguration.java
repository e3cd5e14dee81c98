/*
 * Imports the Kafka enable registrar, its bean-definition registry post-processor and the
 * KafkaConfig auto-configuration into the Spring context, declaring EnableKafka with its flag set
 * to false, and logs its own class name once created.
 */
package cn.velnonia.commons.kafka;

import cn.velnonia.commons.kafka.config.KafkaConfig;
import cn.velnonia.commons.kafka.enable.EnableKafka;
import cn.velnonia.commons.kafka.enable.EnableKafkaBeanDefinitionRegistryPostProcessor;
import cn.velnonia.commons.kafka.enable.EnableKafkaRegistrar;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * kafka 统一配置类
 */
@Slf4j
@EnableKafka(false)
@Import({EnableKafkaBeanDefinitionRegistryPostProcessor.class, EnableKafkaRegistrar.class})
@ImportAutoConfiguration(KafkaConfig.class)
public class CommonsKafkaAutoConfiguration {

    // The container calls this once, after construction and injection; it only writes a startup
    // log line.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }

}
