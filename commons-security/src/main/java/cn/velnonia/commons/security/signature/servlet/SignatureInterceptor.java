/*
 * Spring MVC interceptor that answers a signature failure recorded earlier by the filter. If the
 * request holds a BaseError under CHECK_SIGN_FAIL_KEY, it writes Resp.fail(error) and returns
 * false so the handler never runs. Any other request goes on unchanged.
 */
package cn.velnonia.commons.security.signature.servlet;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.utils.servlet.ServletUtils;
import cn.velnonia.commons.security.signature.common.constants.SignatureConstants;
import cn.velnonia.commons.tool.core.exception.BaseError;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 用作验签失败的返回
 */
@Slf4j
public class SignatureInterceptor implements HandlerInterceptor {
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		Object attribute = request.getAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY);
		if (attribute instanceof BaseError) {
			BaseError error = (BaseError) attribute;
			ServletUtils.write(Resp.fail(error));
			return false;
		}
		return true;
	}

}
