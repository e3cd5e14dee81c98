/*
 * Registers the pieces that render controller results in a configurable response format. A default
 * ResponseFormatFilter and RequestContext give way to application beans of the same type, a
 * ResponseFormatHandler is always registered, and the import adds SpringUtil and
 * DefaultResponseFormatWrapper. In servlet applications the nested configuration edits Spring
 * MVC's handler adapter once that adapter is built. After that, every @ResponseBody result passes
 * through WebWrapReturnValueHandler before the original processor writes it.
 */
package cn.velnonia.commons.core;

import cn.velnonia.commons.core.response.context.RequestContext;
import cn.velnonia.commons.core.response.context.WebRequestContext;
import cn.velnonia.commons.core.response.filter.ResponseFormatFilter;
import cn.velnonia.commons.core.response.format.DefaultResponseFormatWrapper;
import cn.velnonia.commons.core.response.format.ResponseFormatHandler;
import cn.velnonia.commons.core.response.wrap.WebWrapReturnValueHandler;
import cn.hutool.extra.spring.SpringUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

/**
 * CommonsCoreAutoConfiguration: 响应格式及返回值包装
 */
@AutoConfiguration
@Import({SpringUtil.class, DefaultResponseFormatWrapper.class})
public class CommonsCoreAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public ResponseFormatFilter responseFormatFilter() {
        // An empty anonymous subclass keeps all inherited behaviour; an application bean of this
        // type, such as the header-driven filter in the tests, replaces it because of
        // @ConditionalOnMissingBean.
        return new ResponseFormatFilter() {
        };
    }

    @Bean
    @ConditionalOnMissingBean
    public RequestContext webRequestContext() {
        return new WebRequestContext();
    }

    // Unlike the two beans above, this one has no missing-bean condition, so a second
    // ResponseFormatHandler bean would sit beside it rather than replace it.
    @Bean
    public ResponseFormatHandler responseFormatHandler() {
        return new ResponseFormatHandler();
    }

    /**
     * 用 WebWrapReturnValueHandler 替换 RequestResponseBodyMethodProcessor, 使返回的 Resp 按响应格式输出
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    public static class WebWrapConfiguration implements InitializingBean {

        private final RequestMappingHandlerAdapter adapter;

        public WebWrapConfiguration(RequestMappingHandlerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void afterPropertiesSet() {
            // Mapping the list keeps each handler at its original position, so the wrapper is
            // consulted with the same precedence the processor had; handlers of every other type
            // pass through unchanged.
            List<HandlerMethodReturnValueHandler> handlers = adapter.getReturnValueHandlers().stream()
                    .map(handler -> handler instanceof RequestResponseBodyMethodProcessor
                            ? new WebWrapReturnValueHandler((RequestResponseBodyMethodProcessor) handler) : handler)
                    .collect(Collectors.toList());
            // The rebuilt list reaches the adapter only through this setter, because the stream
            // above collected a separate list.
            adapter.setReturnValueHandlers(handlers);
        }
    }
}
