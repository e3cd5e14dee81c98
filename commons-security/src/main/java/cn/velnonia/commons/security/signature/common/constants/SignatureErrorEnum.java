/*
 * Error codes for signature checks. Each constant carries a code and a message, read through the
 * BaseError getters that Lombok generates. 400 marks missing or malformed ts, nonce or sign
 * parameters, and 401 marks a sign that does not verify.
 */
package cn.velnonia.commons.security.signature.common.constants;

import cn.velnonia.commons.tool.core.exception.BaseError;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 签名校验错误
 *
 */
@Getter
@AllArgsConstructor
public enum SignatureErrorEnum implements BaseError {
    /**
     * 签名参数(ts, nonce, sign)缺失或不合法
     */
    CHECK_PARAM(400, "签名参数校验失败"),
    /**
     * 签名错误
     */
    INVALID_SIGN(401, "签名无效"),

    ;

    private final Integer code;
    private final String msg;
}
