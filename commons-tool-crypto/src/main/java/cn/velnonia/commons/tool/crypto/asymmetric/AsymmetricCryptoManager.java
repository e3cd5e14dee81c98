/*
 * Maps an algorithm type to an implementation. Only RSA is handled. Any other type throws
 * IllegalArgumentException, and a null type fails in the switch.
 */
package cn.velnonia.commons.tool.crypto.asymmetric;

/**
 * 非对称加解密管理器
 */
public class AsymmetricCryptoManager {

    /**
     * 按算法类型获取加解密实现, 每次返回新的实例(带新生成的密钥对)
     */
    public BaseAsymmetricCrypto getAsymmetricCrypto(AsymmetricCryptoType type) {
        switch (type) {
            case RSA:
                return new RsaAsymmetricCrypto();
            default:
                throw new IllegalArgumentException("unsupported asymmetric crypto type: " + type);
        }
    }
}
