package cn.velnonia.commons.lock.model;

import java.util.concurrent.TimeUnit;

/**
 * 抽象的锁操作接口
 */
public interface ILock {
    
    /**
     * 获取锁
     */
    boolean lock();
    
    /**
     * 获取锁（有超时时间）
     * @param time 获取锁时间
     * @param unit 时间单位
     * @return true:正常获取到锁，false：获取锁失败
     */
    boolean lock(long time, TimeUnit unit);
    
    /**
     * 释放锁
     */
    void unlock();
}
