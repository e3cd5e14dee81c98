/*
 * Masking strategies, each binding a constant to a function from the original string to its
 * replacement value. Most delegate to SensitiveDataUtils. DEFAULT returns its input unchanged, and
 * ADDRESS always passes 4 as the second argument to SensitiveDataUtils.address.
 */
package cn.velnonia.commons.data.mate.fieldsensitive.enums;

import cn.velnonia.commons.data.mate.fieldsensitive.SensitiveDataUtils;

import java.util.function.Function;

public enum StrategyType {

    /**
     * 默认
     */
    DEFAULT(v -> v),
    /**
     * 中文名
     */
    CHINESE_NAME(SensitiveDataUtils::chineseName),
    /**
     * 身份证号
     */
    ID_CARD(SensitiveDataUtils::idCardNum),
    /**
     * 固定电话
     */
    FIXED_PHONE(SensitiveDataUtils::fixedPhone),
    /**
     * 手机号码
     */
    MOBILE_PHONE(SensitiveDataUtils::mobilePhone),
    /**
     * 地址
     */
    ADDRESS(value -> SensitiveDataUtils.address(value, 4)),
    /**
     * 电子邮箱
     */
    EMAIL(SensitiveDataUtils::email),
    /**
     * 银行卡
     */
    BANK_CARD(SensitiveDataUtils::bankCard),
    /**
     * 银行号码
     */
    BANK_NUMBER(SensitiveDataUtils::bankNumber);

    /**
     * The function gets the original value as a String and may return any object as the
     * replacement.
     */
    private final Function<String, Object> dataProcessor;

    StrategyType(Function<String, Object> dataProcessor) {
        this.dataProcessor = dataProcessor;
    }

    public Function<String, Object> getDataProcessor() {
        return dataProcessor;
    }

}
