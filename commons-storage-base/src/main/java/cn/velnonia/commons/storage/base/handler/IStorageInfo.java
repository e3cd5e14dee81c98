/*
 * Marks a bean as a storage space; StorageHandler registers its path prefix under the bean's class
 * name.
 */
package cn.velnonia.commons.storage.base.handler;

/**
 * 实现该接口的类, 代表一块存储空间
 */
public interface IStorageInfo {

    String getObjectPathPre();

}
