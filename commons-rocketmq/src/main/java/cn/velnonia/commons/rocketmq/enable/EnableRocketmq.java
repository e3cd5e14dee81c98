/*
 * Runtime-retained annotation for types only; putting it on a configuration class makes Spring
 * import the registrar along with that class.
 */
package cn.velnonia.commons.rocketmq.enable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
/* Registers the RocketMQ beans through EnableRocketmqRegistrar. */
@Import({EnableRocketmqRegistrar.class})
public @interface EnableRocketmq {
    // Flag carried by the annotation: the auto-configuration sets it to false, while plain use
    // defaults to true.
    boolean value() default true;
}
