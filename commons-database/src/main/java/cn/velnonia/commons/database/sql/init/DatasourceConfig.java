/*
 * Carries one data source's JDBC connection settings and an SQL script; Lombok generates
 * accessors, toString, an all-args constructor and a builder.
 */
package cn.velnonia.commons.database.sql.init;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@Builder
public class DatasourceConfig {
    private String jdbcUrl;
    private String username;
    private String password;
    private String driverClassName;
    private String sqlScript;
}
