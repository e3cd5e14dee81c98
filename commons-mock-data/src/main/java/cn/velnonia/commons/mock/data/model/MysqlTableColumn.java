package cn.velnonia.commons.mock.data.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 表字段信息 (information_schema.columns)
 */
@Getter
@Setter
@ToString
public class MysqlTableColumn {

    /**
     * 字段名
     */
    private String columnName;

    /**
     * 字段注释
     */
    private String columnComment;

    /**
     * 数据类型, 如 varchar
     */
    private String dataType;

    /**
     * 字段类型, 如 varchar(32)、enum('a','b')
     */
    private String columnType;

    /**
     * 键类型, 如 PRI、UNI
     */
    private String columnKey;

    /**
     * 附加信息, 如 auto_increment
     */
    private String extra;

    /**
     * 是否可为空: YES/NO
     */
    private String isNullable;

    /**
     * 字符最大长度
     */
    private Long characterMaximumLength;

    /**
     * 数值精度
     */
    private Long numericPrecision;

    /**
     * 小数位数
     */
    private Long numericScale;
}
