/*
 * Class-level annotation, kept at runtime, that picks the SQL condition type for uniqueness
 * checks.
 */
package cn.velnonia.commons.mybatis.mate.annotations;

import cn.velnonia.commons.mybatis.mate.enums.SqlConditionTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能说明：字段唯一配置
 **/
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUniqueConfig {

    /**
     * OR applies when the annotation is present but sqlCondition is left out.
     */
    SqlConditionTypeEnum sqlCondition() default SqlConditionTypeEnum.OR;
}
