/*
 * Builds random Chinese names as one surname character followed by a given name of one or two
 * characters from a second pool.
 */
package cn.velnonia.commons.mock.data.generator.module;

import cn.hutool.core.util.RandomUtil;

/**
 * 中文姓名生成器
 */
public class NameGenerator {

    private static final String SURNAMES = "王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗郑梁谢宋唐许韩冯邓曹彭曾肖田董袁潘于蒋蔡余杜叶程苏魏吕丁任沈姚卢姜崔钟谭陆汪范金石廖贾夏韦付方白邹孟熊秦邱江尹薛闫段雷侯龙史陶黎贺顾毛郝龚邵万钱严覃武戴莫孔向汤";

    private static final String GIVEN_NAMES = "伟芳娜秀英敏静丽强磊军洋勇艳杰娟涛明超兰霞平刚桂英华玉萍红娥玲芬燕彬鹏辉建国浩然宇轩子涵欣怡梓萱思远博文雨晴佳琪俊杰嘉怡晨阳";

    /**
     * 中文姓名: 姓 + 一到两个字的名
     *
     * @return 中文姓名
     */
    public static String getChineseName() {
        // randomInt(1, 3) excludes 3, so the given name has 1 or 2 characters. Characters are
        // drawn independently, so a two-character name can repeat one.
        return RandomUtil.randomString(SURNAMES, 1) + RandomUtil.randomString(GIVEN_NAMES, RandomUtil.randomInt(1, 3));
    }
}
