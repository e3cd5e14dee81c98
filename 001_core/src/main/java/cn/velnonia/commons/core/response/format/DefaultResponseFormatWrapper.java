package cn.velnonia.commons.core.response.format;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.response.format.model.ResponseFormat;
import cn.hutool.core.lang.func.LambdaUtil;

import org.springframework.stereotype.Component;

@Component
public class DefaultResponseFormatWrapper implements IResponseFormatWrapper {
    @Override
    public ResponseFormat getWrapInfo() {
        return ResponseFormat.builder()
                .codeName(LambdaUtil.getFieldName(Resp::getCode))
                .dataName(LambdaUtil.getFieldName(Resp::getData))
                .successName(LambdaUtil.getFieldName(Resp::getSuccess))
                .messageName(LambdaUtil.getFieldName(Resp::getMsg))
                .defaultFailCodeValue(500)
                .isDefault(true)
                .successCodeValue(200)
                .build();
    }
}
