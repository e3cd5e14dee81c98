/*
 * sign sorts the parameters into the canonical string and returns its HMAC-SHA256 in hex.
 * checkSign recomputes that value and compares it with the supplied sign in constant time.
 */
package cn.velnonia.commons.tool.crypto;

import cn.hutool.crypto.digest.HMac;
import cn.hutool.crypto.digest.HmacAlgorithm;

import com.alibaba.fastjson2.JSON;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * 请求签名
 * <p>
 * 待签名串: 参数按名称升序(跳过null值)拼成 k1=v1&amp;k2=v2, 再拼上 &amp;ts=时间戳&amp;nonce=随机串;
 * 字符串值原样, 其他值为其紧凑JSON文本; 签名为以 secretKey 为密钥的 HMAC-SHA256 的小写十六进制.
 */
public class SignUtils {

    /**
     * 计算签名
     */
    public static String sign(Map<String, Object> params, String timeStamp, String nonce, String secretKey) {
        StringBuilder content = new StringBuilder();
        // TreeMap gives ascending key order, so {b:"x", a:1} with ts 100 and nonce n1 yields
        // "a=1&b=x&ts=100&nonce=n1".
        new TreeMap<>(params).forEach((key, value) -> {
            if (Objects.nonNull(value)) {
                // Integer 1 and the string "1" both become 1, so JSON and form bodies with equal
                // values sign alike.
                String text = value instanceof String ? (String) value : JSON.toJSONString(value);
                content.append(key).append('=').append(text).append('&');
            }
        });
        content.append("ts=").append(timeStamp).append("&nonce=").append(nonce);
        return new HMac(HmacAlgorithm.HmacSHA256, secretKey.getBytes(StandardCharsets.UTF_8)).digestHex(content.toString());
    }

    /**
     * 校验签名
     *
     * @return 签名一致返回true
     */
    public static boolean checkSign(Map<String, Object> params, String timeStamp, String nonce, String sign, String secretKey) {
        // Returns false instead of throwing when the sign or the key is missing.
        if (Objects.isNull(sign) || Objects.isNull(secretKey)) {
            return false;
        }
        String expected = sign(params, timeStamp, nonce, secretKey);
        // Lowercasing accepts an uppercase hex sign. MessageDigest.isEqual compares every byte
        // rather than stopping at the first difference.
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sign.toLowerCase().getBytes(StandardCharsets.UTF_8));
    }
}
