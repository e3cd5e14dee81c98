/*
 * Registers SignatureInterceptor with Spring MVC, so failures recorded by the signature filter are
 * answered before any controller runs.
 */
package cn.velnonia.commons.security.signature.servlet;

import cn.velnonia.commons.security.signature.common.config.SignatureProperties;

import javax.annotation.Resource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcSignatureConfig implements WebMvcConfigurer {
	@Resource
	private SignatureProperties signatureProperties;

	@Bean
	public SignatureInterceptor signatureInterceptor() {
		return new SignatureInterceptor();
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// The interceptor is added without path patterns, so it applies to every handler. Inside a
		// proxied @Configuration class, this call returns the singleton bean.
		registry.addInterceptor(signatureInterceptor());
	}

}
