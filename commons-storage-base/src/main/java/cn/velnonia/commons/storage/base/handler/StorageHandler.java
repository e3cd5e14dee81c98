/*
 * Keeps a registry of storage-space path prefixes and finds the bucket name for the configured
 * storage type. The constructor stores the three property objects in static fields. init then
 * walks every IStorageInfo bean and puts its normalized prefix in a static map, keyed by class
 * name. Callers pass an IStorageInfo class to look up its prefix or bucket name. Lookups throw
 * BizException when the class, its registration or the storage type is missing.
 */
package cn.velnonia.commons.storage.base.handler;

import cn.velnonia.commons.storage.base.config.MinioStorageProperties;
import cn.velnonia.commons.storage.base.config.OssStorageProperties;
import cn.velnonia.commons.storage.base.config.StorageProperties;
import cn.velnonia.commons.storage.base.constants.StorageTypeConstant;
import cn.velnonia.commons.tool.core.StringUtils;
import cn.velnonia.commons.tool.core.UrlUtils;
import cn.velnonia.commons.tool.core.exception.BizException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 存储处理器
 */
@Component
public class StorageHandler {

    private static final Logger log = LoggerFactory.getLogger(StorageHandler.class);

    /**
     * These are static, so every instance shares them, and each construction overwrites them.
     */
    private static StorageProperties storageProperties;
    private static MinioStorageProperties minioStorageProperties;
    private static OssStorageProperties ossStorageProperties;

    @Autowired
    public StorageHandler(StorageProperties storageProperties, MinioStorageProperties minioStorageProperties, OssStorageProperties ossStorageProperties) {
        StorageHandler.storageProperties = storageProperties;
        StorageHandler.minioStorageProperties = minioStorageProperties;
        StorageHandler.ossStorageProperties = ossStorageProperties;
    }

    /**
     * 存储空间对象列表
     */
    @Resource
    private Map<String, IStorageInfo> storageManageMap;

    /**
     * Runs after Spring has injected storageManageMap, which holds every IStorageInfo bean keyed
     * by bean name. Only the values are used, because registration keys by class name.
     */
    @PostConstruct
    public void init() {
        for (Map.Entry<String, IStorageInfo> entry : storageManageMap.entrySet()) {
            addStorageBucketSub(entry.getValue());
            log.info("register storageBucketName: {}", entry.getValue().getClass().getName());
        }
    }

    // 存储空间类名: 存储空间信息
    private static final Map<String, StorageInfo> storageBucketNameSub = new ConcurrentHashMap<>();

    /**
     * 获取存储空间路径前缀
     *
     * @param storageBucketClass 存储空间类
     * @return 存储空间路径前缀
     */
    public <T extends IStorageInfo> String getObjectPathPre(Class<T> storageBucketClass) {
        if (storageBucketClass == null) {
            throw new BizException("storageBucketClass == null");
        }
        // The key is the fully qualified class name, the same key addStorageBucketSub stores. A
        // class whose prefix was empty was never registered, so the lookup finds nothing.
        StorageInfo storageInfo = storageBucketNameSub.get(storageBucketClass.getName());
        if (storageInfo == null) {
            throw new BizException("桶名不存在, storageBucketClass: " + storageBucketClass.getName());
        }
        return storageInfo.getObjectPathPre();
    }

    /**
     * 获取存储桶名称
     *
     * @return 存储桶名称
     */
    public <T extends IStorageInfo> String getBucketName(Class<T> storageBucketClass) {
        if (storageBucketClass == null) {
            throw new BizException("storageBucketClass == null");
        }
        // The class is only null-checked; the name returned depends solely on the configured
        // storage type.
        return getBucketName();
    }

    /**
     * 获取存储桶名称
     *
     * @return 存储桶名称
     */
    private String getBucketName() {
        // Example: type "oss" fails the minio check and returns the OSS bucket name. A null type
        // fails both checks and reaches the throw.
        String type = storageProperties.getType();
        if (StorageTypeConstant.MINIO.equals(type)) {
            return minioStorageProperties.getBucketName();
        }

        if (StorageTypeConstant.OSS.equals(type)) {
            return ossStorageProperties.getBucketName();
        }

        throw new BizException("storage type [{}] not exist", type);
    }

    /**
     * 获取所有存储桶名称
     *
     * @return 所有存储桶名称
     */
    public List<String> getAllBucketName() {
        // The list has one entry, the bucket for the current storage type. It throws just as
        // getBucketName does when the type is unknown.
        List<String> bucketNames = new ArrayList<>();
        bucketNames.add(getBucketName());
        return bucketNames;
    }

    /**
     * 添加存储桶名称
     *
     * @param storageManage 存储空间
     */
    public void addStorageBucketSub(IStorageInfo storageManage) {
        String objectPathPre = storageManage.getObjectPathPre();
        // An empty prefix registers nothing, so getObjectPathPre later throws for that class.
        if (StringUtils.isEmpty(objectPathPre)) {
            return;
        }
        // /test/ => test
        objectPathPre = UrlUtils.removeStartsSlash(objectPathPre);
        // Together with the line before, this strips the leading and trailing slash: "/test/"
        // becomes "test".
        objectPathPre = UrlUtils.removeEndSlash(objectPathPre);

        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setObjectPathPre(objectPathPre);
        // A second bean of the same class overwrites the earlier entry.
        storageBucketNameSub.put(storageManage.getClass().getName(), storageInfo);
    }

    /**
     * 存储空间信息
     */
    public static class StorageInfo {

        /**
         * 文件路径前缀, 不含首尾斜杠
         */
        private String objectPathPre;

        public String getObjectPathPre() {
            return objectPathPre;
        }

        public void setObjectPathPre(String objectPathPre) {
            this.objectPathPre = objectPathPre;
        }
    }

}
