/*
 * Cache keys for the repeat-consumption entry, each a format pattern with one placeholder plus an
 * expiry amount and unit.
 */
package cn.velnonia.commons.rabbitmq.enums;

import cn.velnonia.commons.cache.base.key.ICacheKey;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.concurrent.TimeUnit;

@Getter
@AllArgsConstructor
public enum MqCacheKey implements ICacheKey {
    // 重复消费
    REPEAT_CONSUME("mq.repeat.consume.%s", 3600, TimeUnit.MINUTES),

    ;

    private final String key;
    /**
     * Read with unit: 3600 minutes is 60 hours.
     */
    private final int expire;
    private final TimeUnit unit;
}
