/*
 * Builds the single Swagger 2 Docket of a Servlet service from Knife4jApiInfoProperties. The
 * title, description and version form the API info, and every path of the selected handlers is
 * documented.
 */
package cn.velnonia.commons.knife4j.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * 接口文档 Docket, 由 Knife4jApiInfoProperties 生成
 */
@Configuration(proxyBeanMethods = false)
public class Knife4jConfig {

    @Bean
    public Docket docket(Knife4jApiInfoProperties properties) {
        // Handlers come from basePackage when it has text, and otherwise from all @RestController
        // classes. This Docket has no enable switch and no path exclusion, so it is always on and
        // PathSelectors.any() keeps every path.
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(new ApiInfoBuilder()
                        .title(properties.getTitle())
                        .description(properties.getDescription())
                        .version(properties.getVersion())
                        .build())
                .select()
                .apis(StringUtils.hasText(properties.getBasePackage())
                        ? RequestHandlerSelectors.basePackage(properties.getBasePackage())
                        : RequestHandlerSelectors.withClassAnnotation(RestController.class))
                .paths(PathSelectors.any())
                .build();
    }
}
