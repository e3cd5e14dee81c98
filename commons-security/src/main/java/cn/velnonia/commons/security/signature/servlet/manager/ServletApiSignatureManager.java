/*
 * Contract the filter calls in order: isCheckSign decides, then verifySign checks the request.
 */
package cn.velnonia.commons.security.signature.servlet.manager;

import javax.servlet.http.HttpServletRequest;

public interface ServletApiSignatureManager {

	/**
	 * 是否检查签名
	 */
	boolean isCheckSign(HttpServletRequest request);

	/**
	 * 检查签名是否正确
	 */
	void verifySign(HttpServletRequest request);
}
