/*
 * Holds a signature's timestamp, nonce, sign and key, built through Lombok's builder, and checks
 * that the required ones are present.
 */
package cn.velnonia.commons.security.signature.common.model;

import cn.velnonia.commons.tool.core.StringUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * SignatureData
 *
 */

@Builder
@AllArgsConstructor
@Getter
@Setter
public class SignatureData {
    private long timeStamp;
    private String nonce;
    private String sign;
    private String key;

    public boolean check() {
        // The key field is not checked, so data without a key still passes.
        return StringUtils.isNotEmpty(sign) && timeStamp > 0 && StringUtils.isNotEmpty(nonce);
    }
}
