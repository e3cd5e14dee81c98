/*
 * Names the request headers that carry the signature timestamp, sign, nonce and key, plus a key
 * constant for failed sign checks.
 */
package cn.velnonia.commons.security.signature.common.constants;

/**
 * 签名相关常量
 *
 */
public class SignatureConstants {

    public static String CHECK_SIGN_FAIL_KEY = "CHECK_SIGN_FAIL_KEY";

    /**
     * Header names read from signed requests.
     */
    public static class RequestHeader {
        /**
         * 时间戳
         */
        public static String TIME_STAMP = "ts";

        /**
         * 签名认证信息
         */
        public static String SIGN = "sign";

        /**
         * 一次性，防重ID
         */
        public static String NONCE = "nonce";

        /**
         * 非对称算法的动态密钥
         * 一次性
         */
        public static String KEY = "key";

    }
}
