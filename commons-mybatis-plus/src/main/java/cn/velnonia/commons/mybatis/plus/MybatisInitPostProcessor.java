/*
 * Creates the configured database before Spring builds any beans, but only when the extend-prefix
 * ".init-db" property is true. It reads four spring.datasource properties, extracts the database
 * name from the JDBC URL and passes everything to DataBaseInit.initDb. Spring calls setEnvironment
 * before this post-processing hook, so every helper can read the environment.
 */
package cn.velnonia.commons.mybatis.plus;

import cn.velnonia.commons.mybatis.plus.constants.MybatisPlusConstants;
import cn.velnonia.commons.mybatis.plus.utils.DataBaseInit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

public class MybatisInitPostProcessor implements BeanDefinitionRegistryPostProcessor, EnvironmentAware {
    private static final Logger log = LoggerFactory.getLogger(MybatisInitPostProcessor.class);

    private Environment environment;

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry beanDefinitionRegistry) throws BeansException {
        // 判断是应该初始化数据库
        if (!isInitDb()) {
            // With the default "false", nothing is read or validated.
            return;
        }
        // A missing property makes getEnvironmentProperty throw, which propagates out of this
        // hook.
        String driverClassName = this.getEnvironmentProperty("spring.datasource.driver-class-name");
        String jdbcUrl = this.getEnvironmentProperty("spring.datasource.url");
        String username = this.getEnvironmentProperty("spring.datasource.username");
        String password = this.getEnvironmentProperty("spring.datasource.password");
        String initDb = this.getDbNameFromUrl(jdbcUrl);
        log.info("initDb [{}] driverClassName [{}] jdbcUrl [{}] username [{}] password [{}]",
                initDb, driverClassName, jdbcUrl, username, "******");
        try {
            DataBaseInit.initDb(jdbcUrl, driverClassName, username, password, initDb);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught; it is logged and the method returns normally.
            log.error("database create failed, errorMessage [{}]", e.getMessage());
        }
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {
        // nothing here
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    private Boolean isInitDb() {
        final String property = MybatisPlusConstants.MYBATIS_PLUS_EXTEND_PROPERTIES_PREFIX + ".init-db";
        String value = environment.getProperty(property, "false");
        log.info("mybatis-plus.init-db: " + value);
        // Any value other than "true" (case ignored) yields false.
        return Boolean.parseBoolean(value);
    }

    private String getEnvironmentProperty(String property) {
        String value = environment.getProperty(property);
        if (value == null) {
            // Only null is rejected; an empty value passes through.
            throw new RuntimeException("property [ " + property + " ] is null");
        }
        return value;
    }

    private String getDbNameFromUrl(String url) {
        // 去掉jdbc:mysql://
        url = url.substring(url.indexOf("//") + 2);
        // 去掉host:port
        url = url.substring(url.indexOf("/") + 1);
        // 去掉后面携带的信息 如：?useSSL=false
        int i = url.indexOf("?");
        String dbName = "";
        if (i != -1) {
            dbName = url.substring(0, i);
        } else {
            dbName = url;
        }
        final String regex = "^.*(=|&|/|\\\\).*$";
        if (dbName.matches(regex)) {
            throw new RuntimeException("url [ " + dbName + " ] is illegal");
        }
        return dbName;
    }
}
