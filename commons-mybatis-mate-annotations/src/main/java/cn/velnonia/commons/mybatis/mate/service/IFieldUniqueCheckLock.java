/*
 * String-keyed lock contract for uniqueness checks; lock may throw any Exception.
 */
package cn.velnonia.commons.mybatis.mate.service;

/**
 * 功能说明：唯一性检查使用的锁
 **/
public interface IFieldUniqueCheckLock {

    void lock(String key) throws Exception;

    void unlock(String key);
}
