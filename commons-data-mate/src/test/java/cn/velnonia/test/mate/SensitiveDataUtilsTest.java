/*
 * Applies each masking strategy's processor to one sample and expects the exact masked string.
 */
package cn.velnonia.test.mate;

import org.junit.jupiter.api.Test;

import static cn.velnonia.commons.data.mate.fieldsensitive.enums.StrategyType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

class SensitiveDataUtilsTest {

    @Test
    void strategies() {
        assertEquals("张**", CHINESE_NAME.getDataProcessor().apply("张三丰"));
        // 18 characters: the first one and the last two stay, and the 15 between become stars.
        assertEquals("5***************12", ID_CARD.getDataProcessor().apply("510123199001011212"));
        assertEquals("0915*****11", FIXED_PHONE.getDataProcessor().apply("09157518611"));
        assertEquals("138****5678", MOBILE_PHONE.getDataProcessor().apply("13812345678"));
        assertEquals("北京市海淀区****", ADDRESS.getDataProcessor().apply("北京市海淀区中关村街"));
        assertEquals("d**@126.com", EMAIL.getDataProcessor().apply("duc@126.com"));
        // 19 digits: the first group of four and the final partial group of 19 mod 4 = 3 digits
        // stay; the rest are starred and grouped by four.
        assertEquals("6222 **** **** **** 123", BANK_CARD.getDataProcessor().apply("6222600260001072123"));
        assertEquals("10**********", BANK_NUMBER.getDataProcessor().apply("102100099996"));
        assertEquals("abc", DEFAULT.getDataProcessor().apply("abc"));
    }
}
