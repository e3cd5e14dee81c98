package cn.velnonia.commons.mock.data.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 数据表信息 (information_schema.tables)
 */
@Getter
@Setter
@ToString
public class MysqlTable {

    /**
     * 表名
     */
    private String tableName;

    /**
     * 表注释
     */
    private String tableComment;
}
