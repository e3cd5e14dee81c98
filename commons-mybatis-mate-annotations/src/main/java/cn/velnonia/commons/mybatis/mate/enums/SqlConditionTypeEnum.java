package cn.velnonia.commons.mybatis.mate.enums;

/**
 * 功能说明：多个唯一字段之间的sql连接条件
 **/
public enum SqlConditionTypeEnum {
    /**
     * 任一字段重复即为重复
     */
    OR,
    /**
     * 所有字段都重复才为重复
     */
    AND

}
