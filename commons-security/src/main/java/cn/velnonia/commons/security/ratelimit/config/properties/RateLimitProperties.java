/*
 * Holds the rate-limit settings bound from the project-commons.security.rate-limit prefix, a
 * nested blacklist section with an on/off switch and a ban duration.
 */
package cn.velnonia.commons.security.ratelimit.config.properties;

import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * RateLimitProperties
 *
 */
@ConfigurationProperties(prefix = "project-commons.security.rate-limit")
public class RateLimitProperties {

    /**
     * 黑名单配置
     */
    private Blacklist blacklist = new Blacklist();

    /**
     * Created eagerly, so getBlacklist() is not null unless setBlacklist is given null.
     */
    public static class Blacklist {
        /**
         * 是否启用黑名单，默认不启用
         */
        private boolean enable;

        /**
         * 限制时间
         */
        private Duration limitTime = Duration.ofMinutes(2);

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        /**
         * Defaults to two minutes; Spring Boot binds values such as 30s or 5m to this Duration.
         */
        public Duration getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(Duration limitTime) {
            this.limitTime = limitTime;
        }
    }

    public Blacklist getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(Blacklist blacklist) {
        this.blacklist = blacklist;
    }
}
