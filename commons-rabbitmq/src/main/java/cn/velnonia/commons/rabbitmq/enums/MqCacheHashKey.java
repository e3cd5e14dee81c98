/*
 * Cache hash keys for failed message sends, each giving a cache key, a hash-key format pattern
 * with one placeholder, and an expiry amount with its unit.
 */
package cn.velnonia.commons.rabbitmq.enums;

import cn.velnonia.commons.cache.base.key.ICacheHashKey;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.concurrent.TimeUnit;

@Getter
@AllArgsConstructor
public enum MqCacheHashKey implements ICacheHashKey {
    // MQ发送失败
    FAIL_MESSAGE("mq.fail_message", "%s", 3600, TimeUnit.MINUTES),

    ;

    private final String key;
    private final String hashKey;
    /**
     * Read with unit: 3600 in minutes is 60 hours.
     */
    private final int expire;
    private final TimeUnit unit;
}
