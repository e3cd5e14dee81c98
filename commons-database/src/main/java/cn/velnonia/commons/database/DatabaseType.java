/*
 * Lists the supported database kinds, each paired with a lowercase type string read through
 * getType().
 */
package cn.velnonia.commons.database;

import lombok.Getter;

public enum DatabaseType {
    MYSQL("mysql"),
    H2("h2"),
    SQLITE("sqlite"),
    ORACLE("oracle");

    @Getter
    private final String type;

    DatabaseType(String type) {
        this.type = type;
    }
}
