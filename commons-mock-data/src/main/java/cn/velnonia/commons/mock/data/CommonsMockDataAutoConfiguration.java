/*
 * Auto-configures mock data support once a JdbcTemplate bean exists. It registers a
 * GenMockDataManager built from all MockDataRule beans, and a MockDbDataManager that combines the
 * JdbcTemplate, that manager and all MockDataGenerator beans. Running after
 * JdbcTemplateAutoConfiguration lets the ConditionalOnBean check see Boot's own JdbcTemplate.
 */
package cn.velnonia.commons.mock.data;

import cn.velnonia.commons.mock.data.generator.MockDataGenerator;
import cn.velnonia.commons.mock.data.generator.MockDataRule;
import cn.velnonia.commons.mock.data.manager.DefaultGenMockDataManager;
import cn.velnonia.commons.mock.data.manager.DefaultMockDbDataManager;
import cn.velnonia.commons.mock.data.manager.GenMockDataManager;
import cn.velnonia.commons.mock.data.manager.MockDbDataManager;

import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 模拟数据自动配置: 基于应用的 JdbcTemplate 注册 GenMockDataManager 与 MockDbDataManager
 */
@AutoConfiguration(after = JdbcTemplateAutoConfiguration.class)
@ConditionalOnBean(JdbcTemplate.class)
public class CommonsMockDataAutoConfiguration {

    /**
     * An application can supply its own GenMockDataManager; that bean then also feeds
     * mockDbDataManager.
     */
    @Bean
    @ConditionalOnMissingBean
    public GenMockDataManager genMockDataManager(ObjectProvider<MockDataRule> mockDataRules) {
        // orderedStream sorts the rules by Ordered or @Order, and with no rule beans the list is
        // simply empty.
        return new DefaultGenMockDataManager(mockDataRules.orderedStream().collect(Collectors.toList()));
    }

    /**
     * Replaced entirely when the application defines its own MockDbDataManager.
     */
    @Bean
    @ConditionalOnMissingBean
    public MockDbDataManager mockDbDataManager(JdbcTemplate jdbcTemplate, GenMockDataManager genMockDataManager,
                                               ObjectProvider<MockDataGenerator> mockDataGenerators) {
        // Generators are collected in order in the same way, and an empty list is passed when none
        // exist.
        return new DefaultMockDbDataManager(jdbcTemplate, genMockDataManager,
                mockDataGenerators.orderedStream().collect(Collectors.toList()));
    }
}
