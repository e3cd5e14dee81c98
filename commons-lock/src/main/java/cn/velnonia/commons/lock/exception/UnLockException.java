/*
 * Exception type for failures when releasing a lock, carrying only a message.
 */
package cn.velnonia.commons.lock.exception;

import cn.velnonia.commons.tool.core.exception.BaseException;

/**
 * 释放锁异常
 */
public class UnLockException extends BaseException {
    
    public UnLockException(String message) {
        super(message);
    }

}
