/*
 * Field annotation, kept at runtime, that marks a field for a uniqueness check, with an optional
 * column name and a failure message.
 */
package cn.velnonia.commons.mybatis.mate.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能说明：唯一性验证
 **/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUnique {

    /**
     * field: 可以不写，默认为当前字段名
     */
    String field() default "";

    /**
     * Empty by default, like field; nothing here says when it must be set.
     */
    String value() default "";

    //验证不通过提示信息
    String message() default "数据重复";

}
