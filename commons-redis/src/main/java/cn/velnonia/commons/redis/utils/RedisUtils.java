/*
 * A static holder for one RedisTemplate, set through setRedisTemplate, which the nested StringOps
 * methods use for plain value reads and writes. The field stays null until the setter runs. Each
 * later call to the setter replaces the template for every caller.
 */
package cn.velnonia.commons.redis.utils;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * redis工具类, 使用应用中的 RedisTemplate (由 CommonsRedisAutoConfiguration 设置)
 */
public class RedisUtils {

    private static RedisTemplate<String, Object> redisTemplate;

    public static void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        RedisUtils.redisTemplate = redisTemplate;
    }

    /**
     * 字符串类型操作
     */
    public static class StringOps {

        public static Object get(String key) {
            return redisTemplate.opsForValue().get(key);
        }

        /**
         * 设置值及过期时间(秒)
         */
        public static void setEx(String key, Object value, long seconds) {
            // The key expires after the given seconds. For example, 60 keeps the value for one
            // minute.
            redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
        }
    }
}
