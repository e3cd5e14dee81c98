package cn.velnonia.commons.tool.core;

import cn.hutool.core.date.BetweenFormatter;
import cn.hutool.core.date.DateUtil;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 两个时间点之间的可读时长, 如: 1分59秒
     *
     * @param fromMillis 开始时间(毫秒)
     * @param toMillis   结束时间(毫秒)
     * @param withMillis 是否精确到毫秒
     * @return 可读时长
     */
    public static String distance(long fromMillis, long toMillis, boolean withMillis) {
        return DateUtil.formatBetween(Math.abs(toMillis - fromMillis),
                withMillis ? BetweenFormatter.Level.MILLISECOND : BetweenFormatter.Level.SECOND);
    }
}
