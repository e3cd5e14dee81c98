/*
 * Reads table and column metadata of the connection's current schema from information_schema,
 * turns it into mock rows that it inserts, and writes Java source for a per-table
 * MockDataGenerator. mockDataAndSave fetches the columns once, picks the generator registered for
 * the table, then asks GenMockDataManager for a fresh row for each insert.
 * createMockDataGeneratorCode walks the same column list and pre-fills entries for columns whose
 * names suggest a MockData helper.
 */
package cn.velnonia.commons.mock.data.manager;

import cn.velnonia.commons.mock.data.generator.MockDataGenerator;
import cn.velnonia.commons.mock.data.model.MysqlTable;
import cn.velnonia.commons.mock.data.model.MysqlTableColumn;
import cn.hutool.core.util.StrUtil;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 模拟数据管理类: 读取当前库 (MySQL/MariaDB) 的表及字段信息, 生成模拟数据并保存
 */
public class DefaultMockDbDataManager implements MockDbDataManager {

    private final JdbcTemplate jdbcTemplate;

    private final GenMockDataManager genMockDataManager;

    /**
     * Matched against a table by exact, case-sensitive tableName(); the first match is used.
     */
    private final List<MockDataGenerator> mockDataGenerators;

    public DefaultMockDbDataManager(JdbcTemplate jdbcTemplate, GenMockDataManager genMockDataManager,
                                    List<MockDataGenerator> mockDataGenerators) {
        this.jdbcTemplate = jdbcTemplate;
        this.genMockDataManager = genMockDataManager;
        this.mockDataGenerators = mockDataGenerators;
    }

    @Override
    public List<MysqlTable> listDbTable() {
        // Only base tables are listed, so views are excluded; BeanPropertyRowMapper maps
        // table_name and table_comment onto MysqlTable's camel-case properties.
        return jdbcTemplate.query("select table_name, table_comment from information_schema.tables"
                        + " where table_schema = ? and table_type = 'BASE TABLE' order by table_name",
                new BeanPropertyRowMapper<>(MysqlTable.class), schema());
    }

    @Override
    public List<MysqlTableColumn> listDbTableColumn(String tableName) {
        // Ordered by ordinal_position so generated rows, inserts and generated code follow the
        // table's declared column order.
        return jdbcTemplate.query("select column_name, column_comment, data_type, column_type, column_key, extra,"
                        + " is_nullable, character_maximum_length, numeric_precision, numeric_scale"
                        + " from information_schema.columns where table_schema = ? and table_name = ?"
                        + " order by ordinal_position",
                new BeanPropertyRowMapper<>(MysqlTableColumn.class), schema(), tableName);
    }

    @Override
    public int mockDataAndSave(String tableName, int count) {
        List<MysqlTableColumn> tableColumnList = listDbTableColumn(tableName);
        // Null when no generator matches, which GenMockDataManager treats as an empty map.
        MockDataGenerator mockDataGenerator = mockDataGenerators.stream()
                .filter(generator -> tableName.equals(generator.tableName())).findFirst().orElse(null);
        int saved = 0;
        // A count of zero or less runs no insert and returns 0.
        for (int i = 0; i < count; i++) {
            Map<String, Object> data = genMockDataManager.create(mockDataGenerator, tableColumnList);
            // Rebuilt for every row because its columns come from that row's own map; names and
            // placeholders both follow the map's key order, matching the values passed below, and
            // columns absent from the row are left to the database.
            String sql = "insert into `" + tableName + "` ("
                    + data.keySet().stream().map(name -> "`" + name + "`").collect(Collectors.joining(", "))
                    + ") values (" + data.keySet().stream().map(name -> "?").collect(Collectors.joining(", ")) + ")";
            // Adds up the affected-row count of each single-row insert, so three successful
            // inserts return 3.
            saved += jdbcTemplate.update(sql, data.values().toArray());
        }
        return saved;
    }

    @Override
    public String createMockDataGeneratorCode(String tableName) {
        // Example: mock_user becomes mockUser, then MockUser, giving MockUserMockDataGenerator;
        // lower-casing first makes upper-case table names convert the same way.
        String className = StrUtil.upperFirst(StrUtil.toCamelCase(tableName.toLowerCase())) + "MockDataGenerator";
        StringBuilder code = new StringBuilder()
                .append("import cn.velnonia.commons.mock.data.generator.MockDataGenerator;\n")
                .append("import cn.velnonia.commons.mock.data.model.MockData;\n")
                .append("import cn.velnonia.commons.mock.data.model.MysqlTableColumn;\n\n")
                .append("import java.util.LinkedHashMap;\n")
                .append("import java.util.Map;\n")
                .append("import java.util.function.Function;\n\n")
                .append("import org.springframework.stereotype.Component;\n\n")
                .append("/**\n * ").append(tableName).append(" 模拟数据生成器\n */\n")
                .append("@Component\n")
                .append("public class ").append(className).append(" implements MockDataGenerator {\n\n")
                .append("    @Override\n")
                .append("    public String tableName() {\n")
                .append("        return \"").append(tableName).append("\";\n")
                .append("    }\n\n")
                .append("    @Override\n")
                .append("    public Map<String, Function<MysqlTableColumn, Object>> data() {\n")
                .append("        Map<String, Function<MysqlTableColumn, Object>> data = new LinkedHashMap<>();\n");
        for (MysqlTableColumn column : listDbTableColumn(tableName)) {
            String name = column.getColumnName();
            // Line breaks are stripped from the column comment so it stays on the single // line
            // it is written into.
            code.append("        // ").append(name).append(' ').append(column.getColumnType()).append(' ')
                    .append(StrUtil.removeAllLineBreaks(column.getColumnComment())).append('\n');
            String value = mockDataValue(name.toLowerCase());
            // Unmatched columns get a commented-out put with null, so the generator leaves them to
            // rules and type-based values until someone edits it.
            code.append(value == null ? "        // data.put(\"" : "        data.put(\"").append(name)
                    .append("\", column -> ").append(value == null ? "null" : value).append(");\n");
        }
        return code.append("        return data;\n")
                .append("    }\n")
                .append("}\n").toString();
    }

    /**
     * 按字段名选用 MockData 的数据, 未匹配时为 null (生成注释行, 按字段类型生成数据)
     */
    private static String mockDataValue(String name) {
        if (StrUtil.containsAny(name, "id_card", "idcard")) {
            return "MockData.idCard()";
        } else if (StrUtil.containsAny(name, "phone", "mobile")) {
            return "MockData.phone()";
        } else if (name.contains("birthday")) {
            return "MockData.birthday()";
        } else if (StrUtil.containsAny(name, "gender", "sex")) {
            return "MockData.gender()";
        } else if (name.contains("name")) {
            return "MockData.cname()";
        }
        return null;
    }

    private String schema() {
        // The connection's catalog, which MySQL and MariaDB drivers report as the current
        // database, scopes both information_schema queries.
        return jdbcTemplate.execute((ConnectionCallback<String>) Connection::getCatalog);
    }
}
