package cn.velnonia.commons.data.mate.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字典绑定注解<br/>
 * 字段上: 按字典类型 type 将字段值转换后赋给 target 字段; 方法上: 对方法返回值进行字典绑定
 *
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface FieldBind {

    /**
     * 字典类型
     */
    String type() default "";

    /**
     * 目标字段
     */
    String target() default "";

    /**
     * 分隔符, 字段值为以此分隔的多个值时设置
     */
    String delimiter() default "";
}
