package cn.velnonia.commons.tool.core.exception;

import cn.hutool.core.util.StrUtil;

/**
 * 业务异常
 */
public class BizException extends BaseException {

    public BizException(String message) {
        super(message);
    }

    /**
     * @param template 消息模板, {} 为占位符
     * @param args     参数
     */
    public BizException(String template, Object... args) {
        super(StrUtil.format(template, args));
    }
}
