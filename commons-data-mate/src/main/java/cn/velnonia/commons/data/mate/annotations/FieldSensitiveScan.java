package cn.velnonia.commons.data.mate.annotations;

import cn.velnonia.commons.data.mate.fieldsensitive.FieldSensitiveScanRegistrar;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * value、basePackages任意配置一个
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Import(FieldSensitiveScanRegistrar.class)
public @interface FieldSensitiveScan {

    /**
     * Alias for the {@link #basePackages()} attribute.
     *
     * @return the base packages to scan
     */
    String[] value() default {};

    /**
     * Base packages to scan.
     *
     * @return the base packages to scan
     */
    String[] basePackages() default {};
}
