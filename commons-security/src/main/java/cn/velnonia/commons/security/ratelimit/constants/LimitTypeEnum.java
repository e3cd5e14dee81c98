package cn.velnonia.commons.security.ratelimit.constants;

/**
 * 限制类型枚举
 *
 */
public enum LimitTypeEnum {
    /**
     * 默认策略全局限流
     */
    DEFAULT,
    /**
     * 根据请求者IP进行限流
     */
    IP
}
