/*
 * Servlet-stack counterpart to the reactive auto-configuration, active only when the application
 * is a servlet web application. It binds both properties classes, pulls in Knife4jConfig as an
 * imported auto-configuration, and logs its class name once at startup.
 */
package cn.velnonia.commons.knife4j.micro;

import cn.velnonia.commons.knife4j.micro.reactive.PcKnife4jProperties;
import cn.velnonia.commons.knife4j.micro.servlet.Knife4jConfig;
import cn.velnonia.commons.knife4j.micro.servlet.PcKnife4jApiInfoProperties;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * Servlet环境 swagger配置类
 */
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)  // Web类型为ConditionalOnWebApplication.Type.SERVLET
@EnableConfigurationProperties({PcKnife4jApiInfoProperties.class, PcKnife4jProperties.class})
@ImportAutoConfiguration(Knife4jConfig.class)
@AutoConfiguration
public class CommonsKnife4jServletAutoConfiguration {

    // Static, so every instance shares this logger.
    private static final Logger log = LoggerFactory.getLogger(CommonsKnife4jServletAutoConfiguration.class);

    // Called once by the container after the bean is built.
    @PostConstruct
    public void init() {
        log.info("init {}", this.getClass().getName());
    }
}
