/*
 * Hands out locks backed by a Redisson client; each call wraps the client's RLock for the key in a
 * new RedissonRedisLock.
 */
package cn.velnonia.commons.lock.manager;

import cn.velnonia.commons.lock.model.ILock;
import cn.velnonia.commons.lock.model.RedissonRedisLock;

import org.redisson.Redisson;

/**
 * 基于Redisson 的锁管理器
 */
public class RedissonManager implements ILockManager {

    private final Redisson redisson;

    public RedissonManager(Redisson redisson) {
        this.redisson = redisson;
    }

    @Override
    public ILock getLock(String lockKey) {
        // The same key names both the wrapper and the underlying RLock.
        return new RedissonRedisLock(lockKey, redisson.getLock(lockKey));
    }

}
