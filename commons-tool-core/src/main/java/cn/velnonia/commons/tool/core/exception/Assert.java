/*
 * Guards that throw BizException with the given message. notEmpty rejects null and "" but accepts
 * whitespace.
 */
package cn.velnonia.commons.tool.core.exception;

import cn.velnonia.commons.tool.core.StringUtils;

/**
 * 断言, 不满足时抛出 BizException
 */
public class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new BizException(message);
        }
    }

    public static void notEmpty(String str, String message) {
        if (StringUtils.isEmpty(str)) {
            throw new BizException(message);
        }
    }
}
