/*
 * setEnvironment must run first, which Spring does while it creates this bean. Each enabled
 * entry's config then goes to the init that DataSourceFactory picks for its jdbc url.
 */
package cn.velnonia.commons.database.sql.init;

import cn.velnonia.commons.database.PcSqlProperties;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

/**
 * Runs each enabled "project-commons.sql.inits[n]" script before any of the app's own beans, such
 * as its DataSource, are created.
 */
@Slf4j
public class DatabaseInitPostProcessor implements BeanFactoryPostProcessor, EnvironmentAware {

    private Environment environment;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // Fetching DataSourceFactory here creates that bean early, before the other singletons.
        DataSourceFactory dataSourceFactory = beanFactory.getBean(DataSourceFactory.class);
        for (PcSqlProperties.Helper helper : PcSqlProperties.Helper.build(environment)) {
            if (!helper.enabled()) {
                continue;
            }
            DatasourceConfig datasourceConfig = helper.getDatasourceConfig();
            log.info("sql init [{}] jdbcUrl [{}]", helper.getItemKeyPre(), datasourceConfig.getJdbcUrl());
            // Only an IOException, which comes from closing the DataSource after the script, is
            // logged and skipped. Any runtime exception, such as an unsupported url or a failing
            // statement, propagates and stops startup.
            try {
                dataSourceFactory.getDataSourceInit(datasourceConfig).init(datasourceConfig);
            } catch (IOException e) {
                log.error("sql init close datasource failed, errorMessage [{}]", e.getMessage());
            }
        }
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
