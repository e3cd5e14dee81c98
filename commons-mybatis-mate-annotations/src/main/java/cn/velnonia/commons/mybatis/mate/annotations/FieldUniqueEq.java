package cn.velnonia.commons.mybatis.mate.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能说明：添加条件eq
 **/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUniqueEq {


    /**
     * field: 可以不写，默认为当前字段名
     */
    String field() default "";

    /**
     * 如果field为表达式则必须提供此值
     */
    String value() default "";
}
