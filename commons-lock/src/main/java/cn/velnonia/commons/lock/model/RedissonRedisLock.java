/*
 * Adapts a Redisson RLock to the LockTemplate hooks. Trying delegates to RLock.tryLock with the
 * caller's wait time, waiting does nothing, and unlock releases the RLock.
 */
package cn.velnonia.commons.lock.model;

import cn.velnonia.commons.lock.exception.LockException;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;

/**
 * 基于Redisson RLock 的分布式锁
 */
public class RedissonRedisLock extends LockTemplate {

    private final RLock lock;

    public RedissonRedisLock(String lockKey, RLock lock) {
        super(lockKey);
        this.lock = lock;
    }

    @Override
    public void unlock() {
        // RLock.unlock throws when the current thread does not hold the lock; the aspect turns
        // that into UnLockException.
        lock.unlock();
    }

    @Override
    protected boolean tryLock(long time, TimeUnit unit) {
        try {
            // Blocks for up to time in unit and returns false if another owner still holds the
            // lock. No lease time is passed, so the lease follows Redisson's default handling.
            return lock.tryLock(time, unit);
        } catch (Exception e) {
            // Any failure, including interruption, is rethrown as LockException with the original
            // message.
            throw new LockException(e.getMessage());
        }
    }

    /**
     * tryLock 已等待了整个超时时间, 无需再等待
     */
    @Override
    protected void waitLock() {

    }
}
