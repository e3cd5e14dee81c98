/*
 * Static helpers that return random mock values, with no shared state; most delegate to generator
 * classes, while random picks from a caller's list and gender picks from fixed labels.
 */
package cn.velnonia.commons.mock.data.model;

import cn.velnonia.commons.mock.data.generator.module.IDCardNumberGenerator;
import cn.velnonia.commons.mock.data.generator.module.NameGenerator;
import cn.velnonia.commons.mock.data.generator.module.PhoneGenerator;
import cn.hutool.core.util.RandomUtil;

import java.util.Arrays;
import java.util.List;

public class MockData {

    public static Object random(int num, List<String> sourceDataList) {
        // A negative index or an empty list returns a random int from 1 to 19 instead of a list
        // element.
        if (num < 0 || sourceDataList.isEmpty()) {
            return RandomUtil.randomInt(1, 20);
        }
        // The modulo wraps large indexes, e.g. num 5 over three items gives index 2.
        return sourceDataList.get(num % sourceDataList.size());
    }

    /**
     * 身份证号
     *
     * @return 身份证号
     */
    public static String idCard() {
        return IDCardNumberGenerator.idCard();
    }

    /**
     * 生日
     *
     * @return 生日
     */
    public static String birthday() {
        return IDCardNumberGenerator.randomBirthday();
    }

    /**
     * 名字
     *
     * @return 名字
     */
    public static String cname() {
        return NameGenerator.getChineseName();
    }

    /**
     * 手机号
     *
     * @return 手机号
     */
    public static String phone() {
        return PhoneGenerator.createMobile();
    }

    /**
     * 性别
     *
     * @return 性别
     */
    public static String gender() {
        // randomInt(3) yields 0 to 2, so each of the three labels is equally likely.
        return Arrays.asList("男", "女", "未知").get(RandomUtil.randomInt(3));
    }
}
