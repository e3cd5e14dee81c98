/*
 * Auto-configuration that registers DistributedLockAspect as a bean through @Import and logs its
 * own class name once, after the instance is constructed.
 */
package cn.velnonia.commons.lock;

import cn.velnonia.commons.lock.aspect.DistributedLockAspect;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * 分布式锁自动配置
 */
@AutoConfiguration
@Import(DistributedLockAspect.class)
public class CommonsLockAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CommonsLockAutoConfiguration.class);

    @PostConstruct
    public void init() {
        // Logging the class name confirms at startup that this configuration was applied.
        log.info("init {}", getClass().getName());
    }

}
