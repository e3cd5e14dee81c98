/*
 * Carries a multipart upload identifier through a plain getter and setter. It is null until set.
 */
package cn.velnonia.commons.storage.base.partupload;

/**
 * 分片上传初始化信息
 */
public class MultiPartUploadInit {

    /**
     * 上传唯一标识
     */
    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

}
