/*
 * Exercises two crypto paths. An RSA key pair from the manager must decrypt what a separate RSA
 * encrypts with its public key. SignUtils.checkSign must accept exactly the HMAC-SHA256 signature
 * built by hand over sorted parameters, timestamp and nonce.
 */
package cn.velnonia.commons.tool.crypto;

import cn.velnonia.commons.tool.crypto.asymmetric.AsymmetricCryptoManager;
import cn.velnonia.commons.tool.crypto.asymmetric.AsymmetricCryptoType;
import cn.velnonia.commons.tool.crypto.asymmetric.BaseAsymmetricCrypto;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CryptoTest {

    @Test
    void rsaPublicKeyCiphertextDecryptsWithPrivateKey() {
        BaseAsymmetricCrypto crypto = new AsymmetricCryptoManager().getAsymmetricCrypto(AsymmetricCryptoType.RSA);
        // Only the public key goes to the encrypting RSA, so success proves the manager's private
        // key belongs to the same pair.
        String cipher = new RSA(null, crypto.getPublicKey()).encryptBase64("secret", KeyType.PublicKey);
        assertThat(new String(crypto.decrypt(cipher, KeyType.PrivateKey), StandardCharsets.UTF_8)).isEqualTo("secret");
    }

    @Test
    void checkSignFollowsTheDocumentedScheme() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        // The space in "x y" stays unencoded in the signed string, and the integer 3 appears as
        // plain "3".
        params.put("a", "x y");
        params.put("n", 3);
        // A null value is expected to be left out, since the hand-built string has no skip entry.
        params.put("skip", null);
        // README: 参数按名称升序拼接, 再拼 ts 与 nonce, HMAC-SHA256(secretKey) 的小写十六进制
        String sign = new HMac(HmacAlgorithm.HmacSHA256, "k".getBytes(StandardCharsets.UTF_8))
                .digestHex("a=x y&b=2&n=3&ts=100&nonce=abc");
        assertThat(SignUtils.checkSign(params, "100", "abc", sign, "k")).isTrue();
        // Uppercase hex must also pass, so the comparison ignores case.
        assertThat(SignUtils.checkSign(params, "100", "abc", sign.toUpperCase(), "k")).isTrue();
        assertThat(SignUtils.checkSign(params, "101", "abc", sign, "k")).isFalse();
        assertThat(SignUtils.checkSign(params, "100", "abc", sign, "other")).isFalse();
        // Changing a value after signing must break the match.
        params.put("b", "3");
        assertThat(SignUtils.checkSign(params, "100", "abc", sign, "k")).isFalse();
    }
}
