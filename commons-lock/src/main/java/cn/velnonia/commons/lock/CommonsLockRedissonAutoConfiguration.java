/*
 * Applies only when Redisson is on the classpath, and builds a RedissonManager from the injected
 * Redisson client unless a RedissonManager bean already exists.
 */
package cn.velnonia.commons.lock;

import cn.velnonia.commons.lock.manager.RedissonManager;

import javax.annotation.Resource;

import org.redisson.Redisson;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Redisson 自动配置
 */
@AutoConfiguration
@ConditionalOnClass(Redisson.class)
public class CommonsLockRedissonAutoConfiguration {

    @Resource
    private Redisson redisson;

    /**
     * The name redissonService matches the default beanName of DistributedLock, so annotated
     * methods use this manager unless they name another bean.
     */
    @Bean(name = "redissonService")
    @ConditionalOnMissingBean(RedissonManager.class)
    public RedissonManager redissonService() {
        return new RedissonManager(redisson);
    }

}
