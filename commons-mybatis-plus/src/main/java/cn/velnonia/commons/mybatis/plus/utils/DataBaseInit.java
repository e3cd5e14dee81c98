/*
 * Makes sure a named database exists before an application connects to it. initDb strips the
 * database name from the JDBC URL but keeps any query string, and connects to the bare server. It
 * then counts matching rows in information_schema.SCHEMATA and issues CREATE DATABASE only when
 * that count is zero. Any SQLException is rethrown as a RuntimeException that names the database.
 */
package cn.velnonia.commons.mybatis.plus.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库初始化：数据库不存在时创建
 */
public class DataBaseInit {

    private static final Logger log = LoggerFactory.getLogger(DataBaseInit.class);

    private DataBaseInit() {
    }

    /**
     * 连接jdbcUrl所在的服务(不带库名)，库dbName不存在时创建
     */
    public static void initDb(String jdbcUrl, String driverClassName, String username, String password, String dbName)
            throws ClassNotFoundException {
        Class.forName(driverClassName);
        // 去掉url中的库名，保留?后面携带的信息
        int dbStart = jdbcUrl.indexOf("/", jdbcUrl.indexOf("//") + 2) + 1;
        int paramStart = jdbcUrl.indexOf("?", dbStart);
        String serverUrl = jdbcUrl.substring(0, dbStart) + (paramStart == -1 ? "" : jdbcUrl.substring(paramStart));
        try (Connection connection = DriverManager.getConnection(serverUrl, username, password);
             PreparedStatement query = connection.prepareStatement(
                     "SELECT COUNT(*) FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?")) {
            query.setString(1, dbName);
            try (ResultSet resultSet = query.executeQuery()) {
                // An empty result or a count of 0 both fall through to creation.
                if (resultSet.next() && resultSet.getLong(1) > 0) {
                    return;
                }
            }
            // 库名是标识符，不能作为参数：用反引号包裹并转义其中的反引号
            try (Statement statement = connection.createStatement()) {
                // For example, a name a`b is sent as `a``b`.
                statement.executeUpdate("CREATE DATABASE `" + dbName.replace("`", "``") + "`");
            }
            log.info("database [{}] created", dbName);
        } catch (SQLException e) {
            throw new RuntimeException("database [ " + dbName + " ] create failed", e);
        }
    }
}
