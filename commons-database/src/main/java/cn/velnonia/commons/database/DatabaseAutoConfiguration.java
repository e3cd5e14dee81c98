/*
 * Spring Boot auto-configuration for the database module: it imports DatabaseInitPostProcessor and
 * DataSourceFactory as beans and binds PcSqlProperties, so they are available when this
 * configuration is picked up.
 */
package cn.velnonia.commons.database;

import cn.velnonia.commons.database.sql.init.DataSourceFactory;
import cn.velnonia.commons.database.sql.init.DatabaseInitPostProcessor;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

@Slf4j
@Import({DatabaseInitPostProcessor.class, DataSourceFactory.class})
@AutoConfiguration
@EnableConfigurationProperties(value = {PcSqlProperties.class})
public class DatabaseAutoConfiguration {

    // Runs once after Spring builds this bean, so the log records that this configuration was
    // loaded.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }
}
