/*
 * Adapts a lock from a Spring Integration RedisLockRegistry to LockTemplate, so acquisition goes
 * through the template's retry loop. The registry lock for the key is fetched once in the
 * constructor and then shared by tryLock and unlock.
 */
package cn.velnonia.commons.lock.model;

import cn.velnonia.commons.lock.exception.LockException;
import cn.velnonia.commons.tool.core.exception.Assert;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.springframework.integration.redis.util.RedisLockRegistry;

/**
 * 基于Spring Integration Redis 的分布式锁
 */
public class IntegrationRedisLock extends LockTemplate {

    private final Lock lock;

    public IntegrationRedisLock(String lockKey, RedisLockRegistry redisLockRegistry) {
        super(lockKey);
        Assert.notNull(redisLockRegistry, "redisLockRegistry is null");
        this.lock = redisLockRegistry.obtain(lockKey);
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    @Override
    protected boolean tryLock(long time, TimeUnit unit) {
        try {
            return lock.tryLock(time, unit);
        } catch (Exception e) {
            // Any failure, including InterruptedException from Lock.tryLock, becomes a
            // LockException; LockTemplate.lock catches it and returns false.
            throw new LockException(e.getMessage());
        }
    }

    /**
     * Left empty, so LockTemplate starts its next attempt right after a failed one, with no pause.
     */
    @Override
    protected void waitLock() {
        
    }
}
