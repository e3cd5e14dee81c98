/*
 * Performs RSA decryption for a base asymmetric crypto class whose publicKey and privateKey fields
 * hold Base64-encoded keys. The constructor fills both fields with a newly generated pair. Each
 * call to decrypt builds an RSA instance from the stored keys, and regenerates the pair under a
 * lock if either key is empty.
 */
package cn.velnonia.commons.tool.crypto.asymmetric;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;

import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * rsa加解密
 */
public class RsaAsymmetricCrypto extends BaseAsymmetricCrypto {


    public RsaAsymmetricCrypto() {
        //初始化密钥
        RSA rsa = new RSA();
        this.publicKey = Base64.getEncoder().encodeToString(rsa.getPublicKey().getEncoded());
        this.privateKey = Base64.getEncoder().encodeToString(rsa.getPrivateKey().getEncoded());
    }


    @Override
    public byte[] decrypt(String data, KeyType keyType) {
        RSA rsa;
        //密钥缺失时加锁重新生成密钥对
        if (StringUtils.isEmpty(privateKey) || StringUtils.isEmpty(publicKey)) {
            // The empty check is repeated under the instance lock, so concurrent callers
            // regenerate the pair only once.
            synchronized (this) {
                if (StringUtils.isEmpty(privateKey) || StringUtils.isEmpty(publicKey)) {
                    rsa = new RSA();
                    this.publicKey = Base64.getEncoder().encodeToString(rsa.getPublicKey().getEncoded());
                    this.privateKey = Base64.getEncoder().encodeToString(rsa.getPrivateKey().getEncoded());
                }
                else{
                    rsa=new RSA(privateKey,publicKey);
                }
            }
        }
        else{
            rsa=new RSA(privateKey,publicKey);
        }
        // keyType picks whether the public key or the private key is used to decrypt.
        return rsa.decrypt(data,keyType);
    }

    @Override
    public AsymmetricCryptoType type() {
        return AsymmetricCryptoType.RSA;
    }
}
