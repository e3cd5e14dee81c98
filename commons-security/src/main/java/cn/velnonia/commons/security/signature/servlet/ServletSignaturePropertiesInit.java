/*
 * At startup, scans every Spring MVC handler method. For each one whose method or bean type
 * carries @ApiSignature, it appends the URL patterns to the static ADD_PATHS list, with each path
 * variable replaced by an asterisk. Spring calls setApplicationContext before afterPropertiesSet,
 * so the context is set when the scan runs.
 */
package cn.velnonia.commons.security.signature.servlet;

import cn.velnonia.commons.security.signature.common.config.SignatureProperties;
import cn.velnonia.commons.security.signature.servlet.annotations.ApiSignature;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.util.pattern.PathPattern;

/**
 * api签名支持,初始化配置
 */
@Component
@AutoConfigureBefore(SignatureProperties.class)
public class ServletSignaturePropertiesInit implements InitializingBean, ApplicationContextAware {
	private static final Pattern PATTERN = Pattern.compile("\\{(.*?)\\}");
	private final String ASTERISK = "*";
	/**
	 * 需要加签的uri
	 */
	public static List<String> ADD_PATHS = new CopyOnWriteArrayList<>();

	protected ApplicationContext applicationContext;

	@Override
	public void afterPropertiesSet() throws Exception {
		RequestMappingHandlerMapping mapping = applicationContext.getBean(RequestMappingHandlerMapping.class);
		Map<RequestMappingInfo, HandlerMethod> map = mapping.getHandlerMethods();
		// A handler annotated on both its method and its class is collected twice, so ADD_PATHS
		// can hold duplicate entries. Only the presence of the annotation matters, not its
		// content.
		map.keySet().forEach(info -> {
			HandlerMethod handlerMethod = map.get(info);
			ApiSignature methodApiSignature = AnnotationUtils.findAnnotation(handlerMethod.getMethod(),
					ApiSignature.class);
			collectPath(methodApiSignature, info);
			ApiSignature controllerApiSignature = AnnotationUtils.findAnnotation(handlerMethod.getBeanType(),
					ApiSignature.class);
			collectPath(controllerApiSignature, info);
		});
	}

	private void collectPath(final Annotation annotation, final RequestMappingInfo info) {
		// 路径变量替换为通配符
		Optional.ofNullable(annotation).ifPresent(ignore -> {
			// A mapping info holds either the string-based patterns condition or the
			// PathPattern-based one, depending on which matcher built it. Each branch pulls the
			// raw pattern strings out of its own form.
			if (Objects.nonNull(info.getPatternsCondition())) {
				info.getPatternsCondition().getPatterns()
						.forEach(s -> ADD_PATHS.add(RegExUtils.replaceAll(s, PATTERN, ASTERISK)));
			} else if (Objects.nonNull(info.getPathPatternsCondition())) {
				info.getPathPatternsCondition().getPatterns()
						.forEach((PathPattern s) -> ADD_PATHS.add(RegExUtils.replaceAll(s.getPatternString(), PATTERN, ASTERISK)));
			}
		});
	}

	@Override
	public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
