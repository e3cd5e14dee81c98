/*
 * Servlet filter, run once per request, that asks the ServletApiSignatureManager whether the
 * request needs a signature check. If it does, the filter verifies the request on a wrapper whose
 * body can be read again, then passes that wrapper down the chain. Failures are not thrown here:
 * the manager stores them as a request attribute, and SignatureInterceptor later turns that into
 * an error response.
 */
package cn.velnonia.commons.security.signature.servlet;

import cn.velnonia.commons.security.common.BodyReaderHttpServletRequestWrapper;
import cn.velnonia.commons.security.signature.servlet.manager.ServletApiSignatureManager;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * api签名验证过滤器
 */
@Slf4j
@RequiredArgsConstructor
public class ApiSignatureFilter extends OncePerRequestFilter {
	private final ServletApiSignatureManager servletApiSignatureManager;

	@Override
	@SneakyThrows
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
			FilterChain filterChain) {
		String method = request.getMethod();
		// Preflight OPTIONS requests get status 204 and still go down the chain, with no signature
		// check.
		if (HttpMethod.OPTIONS.toString().equals(method)) {
			response.setStatus(HttpStatus.NO_CONTENT.value());
			filterChain.doFilter(request, response);
			return;
		}
		if (servletApiSignatureManager.isCheckSign(request)) {
			// 包装请求以便body可被重复读取
			HttpServletRequest requestWrapper = new BodyReaderHttpServletRequestWrapper(request);
			servletApiSignatureManager.verifySign(requestWrapper);
			filterChain.doFilter(requestWrapper, response);
			return;
		}
		filterChain.doFilter(request, response);
	}
}
