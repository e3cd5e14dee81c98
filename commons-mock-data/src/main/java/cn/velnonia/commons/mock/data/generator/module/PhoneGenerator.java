/*
 * Generates random 11-digit mobile numbers from a listed three-digit prefix followed by eight
 * random digits.
 */
package cn.velnonia.commons.mock.data.generator.module;

import cn.hutool.core.util.RandomUtil;

/**
 * 手机号生成器 (中国大陆)
 */
public class PhoneGenerator {

    /**
     * 号段
     */
    private static final String[] PREFIXES = {"130", "131", "132", "133", "134", "135", "136", "137", "138", "139",
            "150", "151", "152", "153", "155", "156", "157", "158", "159", "166", "177", "180", "181", "182",
            "183", "185", "186", "187", "188", "189", "199"};

    /**
     * 手机号: 号段 + 8 位数字
     *
     * @return 手机号
     */
    public static String createMobile() {
        // Each of the 8 digits is drawn independently and zero is included, so the tail can start
        // with 0.
        return RandomUtil.randomEle(PREFIXES) + RandomUtil.randomNumbers(8);
    }
}
