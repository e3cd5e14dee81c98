package cn.velnonia.commons.tool.core.exception;

/**
 * 错误信息
 */
public interface BaseError {

    /**
     * 错误码
     */
    Integer getCode();

    /**
     * 错误信息
     */
    String getMsg();
}
