package cn.velnonia.commons.mock.data.model;

/**
 * 表字段对应的数据类
 *
 */
public class ColumnData {
}
