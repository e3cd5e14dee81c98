/*
 * Exposes GET /rate_limit/get, which returns an empty success response and is guarded by RateLimit
 * under the key "test", counted per client IP, allowing 10 calls per time window of 10.
 */
package cn.velnonia.commons.demo.security.ratelimit;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.security.ratelimit.annotations.RateLimit;
import cn.velnonia.commons.security.ratelimit.constants.LimitTypeEnum;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 测试接口限流
 *
 */
@RestController
@RequestMapping("/rate_limit")
public class RateLimitController {

    /**
     * 限流：time = 10 内最多 10 次，按 IP 限流，关键字test
     */
    @RateLimit(key = "test", time = 10, count = 10, limitType = LimitTypeEnum.IP)
    @GetMapping(value = "/get")
    public Resp<?> test() {
        // The method does no work itself, so a rejected call comes from the rate-limit handling,
        // not from here.
        return Resp.ok();
    }
}
