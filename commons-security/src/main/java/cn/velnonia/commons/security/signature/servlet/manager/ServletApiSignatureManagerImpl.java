/*
 * Decides whether a request needs a signature check and verifies it. To decide, it resolves the
 * handler through the application's HandlerMappings, then looks for @ApiSignature on the method,
 * then on the class, and finally matches the URI against configured paths. To verify, it reads the
 * signature headers and decrypts the key into a secret. It then checks the signature over all
 * request parameters and rejects a signature already seen within the replay window. Each failure
 * is stored as a BaseError request attribute, never thrown.
 */
package cn.velnonia.commons.security.signature.servlet.manager;

import cn.velnonia.commons.core.utils.servlet.ServletUtils;
import cn.velnonia.commons.redis.utils.RedisUtils;
import cn.velnonia.commons.security.signature.common.config.SignatureProperties;
import cn.velnonia.commons.security.signature.common.constants.SignatureConstants;
import cn.velnonia.commons.security.signature.common.hanlder.SignatureHandler;
import cn.velnonia.commons.security.signature.common.model.SignatureData;
import cn.velnonia.commons.security.signature.servlet.annotations.ApiSignature;
import cn.velnonia.commons.tool.core.RegexUtils;
import cn.velnonia.commons.tool.core.StringUtils;
import cn.velnonia.commons.tool.core.exception.BaseError;
import cn.velnonia.commons.tool.crypto.SignUtils;
import cn.velnonia.commons.tool.crypto.asymmetric.BaseAsymmetricCrypto;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.asymmetric.KeyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExecutionChain;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.util.ServletRequestPathUtils;

/**
 * servlet api签名管理器实现
 */
@Slf4j
@Component
public class ServletApiSignatureManagerImpl implements ServletApiSignatureManager {
	@Resource
	private SignatureHandler signatureHandler;
	@Resource
	private ApplicationContext applicationContext;
	@Resource
	private SignatureProperties signatureProperties;
	@Resource(name = "signatureAsymmetricCrypto")
	private BaseAsymmetricCrypto asymmetricCrypto;
	/**
	 * Stays null when the context has no HandlerMapping beans, and then no request is ever
	 * checked.
	 */
	private List<HandlerMapping> handlerMappings;

	@PostConstruct
	public void init() {
		// Includes mappings from ancestor contexts and sorts them by their order, so mappings with
		// a lower order are tried first.
		Map<String, HandlerMapping> matchingBeans = BeanFactoryUtils
				.beansOfTypeIncludingAncestors(applicationContext, HandlerMapping.class, true, false);
		if (!matchingBeans.isEmpty()) {
			this.handlerMappings = new ArrayList<HandlerMapping>(matchingBeans.values());
			// We keep HandlerMappings in sorted order.
			AnnotationAwareOrderComparator.sort(this.handlerMappings);
		}
	}

	@Override
	public boolean isCheckSign(HttpServletRequest request) {
		try {
			if (!signatureProperties.isEnabled()) {
				return false;
			}
			// 1.判断是接口是否存在
			HandlerExecutionChain chain = getHandler(request);
			if (chain == null) {
				return false;
			}
			Object handler = chain.getHandler();
			String requestURI = request.getRequestURI();
			if (!(handler instanceof HandlerMethod)) {
				return false;
			}
			HandlerMethod method = (HandlerMethod) handler;
			// 1.优先判断方法是否存在注解
			ApiSignature apiSignature = method.getMethodAnnotation(ApiSignature.class);
			if (null != apiSignature) {
				return true;
			}
			// 2.判断类上是否存在注解
			apiSignature = method.getBeanType().getAnnotation(ApiSignature.class);
			if (null != apiSignature) {
				return true;
			}
			// 3.判断是否在需要加签的地址列表里
			return RegexUtils.matches(requestURI, signatureProperties.getAddPaths());
		} catch (final Exception e) {
			// Any lookup failure is rethrown unchecked, so it escapes the filter instead of
			// becoming a signature error.
			throw new RuntimeException(e);
		}
	}

	protected HandlerExecutionChain getHandler(HttpServletRequest request) throws Exception {
		if (this.handlerMappings != null) {
			// 过滤器中尚未解析请求路径, PathPatternParser 匹配的 HandlerMapping 需要它
			ServletRequestPathUtils.parseAndCache(request);
			for (HandlerMapping hm : this.handlerMappings) {
				if (log.isTraceEnabled()) {
					log.trace(
							"Testing handler map [" + hm + "] in DispatcherServlet with name '" + "" + "'");
				}
				HandlerExecutionChain handler = hm.getHandler(request);
				if (handler != null) {
					return handler;
				}
			}
		}
		return null;
	}

	/**
	 * 获取验签数据
	 */
	private SignatureData getSignData(HttpServletRequest request) {
		String ts = request.getHeader(SignatureConstants.RequestHeader.TIME_STAMP);
		String nonce = request.getHeader(SignatureConstants.RequestHeader.NONCE);
		String sign = request.getHeader(SignatureConstants.RequestHeader.SIGN);
		String key = request.getHeader(SignatureConstants.RequestHeader.KEY);
		// A missing, empty or literal "null" timestamp header becomes -1. A non-numeric value such
		// as "abc" throws NumberFormatException, which the outer catch in verifySign turns into
		// invalidSign.
		return SignatureData.builder().timeStamp(!"null".equals(ts) && !StringUtils.isEmpty(ts)? Long.parseLong(ts) : -1L).key(key).nonce(nonce).sign(sign)
				.build();
	}

	@Override
	public void verifySign(final HttpServletRequest request) {
		try {
			SignatureData signData = getSignData(request);
			// Each failure below records its BaseError and returns normally, so the filter
			// continues the chain and the interceptor sends the response.
			if (!signData.check()) {
				BaseError baseError = signatureHandler.checkParamFail();
				request.setAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY, baseError);
				return;
			}
			Map<String, Object> allParams = ServletUtils.getAllParams(request);
			String secretKey = "";
			try {
				// 解密出秘钥
				secretKey = StrUtil.str(asymmetricCrypto.decrypt(signData.getKey(), KeyType.PrivateKey),
						CharsetUtil.CHARSET_UTF_8);
			} catch (final Exception e) {
				// A key header that cannot be decrypted with the private key gets
				// decryptSecretKeyFail, an error distinct from an invalid signature.
				BaseError baseError = signatureHandler.decryptSecretKeyFail();
				request.setAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY, baseError);
				return;
			}
			// 校验签名是否正确
			if (!SignUtils.checkSign(allParams, String.valueOf(signData.getTimeStamp()), signData.getNonce(), signData.getSign(),
					secretKey)) {
				// Reached when checkSign rejects the signature. The timestamp it was given is the
				// parsed long turned back into text, so a header of "0123" is checked as "123" and
				// a missing one as "-1".
				BaseError baseError = signatureHandler.invalidSign();
				request.setAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY, baseError);
			} else if (isRepeatedSubmit(signData.getSign())) {
				// 同一签名60秒内重复提交
				BaseError baseError = signatureHandler.invalidSign();
				// Replay is checked only after the signature is valid, so rejected signatures
				// never take up a replay key. A replayed signature gets the same invalidSign
				// error.
				request.setAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY, baseError);
			}
		} catch (final Exception e) {
			log.error("sign check fail: {}", e.getMessage());
			log.debug("error: ", e);
			BaseError baseError = signatureHandler.invalidSign();
			request.setAttribute(SignatureConstants.CHECK_SIGN_FAIL_KEY, baseError);
		}
	}

	/**
	 * The first time a signature is seen, returns false and stores "sign:" plus the signature with
	 * an expiry of 60. While that key exists, later calls return true, so separate requests
	 * carrying identical sign headers count as repeats.
	 */
	private boolean isRepeatedSubmit(final String sign) throws Exception {
		String key = "sign:" + sign;
		Object obj = RedisUtils.StringOps.get(key);
		if (obj == null) {
			RedisUtils.StringOps.setEx(key, "", 60L);
			return false;
		} else {
			return true;
		}
	}

}
