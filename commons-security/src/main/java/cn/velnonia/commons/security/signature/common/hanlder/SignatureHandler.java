package cn.velnonia.commons.security.signature.common.hanlder;

import cn.velnonia.commons.tool.core.exception.BaseError;

/**
 * 签名校验错误处理
 * 此类是可选的，未提供实现时使用 DefaultSignatureHandler
 *
 */
public interface SignatureHandler {
    /**
     * 参数校验失败
     *
     * @return BaseError
     */
    BaseError checkParamFail();

    /**
     * 非法签名
     *
     * @return BaseError
     */
    BaseError invalidSign();

    /**
     * 非对称密钥解密失败
     *
     * @return BaseError
     */
    BaseError decryptSecretKeyFail();
}
