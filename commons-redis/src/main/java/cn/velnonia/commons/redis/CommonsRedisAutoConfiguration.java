/*
 * Runs after Spring Boot's Redis auto-configuration and gives the application's RedisTemplate to
 * the static RedisUtils. The static helpers only work once this bean has gone through its
 * post-construct step.
 */
package cn.velnonia.commons.redis;

import cn.velnonia.commons.redis.utils.RedisUtils;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * CommonsRedisAutoConfiguration: 把应用的 redisTemplate 交给 RedisUtils
 */
@AutoConfiguration(after = RedisAutoConfiguration.class)
public class CommonsRedisAutoConfiguration {

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @PostConstruct
    public void init() {
        RedisUtils.setRedisTemplate(redisTemplate);
    }
}
