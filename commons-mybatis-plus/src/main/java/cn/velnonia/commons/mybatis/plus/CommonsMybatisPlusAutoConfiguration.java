/*
 * Spring registers the imported ID generator and MyBatis init post-processor as beans and binds
 * the extension properties, so importing this one class wires them all together.
 */
package cn.velnonia.commons.mybatis.plus;

import cn.velnonia.commons.mybatis.plus.config.CustomIdGenerator;
import cn.velnonia.commons.mybatis.plus.config.MybatisPlusExtendProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * mybatis-plus配置类
 */
@Import({
        CustomIdGenerator.class,
        MybatisInitPostProcessor.class,
})
@EnableConfigurationProperties({
        // Binds this properties class to the application configuration and registers it as an
        // injectable bean.
        MybatisPlusExtendProperties.class,
})
public class CommonsMybatisPlusAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsMybatisPlusAutoConfiguration.class);

}
