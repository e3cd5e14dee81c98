package cn.velnonia.commons.storage.base.constants;

/**
 * 存储类型常量
 */
public class StorageTypeConstant {

    /**
     * minio
     */
    public static final String MINIO = "minio";
    /**
     * oss
     */
    public static final String OSS = "oss";

}
