package cn.velnonia.commons.storage.base.manager;

import cn.velnonia.commons.storage.base.constants.UrlTypeEnum;

import java.io.InputStream;
import java.util.List;
import java.util.function.Consumer;

/**
 * 存储manage
 */
public interface StorageManager {

    /**
     * 上传字符串文档
     */
    default void uploadText(String text, String objectName) throws Exception {
        // Every method here defaults to throwing UnsupportedOperationException. An implementation
        // overrides only what its backend supports, so callers must expect this exception.
        throw new UnsupportedOperationException();
    }

    /**
     * 上传文件
     */
    default void uploadFile(InputStream inputStream, String contentType, String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 批量上传目录
     */
    default void uploadDir(String dirPath) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取永久文件url地址
     *
     * @param objectName 对象名称
     * @return 对象路径
     */
    default String getPermanentObjectUrl(String objectName, UrlTypeEnum urlTypeEnum) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取文件url地址【可能会过期】
     *
     * @param objectName 对象名称
     * @return 对象路径
     */
    default String getObjectUrl(String objectName) {
        // Unlike getPermanentObjectUrl, the URL returned here may expire, so it should not be
        // stored for later use.
        throw new UnsupportedOperationException();
    }

    /**
     * 获取文件
     *
     * @param objectName 文件相对路径: bucket下的相对路径
     * @return 文件输入流
     */
    default InputStream getFile(String objectName) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取文件列表
     *
     * @param pathPrefix 文件前缀
     * @return 文件列表
     */
    default List<String> listFilePath(String pathPrefix) {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取文件列表
     *
     * @param pathPrefix 文件前缀
     * @return 文件列表
     */
    default List<String> listFilePath(String pathPrefix, Consumer<String> filePathCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * 创建bucket
     *
     * @param randomSuffix bucket名称后面添加随机后缀
     */
    default Boolean createBucket(Boolean randomSuffix) {
        // When randomSuffix is true, the created bucket name can differ from the configured bucket
        // name.
        throw new UnsupportedOperationException();
    }

    /**
     * 删除对象
     *
     * @param objectNameList 对象key列表
     * @throws Exception 异常
     */
    default void deleteObjects(List<String> objectNameList) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 删除对象
     *
     * @param objectName 对象key
     * @throws Exception 异常
     */
    default void deleteObject(String objectName) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * 判断文件是否存在
     * isExist
     *
     * @param objectName 文件路径
     * @return boolean 是否存在
     */
    default boolean checkFileIsExist(String objectName) {
        throw new UnsupportedOperationException();
    }

    /**
     * 判断文件夹是否存在
     * isExist
     *
     * @param folderName 文件夹路径
     * @return boolean 是否存在
     */
    default boolean checkFolderIsExist(String folderName) {
        throw new UnsupportedOperationException();
    }

}
