/*
 * Supplies the signature error codes when no other SignatureHandler bean exists, mapping each
 * failure kind to a SignatureErrorEnum value.
 */
package cn.velnonia.commons.security.signature.common.hanlder;

import cn.velnonia.commons.security.signature.common.constants.SignatureErrorEnum;
import cn.velnonia.commons.tool.core.exception.BaseError;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.stereotype.Component;

/**
 * DefaultSignatureHandler
 *
 */
@Component
@ConditionalOnMissingBean(SignatureHandler.class)
public class DefaultSignatureHandler implements SignatureHandler {
    @Override
    public BaseError checkParamFail() {
        return SignatureErrorEnum.CHECK_PARAM;
    }

    @Override
    public BaseError invalidSign() {
        return SignatureErrorEnum.INVALID_SIGN;
    }

    @Override
    public BaseError decryptSecretKeyFail() {
        // Reports a key decryption failure with the same INVALID_SIGN code as an invalid
        // signature, so callers cannot tell the two apart by code.
        return SignatureErrorEnum.INVALID_SIGN;
    }
}
