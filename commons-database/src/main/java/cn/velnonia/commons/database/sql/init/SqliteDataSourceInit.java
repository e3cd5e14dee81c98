/*
 * Ties the SQLite kind to the shared BaseDataSourceInit logic and adds nothing of its own to the
 * builder.
 */
package cn.velnonia.commons.database.sql.init;

import cn.velnonia.commons.database.DatabaseType;

import org.springframework.boot.jdbc.DataSourceBuilder;

public class SqliteDataSourceInit extends BaseDataSourceInit {

    @Override
    public DatabaseType type() {
        return DatabaseType.SQLITE;
    }

    /**
     * Empty, so the builder keeps only what the base class sets.
     */
    @Override
    protected void customDataSource(DataSourceBuilder<?> dataSourceBuilder, DatasourceConfig datasourceConfig) {

    }
}
