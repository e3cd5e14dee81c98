/*
 * Runtime-retained marker for fields and methods that carries a StrategyType readable through
 * reflection.
 */
package cn.velnonia.commons.data.mate.annotations;

import cn.velnonia.commons.data.mate.fieldsensitive.enums.StrategyType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段脱敏注解
 *
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface FieldSensitive {

    /**
     * 脱敏策略
     *
     */
    StrategyType value() default StrategyType.DEFAULT;


    // Second StrategyType attribute beside value with the same default, so an annotation that sets
    // neither reports DEFAULT from both.
    StrategyType strategy() default StrategyType.DEFAULT;
}
