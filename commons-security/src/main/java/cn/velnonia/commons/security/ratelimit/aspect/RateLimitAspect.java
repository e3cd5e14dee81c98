/*
 * An AspectJ advice that runs before any method carrying @RateLimit and counts calls per key in
 * Redis. The blacklist is checked through RateLimitManager before the counter is touched. The
 * first increment starts a window of time seconds. Once the count passes count, the key is
 * blacklisted and a BizException is thrown.
 */
package cn.velnonia.commons.security.ratelimit.aspect;

import cn.velnonia.commons.core.utils.servlet.ServletUtils;
import cn.velnonia.commons.security.ratelimit.annotations.RateLimit;
import cn.velnonia.commons.security.ratelimit.constants.LimitTypeEnum;
import cn.velnonia.commons.security.ratelimit.manager.RateLimitManager;
import cn.velnonia.commons.tool.core.exception.BizException;
import cn.hutool.extra.servlet.ServletUtil;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 限流切面: 按 key (IP 方式再加请求者IP) 在 redis 中计数, time 秒内超过 count 次则拒绝并加入黑名单
 *
 */
@Aspect
public class RateLimitAspect {

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Resource
    private RateLimitManager rateLimitManager;

    @Before("@annotation(rateLimit)")
    public void before(RateLimit rateLimit) {
        String key = rateLimit.key();
        if (LimitTypeEnum.IP == rateLimit.limitType()) {
            // With no current request the IP part is empty, so the key ends in a bare colon, such
            // as security-test:ip: .
            key = key + ":" + ServletUtils.getRequest().map(ServletUtil::getClientIP).orElse("");
        }
        rateLimitManager.checkBlacklist(key, rateLimit.limitType());
        // 窗口内第一次调用时设置过期时间
        Long count = redisTemplate.opsForValue().increment(key);
        // Only the call that creates the key sets its TTL, so the window is fixed from the first
        // call rather than sliding.
        if (Objects.equals(count, 1L)) {
            redisTemplate.expire(key, rateLimit.time(), TimeUnit.SECONDS);
        }
        // With count = 1, the second call in a window returns 2, which is above 1, so the key is
        // blacklisted and rejected. A null increment result skips the check.
        if (count != null && count > rateLimit.count()) {
            rateLimitManager.addBlacklist(key, rateLimit.limitType());
            throw new BizException("Too many requests, at most {} in {} seconds", rateLimit.count(), rateLimit.time());
        }
    }
}
