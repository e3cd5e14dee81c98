package cn.velnonia.commons.tool.crypto.asymmetric;

/**
 * @api {} AsymmetricCryptoType 非对称加密算法类型
 * @apiGroup BaseAsymmetricCrypto
 * @apiSampleRequest off
 */
public enum AsymmetricCryptoType {

    /**
     * @api {} RSA rsa算法
     * @apiName AsymmetricCryptoTypeRsa
     * @apiGroup AsymmetricCryptoType
     * @apiSampleRequest off
     */
    RSA
}
