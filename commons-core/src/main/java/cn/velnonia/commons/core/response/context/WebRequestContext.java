/*
 * Reads one header from the servlet request bound to the current thread. It yields an empty
 * string, not null, when no request is bound or the header is absent.
 */
package cn.velnonia.commons.core.response.context;

import cn.velnonia.commons.core.utils.servlet.ServletUtils;

import lombok.ToString;

import org.springframework.stereotype.Component;

@Component
@ToString
public class WebRequestContext implements RequestContext {
    @Override
    public String getRequestHeader(String header) {
        return ServletUtils.getRequest().map(request -> request.getHeader(header)).orElse("");
    }
}
