/*
 * Tries the inits in list order and returns the first one whose "jdbc:{type}:" prefix matches,
 * ignoring case; a url beginning JDBC:MYSQL: matches an init whose type string is mysql.
 */
package cn.velnonia.commons.database.sql.init;

import cn.velnonia.commons.tool.core.StringUtils;
import cn.velnonia.commons.tool.core.exception.BizException;

import java.util.Arrays;
import java.util.List;

/**
 * Picks the init for a config's database type, read from its jdbc url ("jdbc:{type}:...").
 */
public class DataSourceFactory {

    private final List<BaseDataSourceInit> inits = Arrays.asList(
            new MysqlDataSourceInit(), new H2DataSourceInit(), new SqliteDataSourceInit(), new OracleDataSourceInit());

    public BaseDataSourceInit getDataSourceInit(DatasourceConfig datasourceConfig) {
        String jdbcUrl = datasourceConfig.getJdbcUrl();
        for (BaseDataSourceInit init : inits) {
            if (StringUtils.startsWithIgnoreCase(jdbcUrl, "jdbc:" + init.type().getType() + ":")) {
                return init;
            }
        }
        // No init matched, so the config is refused with its url in the message.
        throw new BizException("sql init fail, database type of jdbc url [{}] not supported", jdbcUrl);
    }
}
