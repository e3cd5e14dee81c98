/*
 * Abstract base that holds Base64 public and private key strings behind plain accessors.
 * Subclasses supply decrypt and the type they report. Either key is null until set by a subclass
 * or a setter.
 */
package cn.velnonia.commons.tool.crypto.asymmetric;

import cn.hutool.crypto.asymmetric.KeyType;

/**
 * 非对称加解密基类, 密钥为Base64编码
 */
public abstract class BaseAsymmetricCrypto {

    /**
     * 公钥
     */
    protected String publicKey;

    /**
     * 私钥
     */
    protected String privateKey;

    /**
     * 解密
     *
     * @param data    Base64或Hex编码的密文
     * @param keyType 解密使用的密钥类型
     * @return 明文
     */
    public abstract byte[] decrypt(String data, KeyType keyType);

    /**
     * 算法类型
     */
    public abstract AsymmetricCryptoType type();

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
