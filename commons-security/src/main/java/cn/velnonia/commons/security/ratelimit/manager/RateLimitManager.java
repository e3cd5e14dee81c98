/*
 * Records and enforces temporary bans in Redis: addBlacklist stores the ban start under the key
 * plus a blacklist suffix, expiring after the configured duration, and checkBlacklist rejects
 * calls while that entry exists. Both return at once when canBlacklist is false.
 */
package cn.velnonia.commons.security.ratelimit.manager;

import cn.velnonia.commons.security.ratelimit.config.properties.RateLimitProperties;
import cn.velnonia.commons.security.ratelimit.constants.LimitTypeEnum;
import cn.velnonia.commons.tool.core.DateUtils;
import cn.velnonia.commons.tool.core.exception.BizException;

import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * RateLimitManager
 *
 */
@Component
public class RateLimitManager {

    private final static String BLACKLIST_KEY = "blacklist";

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private RateLimitProperties rateLimitProperties;

    public boolean canBlacklist(LimitTypeEnum limitType) {
        RateLimitProperties.Blacklist blacklist = rateLimitProperties.getBlacklist();
        boolean enable = blacklist.isEnable();
        Duration limitTime = blacklist.getLimitTime();

        // True when the blacklist is enabled, or, for IP limits alone, whenever the duration is
        // positive; with enable false and the default two minutes, IP gives true and DEFAULT gives
        // false.
        return (limitTime.getSeconds() > 0 && LimitTypeEnum.IP == limitType) || enable;
    }

    public void addBlacklist(String key, LimitTypeEnum limitType) {
        if (!canBlacklist(limitType)) {
            return;
        }

        Duration limitTime = rateLimitProperties.getBlacklist().getLimitTime();
        String blacklistKey = key + ":" + BLACKLIST_KEY;
        // The value is the ban start in milliseconds; Redis drops the entry after limitTime
        // seconds, which ends the ban.
        redisTemplate.opsForValue().set(blacklistKey, System.currentTimeMillis(), limitTime.getSeconds(), TimeUnit.SECONDS);
    }


    public void checkBlacklist(String key, LimitTypeEnum limitType) {
        if (!canBlacklist(limitType)) {
            return;
        }

        Duration limitTime = rateLimitProperties.getBlacklist().getLimitTime();
        String blacklistKey = key + ":" + BLACKLIST_KEY;
        Object value = redisTemplate.opsForValue().get(blacklistKey);
        if (!Objects.isNull(value)) {
            // Remaining time is start plus duration minus now: banned at 1,000,000 ms for 120 s
            // gives expiry 1,120,000, so at 1,050,000 about 70 s remain.
            String remainingTime = DateUtils.distance(System.currentTimeMillis(), (Long) value + limitTime.getSeconds() * 1000, false);
            throw new BizException("Requests are restricted, remaining time is {}", remainingTime);
        }

    }
}
