package cn.velnonia.commons.storage.base.partupload;

import java.io.File;

/**
 * 分片上传服务
 */
public interface MultiPartUploadService {


    /**
     * 初始化文件分片上传, 生成该文件唯一uploadId
     *
     * @param realFileSuffix 文件类型
     * @param totalPart      文件分片总数量
     * @return 初始化信息
     */
    MultiPartUploadInit init(String realFileSuffix, int totalPart);

    /**
     * 上传对应分片文件
     *
     * @param uploadId   上传唯一标识
     * @param index      当前上传分片下标
     * @param chunkFile  分片文件
     */
    void uploadPart(String uploadId, String index, File chunkFile);

    /**
     * 分片合并
     *
     * @param uploadId       上传唯一标识
     * @param realFileSuffix 文件后缀
     */
    void merge(String uploadId, String realFileSuffix);

}
