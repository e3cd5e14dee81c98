/*
 * Two operation kinds; FieldUniqueCheck's required type attribute picks one.
 */
package cn.velnonia.commons.mybatis.mate.enums;

/**
 * 功能说明：操作类型
 **/
public enum OperationTypeEnum {
    UPDATE,
    SAVE

}
