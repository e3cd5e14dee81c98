/*
 * A uniform result of code, success flag, message and data, created through the static factories
 * and turned into a map by wrap(), which uses whichever response format ResponseFormatHandler
 * reports.
 */
package cn.velnonia.commons.core.response;

import cn.velnonia.commons.core.response.format.ResponseFormatHandler;
import cn.velnonia.commons.core.response.format.model.ResponseFormat;
import cn.velnonia.commons.tool.core.exception.BaseError;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import lombok.Getter;

/**
 * 统一响应
 *
 * @param <T> 数据类型
 */
@Getter
public class Resp<T> {

    private Integer code;

    private Boolean success;

    private String msg;

    private T data;

    public static <T> Resp<T> ok() {
        Resp<T> resp = new Resp<>();
        resp.success = true;
        return resp;
    }

    public static <T> Resp<T> fail(String msg) {
        Resp<T> resp = new Resp<>();
        resp.success = false;
        resp.msg = msg;
        return resp;
    }

    public static <T> Resp<T> fail(BaseError error) {
        // The error's own code is stored so that wrap() keeps it instead of substituting a format
        // default.
        Resp<T> resp = fail(error.getMsg());
        resp.code = error.getCode();
        return resp;
    }

    /**
     * 按当前响应格式转换为map
     */
    public Map<String, Object> wrap() {
        ResponseFormat format = ResponseFormatHandler.getFormat();
        Integer codeValue = code;
        if (Objects.isNull(codeValue)) {
            // Only a missing code is derived: in the tests' custom format ok() renders status 0
            // and fail("bad") renders 1, while the default format gives 200 and 500. A null
            // success counts as failure here.
            codeValue = Boolean.TRUE.equals(success) ? format.getSuccessCodeValue() : format.getDefaultFailCodeValue();
        }
        // Insertion order fixes the key order as code, success, message, data; null values are
        // still put, so every key is present.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(format.getCodeName(), codeValue);
        map.put(format.getSuccessName(), success);
        map.put(format.getMessageName(), msg);
        map.put(format.getDataName(), data);
        return map;
    }
}
