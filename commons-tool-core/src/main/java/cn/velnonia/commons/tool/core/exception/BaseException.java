/*
 * A RuntimeException with an optional numeric code. The code stays null when the message-only
 * constructor is used.
 */
package cn.velnonia.commons.tool.core.exception;

/**
 * 基础异常
 */
public class BaseException extends RuntimeException {

    private Integer code;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
