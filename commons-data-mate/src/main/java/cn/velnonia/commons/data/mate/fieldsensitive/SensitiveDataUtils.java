package cn.velnonia.commons.data.mate.fieldsensitive;

import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.StrUtil;

/**
 * 敏感数据脱敏工具
 *
 */
public class SensitiveDataUtils {

    /**
     * 中文名: 只显示第一个汉字, 如 李**
     */
    public static String chineseName(String fullName) {
        return DesensitizedUtil.chineseName(fullName);
    }

    /**
     * 身份证号: 显示第一位和最后两位, 如 5***************12
     */
    public static String idCardNum(String idCardNum) {
        return DesensitizedUtil.idCardNum(idCardNum, 1, 2);
    }

    /**
     * 固定电话: 显示前四位和最后两位, 如 0915*****11
     */
    public static String fixedPhone(String num) {
        return DesensitizedUtil.fixedPhone(num);
    }

    /**
     * 手机号码: 显示前三位和最后四位, 如 138****1234
     */
    public static String mobilePhone(String num) {
        return DesensitizedUtil.mobilePhone(num);
    }

    /**
     * 地址: 隐藏最后 sensitiveSize 位, 如 北京市海淀区****
     */
    public static String address(String address, int sensitiveSize) {
        return DesensitizedUtil.address(address, sensitiveSize);
    }

    /**
     * 电子邮箱: 只显示邮箱前缀第一个字母及@后的地址, 如 d**@126.com
     */
    public static String email(String email) {
        return DesensitizedUtil.email(email);
    }

    /**
     * 银行卡: 显示前四位和最后四位(余数), 每四位空格分隔, 如 6222 **** **** **** 123
     */
    public static String bankCard(String bankCardNo) {
        return DesensitizedUtil.bankCard(bankCardNo);
    }

    /**
     * 银行号码(如开户行联行号): 只显示前两位, 如 10**********
     */
    public static String bankNumber(String bankNumber) {
        return StrUtil.hide(bankNumber, 2, StrUtil.length(bankNumber));
    }

}
