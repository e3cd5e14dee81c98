/*
 * Builds one mock row for a table as a map from column name to value, keeping the table's column
 * order. Each column takes the first source that applies: the table's own MockDataGenerator
 * function for that name, then the first MockDataRule supplier whose name list holds the column,
 * then a random value chosen by the column's data type. Auto-increment and generated columns are
 * left out of the row only when neither a generator nor a rule covers them, so the database fills
 * them in.
 */
package cn.velnonia.commons.mock.data.manager;

import cn.velnonia.commons.mock.data.generator.MockDataGenerator;
import cn.velnonia.commons.mock.data.generator.MockDataRule;
import cn.velnonia.commons.mock.data.model.MysqlTableColumn;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 模拟数据生成器: 先取表的 MockDataGenerator, 再取 MockDataRule, 最后按字段类型生成
 */
public class DefaultGenMockDataManager implements GenMockDataManager {

    /**
     * Searched in list order by findRule, so the first rule that names a column wins.
     */
    private final List<MockDataRule> mockDataRules;

    public DefaultGenMockDataManager(List<MockDataRule> mockDataRules) {
        this.mockDataRules = mockDataRules;
    }

    @Override
    public Map<String, Object> create(MockDataGenerator mockDataGenerator, List<MysqlTableColumn> tableColumnList) {
        // With no generator for the table an empty map is used, so every column falls through to
        // rules and types.
        Map<String, Function<MysqlTableColumn, Object>> generatorData =
                mockDataGenerator == null ? Collections.emptyMap() : mockDataGenerator.data();
        Map<String, Object> data = new LinkedHashMap<>();
        for (MysqlTableColumn column : tableColumnList) {
            String columnName = column.getColumnName();
            // A generator entry takes precedence over any rule naming the same column, and its
            // function receives the full column metadata.
            if (generatorData.containsKey(columnName)) {
                data.put(columnName, generatorData.get(columnName).apply(column));
                continue;
            }
            Supplier<String> rule = findRule(columnName);
            if (rule != null) {
                data.put(columnName, rule.get());
            } else if (!StrUtil.containsAnyIgnoreCase(column.getExtra(), "auto_increment", "generated")) {
                data.put(columnName, byType(column));
            }
        }
        return data;
    }

    /**
     * Returns the supplier of the first rule entry whose column-name array contains the exact name
     * (case-sensitive equality), or null when none does; ruleData() is called afresh for each rule
     * on every lookup.
     */
    private Supplier<String> findRule(String columnName) {
        for (MockDataRule mockDataRule : mockDataRules) {
            for (Map.Entry<Supplier<String>, String[]> entry : mockDataRule.ruleData().entrySet()) {
                if (ArrayUtil.contains(entry.getValue(), columnName)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 按字段类型生成数据
     */
    private Object byType(MysqlTableColumn column) {
        String columnType = StrUtil.nullToEmpty(column.getColumnType());
        // Text and binary lengths are capped at 16 and default to 16: varchar(20) gives 16
        // characters, char(11) gives 11.
        long length = column.getCharacterMaximumLength() == null ? 16 : Math.min(column.getCharacterMaximumLength(), 16);
        switch (StrUtil.nullToEmpty(column.getDataType()).toLowerCase()) {
            case "tinyint":
                // tinyint(1) is treated as a flag, giving 0 or 1; other tinyints give 0 to 127.
                return StrUtil.startWithIgnoreCase(columnType, "tinyint(1)") ? RandomUtil.randomInt(2) : RandomUtil.randomInt(128);
            case "smallint":
                return RandomUtil.randomInt(32768);
            case "mediumint":
                return RandomUtil.randomInt(8388608);
            case "int":
            case "integer":
                // These ranges start at 0 and exclude the upper bound, so int yields 0 to
                // Integer.MAX_VALUE - 1.
                return RandomUtil.randomInt(0, Integer.MAX_VALUE);
            case "bigint":
                return RandomUtil.randomLong(0, Long.MAX_VALUE);
            case "decimal":
            case "float":
            case "double":
                // Worked example for decimal(6,2): 6 - 2 = 4 integer digits, so the bound is 10^4,
                // and the value cut to 2 places lies in 0.00 to 9999.99. Integer digits are capped
                // at 9; a missing precision counts as 10 and a missing scale as 0.
                int precision = column.getNumericPrecision() == null ? 10 : column.getNumericPrecision().intValue();
                int scale = column.getNumericScale() == null ? 0 : column.getNumericScale().intValue();
                return RandomUtil.randomBigDecimal(BigDecimal.ZERO, BigDecimal.TEN.pow(Math.min(precision - scale, 9)))
                        .setScale(scale, RoundingMode.DOWN);
            case "bit":
                return RandomUtil.randomBoolean();
            case "char":
            case "varchar":
            case "tinytext":
            case "text":
            case "mediumtext":
            case "longtext":
                return RandomUtil.randomString((int) length);
            case "binary":
            case "varbinary":
            case "tinyblob":
            case "blob":
            case "mediumblob":
            case "longblob":
                return RandomUtil.randomBytes((int) length);
            case "date":
                // Dates fall within the last 365 days, today included; datetimes within the last
                // year to the second, with nanos dropped.
                return LocalDate.now().minusDays(RandomUtil.randomInt(365));
            case "datetime":
            case "timestamp":
                return LocalDateTime.now().withNano(0).minusSeconds(RandomUtil.randomInt(365 * 24 * 3600));
            case "time":
                // Seconds 0 to 86399, so any time within a single day.
                return LocalTime.ofSecondOfDay(RandomUtil.randomInt(24 * 3600));
            case "year":
                // Years range over the current one and the 29 before it.
                return LocalDate.now().getYear() - RandomUtil.randomInt(30);
            case "enum":
            case "set":
                // Picks one quoted value out of the column type, e.g. enum('x','y') gives x or y.
                return RandomUtil.randomEle(ReUtil.findAll("'([^']*)'", columnType, 1));
            case "json":
                return "{}";
            default:
                // Unknown types still get their column in the row, with a null value.
                return null;
        }
    }
}
