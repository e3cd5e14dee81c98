package cn.velnonia.commons.knife4j.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * doc.html 及 webjars 静态资源; 路径匹配改回 AntPathMatcher
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jWebConfig implements WebMvcConfigurer {

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/doc.html").addResourceLocations("classpath:/META-INF/resources/");
        registry.addResourceHandler("/webjars/**").addResourceLocations("classpath:/META-INF/resources/webjars/");
    }

    /**
     * Boot 2.6 起默认用 PathPatternParser, springfox 读 RequestMappingInfo 的 patternsCondition 时为 null 无法启动;
     * 排在 Boot 的 WebMvcConfigurer 之后清掉 PathPatternParser, 即 ant_path_matcher
     */
    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        configurer.setPatternParser(null);
    }
}
