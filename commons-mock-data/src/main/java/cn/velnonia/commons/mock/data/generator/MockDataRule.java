/*
 * Declares rules that pair string value suppliers with table columns.
 */
package cn.velnonia.commons.mock.data.generator;

import java.util.Map;
import java.util.function.Supplier;

/**
 * 表字段模拟数据规则
 *
 */
public interface MockDataRule {

    /**
     * One supplier can fill every column named in its array.
     */
    Map<Supplier<String>/*数据生成器*/, String[]/*列名*/> ruleData();
}
