/*
 * Configures springfox for a Servlet service. It builds one Swagger 2 Docket whose title,
 * description and version come from PcKnife4jApiInfoProperties. The Docket is switched on or off,
 * and its paths are filtered, through PcKnife4jProperties, which is the same properties class the
 * gateway side reads. It also clears the MVC pattern parser so that springfox can start.
 */
package cn.velnonia.commons.knife4j.micro.servlet;

import cn.velnonia.commons.knife4j.micro.reactive.PcKnife4jProperties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * Servlet 服务的接口文档 Docket: enable 为 false 时关闭, excludeUri 匹配的路径不列出
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jConfig implements WebMvcConfigurer {

    /**
     * The enable flag goes straight to the Docket; with enable=false, ServletDocsTest expects
     * /v2/api-docs to return 404.
     */
    @Bean
    public Docket docket(PcKnife4jApiInfoProperties apiInfo, PcKnife4jProperties properties) {
        return new Docket(DocumentationType.SWAGGER_2)
                .enable(properties.getEnable())
                .apiInfo(new ApiInfoBuilder()
                        .title(apiInfo.getTitle())
                        .description(apiInfo.getDescription())
                        .version(apiInfo.getVersion())
                        .build())
                .select()
                .apis(StringUtils.hasText(apiInfo.getBasePackage())
                        ? RequestHandlerSelectors.basePackage(apiInfo.getBasePackage())
                        : RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .paths(path -> properties.getExcludeUri().stream().noneMatch(uri -> PathSelectors.ant(uri).test(path)))
                .build();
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
