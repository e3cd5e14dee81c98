package cn.velnonia.commons.lock.manager;

import cn.velnonia.commons.lock.model.ILock;

/**
 * 锁管理器
 */
public interface ILockManager {

    /**
     * 获取锁
     * @param lockKey 锁Key
     */
    ILock getLock(String lockKey);

}
