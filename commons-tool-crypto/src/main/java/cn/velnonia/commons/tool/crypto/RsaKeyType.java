package cn.velnonia.commons.tool.crypto;

/**
 * @api {} RsaKeyType rsa密钥类型
 * @apiGroup crypto
 * @apiSampleRequest off
 */
public enum RsaKeyType {

    /**
     * @api {} PUBLIC 公钥
     * @apiName RsaKeyTypePublic
     * @apiGroup RsaKeyType
     * @apiSampleRequest off
     */
    PUBLIC,

    /**
     * @api {} PRIVATE 私钥
     * @apiName RsaKeyTypePrivate
     * @apiGroup RsaKeyType
     * @apiSampleRequest off
     */
    PRIVATE
}
