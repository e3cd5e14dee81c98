package cn.velnonia.commons.lock.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 分布式锁注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DistributedLock {
    
    /**
     * ILockManager Bean的名称（默认 redissonService）
     */
    String beanName() default "redissonService";

    /**
     * 获取锁失败时的提示信息
     */
    String lockFailMessage() default "服务繁忙, 请稍后再试!!!";

    /**
     * 获取锁失败时的提示状态码
     */
    int lockFailCode() default 400;

    /**
     * 锁的key值（默认 {@code defaultLock}）
     */
    String lockKey() default "defaultLock";

    /**
     * 获取锁的超时时间（默认 500 毫秒）<br>
     * 意味着：当其它线程获取锁失败时，会等待500毫秒，如果在这 500 毫秒内，该锁被释放掉，则当前线程获取锁成功，继续执行业务逻辑<br>
     * 让线程等待锁释放（损失了性能，但是减轻了失败操作的补偿）
     * @see TimeUnit#MILLISECONDS
     */
    long waitTime() default 500;

    /**
     * 时间单位（默认 毫秒）
     */
    TimeUnit unit() default TimeUnit.MILLISECONDS;

}
