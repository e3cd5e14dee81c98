/*
 * Marks a method for rate limiting by a key, a time window in seconds, an allowed call count, and
 * whether the limit is global or per requester IP.
 */
package cn.velnonia.commons.security.ratelimit.annotations;

import cn.velnonia.commons.security.ratelimit.constants.LimitTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 限流注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RateLimit {

    /**
     * Key that identifies the limit; rate_limit when not set.
     */
    String key() default "rate_limit";

    /**
     * 限制时间（秒）
     *
     * @return int
     */
    int time() default 60;

    /**
     * 限制次数
     *
     * @return int
     */
    int count() default 100;

    /**
     * 限制方式
     *
     * @return {@link LimitTypeEnum}
     */
    LimitTypeEnum limitType() default LimitTypeEnum.DEFAULT;

}
