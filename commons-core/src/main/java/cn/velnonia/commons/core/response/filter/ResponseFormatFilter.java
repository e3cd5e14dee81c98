/*
 * Lets a bean decide per request whether the default response format must be used; unless
 * overridden, it never forces it.
 */
package cn.velnonia.commons.core.response.filter;

import cn.velnonia.commons.core.response.context.RequestContext;

public interface ResponseFormatFilter {

    /**
     * 是否强制使用默认
     *
     * @param requestContext
     * @return 返回false为不强制使用默认
     */
    default boolean isForceWrapDefault(RequestContext requestContext) {
        return false;
    }

}
