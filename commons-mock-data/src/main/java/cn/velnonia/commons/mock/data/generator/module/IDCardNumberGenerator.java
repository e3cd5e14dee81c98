/*
 * Builds random 18-character ID card numbers. A 17-digit body is made from a listed region code, a
 * random birthday and three random digits, and a check character is appended from a weighted digit
 * sum mod 11.
 */
package cn.velnonia.commons.mock.data.generator.module;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;

/**
 * 身份证号生成器 (18 位)
 */
public class IDCardNumberGenerator {

    /**
     * 行政区划代码
     */
    private static final String[] AREA_CODES = {"110101", "120101", "310101", "320102", "330102", "370102",
            "420102", "440106", "440305", "500103", "510104", "610102"};

    /**
     * One weight per body digit, so the body must be exactly 17 digits long: 6 for the region, 8
     * for the date and 3 for the sequence.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Indexed by the weighted sum mod 11. For example, a sum of 189 gives 189 % 11 = 2, which
     * yields X.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 身份证号: 行政区划代码 + 出生日期 + 顺序码 + 校验码
     *
     * @return 身份证号
     */
    public static String idCard() {
        String body = RandomUtil.randomEle(AREA_CODES) + randomBirthday() + RandomUtil.randomNumbers(3);
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            // Subtracting '0' from each character gives its digit value.
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        return body + CHECK_CODES[sum % 11];
    }

    /**
     * 随机生日 (yyyyMMdd), 1960-01-01 至 2005-12-31
     *
     * @return 生日
     */
    public static String randomBirthday() {
        // Both bounds are parsed as midnight of their day, and the random instant is drawn between
        // them.
        long start = DateUtil.parseDate("1960-01-01").getTime();
        long end = DateUtil.parseDate("2005-12-31").getTime();
        // PURE_DATE_PATTERN has no separators, so the result is 8 digits, such as 19851203.
        return DateUtil.format(DateUtil.date(RandomUtil.randomLong(start, end)), DatePattern.PURE_DATE_PATTERN);
    }
}
