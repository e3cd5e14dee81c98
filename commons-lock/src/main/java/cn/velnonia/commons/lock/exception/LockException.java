/*
 * Signals a failure to obtain a lock, optionally carrying a numeric code through BaseException.
 */
package cn.velnonia.commons.lock.exception;

import cn.velnonia.commons.tool.core.exception.BaseException;

/**
 * 获取锁异常
 */
public class LockException extends BaseException {

    /**
     * Message-only form; RedissonRedisLock uses it to wrap errors thrown while trying the lock.
     */
    public LockException(String message) {
        super(message);
    }

    /**
     * 获取锁失败, code 为 {@code DistributedLock#lockFailCode}
     */
    public LockException(Integer code, String message) {
        super(code, message);
    }

}
