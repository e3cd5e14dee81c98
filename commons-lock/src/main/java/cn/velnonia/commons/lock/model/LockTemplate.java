/*
 * Supplies the retry loop shared by lock types: subclasses provide tryLock, waitLock and unlock,
 * and the template decides how often to try. A lock key must be non-empty before any attempt is
 * made.
 */
package cn.velnonia.commons.lock.model;

import cn.velnonia.commons.tool.core.exception.Assert;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 锁模板
 */
public abstract class LockTemplate implements ILock {

    private final static Logger log = LoggerFactory.getLogger(LockTemplate.class);

    /**
     * 获取锁最大重试次数
     */
    protected int maxTryLockCount = 2;

    /**
     * 锁Key
     */
    protected String lockKey;

    public LockTemplate(String lockKey) {
        Assert.notEmpty(lockKey, "lockKey is empty");
        this.lockKey = lockKey;
    }

    @Override
    public boolean lock(long time, TimeUnit unit) {
        try {
            int tryCount = maxTryLockCount;
            // With maxTryLockCount 2, the loop runs twice (tryCount 2→1, then 1→0) and logs
            // attempts 1 and 2. A value of 0 or less skips the loop and returns false. Each
            // attempt may wait the full time, and any exception ends the loop and yields false.
            while (tryCount-- > 0) {
                if(tryLock(time, unit)) return true;
                waitLock();
                log.warn("try get lock, tryCount: {}", maxTryLockCount - tryCount);
            }
        } catch (Exception e) {
            log.error("error: ", e);
        }
        return false;
    }

    @Override
    public boolean lock() {
        // Each attempt waits up to 5 seconds, so with the default two attempts this can block for
        // about 10 seconds.
        return lock(5, TimeUnit.SECONDS);
    }

    /**
     * 尝试获取锁
     */
    protected abstract boolean tryLock(long time, TimeUnit unit);

    /**
     * 等待锁
     */
    protected abstract void waitLock();

}
