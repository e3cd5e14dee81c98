/*
 * Supplies the built-in response format, with success code 200, fallback failure code 500 and the
 * default flag set.
 */
package cn.velnonia.commons.core.response.format;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.response.format.model.ResponseFormat;
import cn.hutool.core.lang.func.LambdaUtil;

import org.springframework.stereotype.Component;

@Component
public class DefaultResponseFormatWrapper implements IResponseFormatWrapper {
    @Override
    public ResponseFormat getWrapInfo() {
        // LambdaUtil turns each Resp getter reference into its field name, so the key names follow
        // Resp's fields rather than fixed strings.
        return ResponseFormat.builder()
                .codeName(LambdaUtil.<Resp<?>>getFieldName(Resp::getCode))
                .dataName(LambdaUtil.<Resp<?>>getFieldName(Resp::getData))
                .successName(LambdaUtil.<Resp<?>>getFieldName(Resp::getSuccess))
                .messageName(LambdaUtil.<Resp<?>>getFieldName(Resp::getMsg))
                .defaultFailCodeValue(500)
                .isDefault(true)
                .successCodeValue(200)
                .build();
    }
}
