/*
 * Subclasses name a database type and may adjust the builder. customDataSource runs after the four
 * basic settings and before build, so it can override them. Each DataSource lives for one script
 * run only.
 */
package cn.velnonia.commons.database.sql.init;

import cn.velnonia.commons.database.DatabaseType;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Builds a DataSource from a DatasourceConfig, runs its sqlScript on it, then closes it.
 */
public abstract class BaseDataSourceInit {

    public abstract DatabaseType type();

    /**
     * Lets a database type adjust the builder before the DataSource is built.
     */
    protected abstract void customDataSource(DataSourceBuilder<?> dataSourceBuilder, DatasourceConfig datasourceConfig);

    public void init(DatasourceConfig datasourceConfig) throws IOException {
        DataSourceBuilder<?> dataSourceBuilder = DataSourceBuilder.create()
                .driverClassName(datasourceConfig.getDriverClassName())
                .url(datasourceConfig.getJdbcUrl())
                .username(datasourceConfig.getUsername())
                .password(datasourceConfig.getPassword());
        this.customDataSource(dataSourceBuilder, datasourceConfig);
        DataSource dataSource = dataSourceBuilder.build();
        try {
            // The script text becomes UTF-8 bytes in memory. The populator splits it into
            // statements on semicolons and stops at the first failing one with a Spring
            // data-access exception.
            ResourceDatabasePopulator populator = new ResourceDatabasePopulator(
                    new ByteArrayResource(datasourceConfig.getSqlScript().getBytes(StandardCharsets.UTF_8)));
            DatabasePopulatorUtils.execute(populator, dataSource);
        } finally {
            // Closed in finally so a pooled DataSource releases its connections even when the
            // script fails; a non-Closeable one is left as is, and an IOException from close
            // reaches the caller.
            if (dataSource instanceof Closeable) {
                ((Closeable) dataSource).close();
            }
        }
    }
}
