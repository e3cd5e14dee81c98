package cn.velnonia.commons.lock;

import java.time.Duration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Curator 配置
 */
@ConfigurationProperties(prefix = "project-commons.curator")
public class CuratorProperties {

    /**
     * Curator 连接地址
     */
    private String address = "127.0.0.1:2181";

    /**
     * 会话超时时间
     */
    private Duration sessionTimeout = Duration.ofMillis(2000);

    /**
     * 连接超时时间
     */
    private Duration connectionTimeout = Duration.ofMillis(2000);

    /**
     * 重试策略
     */
    private RetryPolicy retryPolicy;

    public String getAddress() {
        return address;
    }

    public Duration getSessionTimeout() {
        return sessionTimeout;
    }

    public Duration getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Returns null unless a retry policy is configured or set, since the field has no default
     * value.
     */
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSessionTimeout(Duration sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setConnectionTimeout(Duration connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public String toString() {
        // Builds the text through the getters, so an unset retry policy prints as null.
        return "CuratorProperties(address=" + getAddress() + ", sessionTimeout=" + getSessionTimeout() + ", connectionTimeout=" + getConnectionTimeout() + ", retryPolicy=" + getRetryPolicy() + ")";
    }

    /**
     * Nested settings for retryPolicy; once an instance exists, unset fields fall back to a 2000
     * ms base sleep time and 3 retries. The fields are package-private, so code in this package
     * can read them without the getters.
     */
    public static class RetryPolicy {
        /**
         * 重试间隔时间
         */
        Duration baseSleepTime = Duration.ofMillis(2000);
        /**
         * 最大重试次数
         */
        int maxRetries = 3;

        public Duration getBaseSleepTime() {
            return baseSleepTime;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        public void setBaseSleepTime(Duration baseSleepTime) {
            this.baseSleepTime = baseSleepTime;
        }

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }
    }

}
