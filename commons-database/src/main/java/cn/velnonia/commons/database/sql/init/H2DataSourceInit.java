/*
 * Ties the H2 kind to the shared BaseDataSourceInit logic and adds nothing of its own to the
 * builder.
 */
package cn.velnonia.commons.database.sql.init;

import cn.velnonia.commons.database.DatabaseType;

import org.springframework.boot.jdbc.DataSourceBuilder;

public class H2DataSourceInit extends BaseDataSourceInit {

    @Override
    public DatabaseType type() {
        return DatabaseType.H2;
    }

    /**
     * Empty, so the builder keeps only what the base class sets.
     */
    @Override
    protected void customDataSource(DataSourceBuilder<?> dataSourceBuilder, DatasourceConfig datasourceConfig) {

    }
}
