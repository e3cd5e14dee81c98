/*
 * Runtime-retained type annotation that imports EnableKafkaRegistrar into any class it marks and
 * carries one boolean flag.
 */
package cn.velnonia.commons.kafka.enable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用 kafka 封装的特性
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(EnableKafkaRegistrar.class)
public @interface EnableKafka {
    /**
     * Defaults to true when the annotation is written with no value.
     */
    boolean value() default true;
}
