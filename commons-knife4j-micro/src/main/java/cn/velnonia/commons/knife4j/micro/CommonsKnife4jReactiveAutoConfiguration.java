/*
 * Registers the reactive-stack Swagger setup, active only when Spring Boot runs a reactive web
 * application. It binds the two properties classes and imports the handler, header filter,
 * resource and reactive config beans, so none of them load in servlet or non-web apps. At startup
 * it logs its class name and the gateway doc page path.
 */
package cn.velnonia.commons.knife4j.micro;

import cn.velnonia.commons.knife4j.micro.reactive.Knife4jReactiveConfig;
import cn.velnonia.commons.knife4j.micro.reactive.PcKnife4jProperties;
import cn.velnonia.commons.knife4j.micro.reactive.SwaggerHandler;
import cn.velnonia.commons.knife4j.micro.reactive.SwaggerHeaderFilter;
import cn.velnonia.commons.knife4j.micro.reactive.SwaggerResourceConfig;
import cn.velnonia.commons.knife4j.micro.servlet.PcKnife4jApiInfoProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * Gateway ReactiveWeb swagger配置类
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)  // Web类型为ConditionalOnWebApplication.Type.REACTIVE
@EnableConfigurationProperties({PcKnife4jProperties.class, PcKnife4jApiInfoProperties.class})
@Import({Knife4jReactiveConfig.class, SwaggerHandler.class, SwaggerHeaderFilter.class, SwaggerResourceConfig.class})
@AutoConfiguration
public class CommonsKnife4jReactiveAutoConfiguration {

    // Static, so one logger is shared by all instances.
    private static final Logger log = LoggerFactory.getLogger(CommonsKnife4jReactiveAutoConfiguration.class);

    // Runs once after construction and injection, before the context finishes refreshing.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
        // The URL is a fixed template string with literal host and port placeholders, not built
        // from the running server's address.
        log.info("gateway api doc url [{}]", "http://gateway-host:port/doc.html");
    }
}
