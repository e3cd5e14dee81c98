/*
 * Wraps each method annotated with DistributedLock. It fetches the ILockManager bean named in the
 * annotation, takes the lock for the annotation's key within the annotation's wait time, runs the
 * method and then releases the lock. A failed acquire throws LockException with the annotation's
 * code and message before the method runs. A failure while releasing is rethrown as
 * UnLockException.
 */
package cn.velnonia.commons.lock.aspect;

import cn.velnonia.commons.lock.annotation.DistributedLock;
import cn.velnonia.commons.lock.exception.LockException;
import cn.velnonia.commons.lock.exception.UnLockException;
import cn.velnonia.commons.lock.manager.ILockManager;
import cn.velnonia.commons.lock.model.ILock;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.BeanFactory;

/**
 * 分布式锁切面: 按 {@link DistributedLock} 加锁执行方法
 */
@Aspect
public class DistributedLockAspect {

    @Resource
    private BeanFactory beanFactory;

    @Around("@annotation(distributedLock)")
    public Object around(ProceedingJoinPoint joinPoint, DistributedLock distributedLock) throws Throwable {
        // The bean is looked up by name on every call, so each annotated method can choose its own
        // lock backend. A missing or wrongly typed bean fails here, before any lock is taken.
        ILockManager lockManager = beanFactory.getBean(distributedLock.beanName(), ILockManager.class);
        // The key is the literal annotation value, so every method sharing a key contends for the
        // same lock.
        ILock lock = lockManager.getLock(distributedLock.lockKey());
        if (!lock.lock(distributedLock.waitTime(), distributedLock.unit())) {
            throw new LockException(distributedLock.lockFailCode(), distributedLock.lockFailMessage());
        }
        try {
            return joinPoint.proceed();
        } finally {
            // The release runs in finally, so the lock is freed whether the method returns or
            // throws. It is reached only after a successful acquire.
            try {
                lock.unlock();
            } catch (Exception e) {
                // Only the message of the unlock failure is kept. LockTest triggers this path by
                // freeing the lock inside the method.
                throw new UnLockException(e.getMessage());
            }
        }
    }

}
