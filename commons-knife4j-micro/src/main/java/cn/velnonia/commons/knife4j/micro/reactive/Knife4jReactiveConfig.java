/*
 * Serves the Knife4j doc.html page and its webjars assets from classpath:/META-INF/resources on a
 * WebFlux gateway, through a WebFluxConfigurer hook.
 */
package cn.velnonia.commons.knife4j.micro.reactive;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.config.ResourceHandlerRegistry;
import org.springframework.web.reactive.config.WebFluxConfigurer;

/**
 * 网关上的 doc.html 及 webjars 静态资源 (WebFlux 对不带通配符的路径取到的资源名为空, doc.html 故写成 doc.html*)
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jReactiveConfig implements WebFluxConfigurer {

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The trailing * still matches a plain /doc.html request, which then resolves to the
        // doc.html file under this location.
        registry.addResourceHandler("/doc.html*").addResourceLocations("classpath:/META-INF/resources/");
        // The part matched by ** is appended to the location, so /webjars/js/a.js resolves to
        // META-INF/resources/webjars/js/a.js.
        registry.addResourceHandler("/webjars/**").addResourceLocations("classpath:/META-INF/resources/webjars/");
    }
}
