/*
 * Spring configuration that registers the signature filter with the servlet container and builds
 * the asymmetric crypto used to decrypt the secret key sent with each request. The crypto bean is
 * chosen by the type set in SignatureProperties. Its key pair and the properties are then
 * reconciled so that both hold the same keys.
 */
package cn.velnonia.commons.security.signature.servlet;

import cn.velnonia.commons.security.signature.common.config.SignatureProperties;
import cn.velnonia.commons.security.signature.servlet.manager.ServletApiSignatureManager;
import cn.velnonia.commons.tool.crypto.asymmetric.AsymmetricCryptoManager;
import cn.velnonia.commons.tool.crypto.asymmetric.BaseAsymmetricCrypto;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

@Configuration
public class ServletSignatureConfig {
	@Resource
	private SignatureProperties signatureProperties;

	@Bean
	public ApiSignatureFilter apiSignatureFilter(final ServletApiSignatureManager servletApiSignatureManager) {
		return new ApiSignatureFilter(servletApiSignatureManager);
	}

	@Bean
	@Order(100)
	public FilterRegistrationBean<ApiSignatureFilter> requestApiSafeFilter(
			final ServletApiSignatureManager servletApiSignatureManager) {
		FilterRegistrationBean<ApiSignatureFilter> filterRegistrationBean = new FilterRegistrationBean<>();
		// Calling the @Bean method inside a @Configuration class returns the container's singleton
		// filter, not a second instance. Because no URL patterns are set, Spring Boot maps this
		// registration to every request.
		filterRegistrationBean.setFilter(apiSignatureFilter(servletApiSignatureManager));
		filterRegistrationBean.setName("apiSignatureFilter");
		return filterRegistrationBean;
	}

	@Bean(name = "signatureAsymmetricCryptoManager")
	public AsymmetricCryptoManager asymmetricCryptoManager() {
		return new AsymmetricCryptoManager();
	}

	@Bean(name = "signatureAsymmetricCrypto")
	public BaseAsymmetricCrypto baseAsymmetricCrypto(
			final AsymmetricCryptoManager signatureAsymmetricCryptoManager) {
		SignatureProperties.AsymmetricCrypto asymmetricCrypto = signatureProperties.getAsymmetricCrypto();
		BaseAsymmetricCrypto baseAsymmetricCrypto = signatureAsymmetricCryptoManager.getAsymmetricCrypto(asymmetricCrypto.getType());
		// If either configured key is empty, the shared SignatureProperties bean takes the crypto
		// object's own key pair. Otherwise the configured pair overwrites the crypto object's
		// keys. Both branches change shared beans in place.
		if (StringUtils.isEmpty(asymmetricCrypto.getPublicKey()) || StringUtils.isEmpty(asymmetricCrypto.getPrivateKey())) {
			asymmetricCrypto.setPrivateKey(baseAsymmetricCrypto.getPrivateKey());
			asymmetricCrypto.setPublicKey(baseAsymmetricCrypto.getPublicKey());
		} else {
			baseAsymmetricCrypto.setPublicKey(asymmetricCrypto.getPublicKey());
			baseAsymmetricCrypto.setPrivateKey(asymmetricCrypto.getPrivateKey());
		}
		return baseAsymmetricCrypto;
	}
}
