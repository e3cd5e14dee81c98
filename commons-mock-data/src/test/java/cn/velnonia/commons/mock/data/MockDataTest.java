/*
 * Integration tests against a MariaDB database: one checks the MockData helpers, the other runs
 * the database manager end to end on a mock_user table. The context registers a generator for
 * mock_user and a phone rule, and both name the name column, so the saved rows show that the
 * generator outranks the rule.
 */
package cn.velnonia.commons.mock.data;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.PhoneUtil;
import cn.velnonia.commons.mock.data.generator.MockDataGenerator;
import cn.velnonia.commons.mock.data.generator.MockDataRule;
import cn.velnonia.commons.mock.data.manager.MockDbDataManager;
import cn.velnonia.commons.mock.data.model.MockData;
import java.io.File;
import java.util.*;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/commons_mock_test?createDatabaseIfNotExist=true&user=root")
class MockDataTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        MockDataGenerator userGenerator() {
            // Sets name to gen- plus the column type, so varchar(20) yields gen-varchar(20), the
            // value the managers test queries for.
            return new MockDataGenerator() {
                public String tableName() { return "mock_user"; }
                public Map<String, java.util.function.Function<cn.velnonia.commons.mock.data.model.MysqlTableColumn, Object>> data() {
                    return Collections.singletonMap("name", c -> "gen-" + c.getColumnType());
                }
            };
        }

        @Bean
        MockDataRule phoneRule() {
            // Maps phone and name to MockData.phone; name is also covered by the generator, which
            // wins.
            return () -> Collections.singletonMap(MockData::phone, new String[]{"phone", "name"});
        }
    }

    @Autowired
    MockDbDataManager manager;
    @Autowired
    JdbcTemplate jdbc;

    @Test
    void generators() {
        // Repeated 50 times because each helper returns random output.
        for (int i = 0; i < 50; i++) {
            String id = MockData.idCard();
            assertTrue(IdcardUtil.isValidCard18(id), id);
            DateUtil.parse(MockData.birthday(), "yyyyMMdd");
            assertTrue(PhoneUtil.isMobile(MockData.phone()));
            assertTrue(MockData.cname().matches("[\\u4e00-\\u9fa5]{2,3}"));
            assertTrue(Arrays.asList("男", "女", "未知").contains(MockData.gender()));
            // With a negative first argument the result is expected to be an Integer from 1 to 19.
            Object r = MockData.random(-1, Arrays.asList("a"));
            assertTrue((Integer) r >= 1 && (Integer) r < 20);
        }
        assertEquals("b", MockData.random(7, Arrays.asList("a", "b", "c")));
        assertTrue(MockData.random(0, Collections.emptyList()) instanceof Integer);
    }

    @Test
    void managers() {
        // Dropping first leaves the table empty, so the row count checked below covers only this
        // run's inserts.
        jdbc.execute("drop table if exists mock_user");
        jdbc.execute("create table mock_user (id bigint auto_increment primary key comment '主键', name varchar(20),"
                + " phone char(11), amount decimal(6,2), rate float(5,2), born date, kind enum('x','y'), at datetime,"
                + " ok tinyint(1) not null, note text) comment '用户'");
        assertTrue(manager.listDbTable().stream().anyMatch(t -> "mock_user".equals(t.getTableName()) && "用户".equals(t.getTableComment())));
        // The first column in ordinal order is id, and its extra value must come through the row
        // mapper for id to be skipped on insert.
        assertEquals("auto_increment", manager.listDbTableColumn("mock_user").get(0).getExtra());
        // Three inserts that each affect one row give 3; id is left out and filled by
        // auto_increment.
        assertEquals(3, manager.mockDataAndSave("mock_user", 3));
        // All three rows must carry the generator's name, an enum value, a date and text, and each
        // phone must pass the mobile check because the rule filled it.
        List<Map<String, Object>> rows = jdbc.queryForList("select * from mock_user where name = 'gen-varchar(20)' and kind in ('x','y') and born is not null and note is not null");
        assertEquals(3, rows.size());
        rows.forEach(row -> assertTrue(PhoneUtil.isMobile((String) row.get("phone"))));

        File dir = FileUtil.mkdir(FileUtil.file(System.getProperty("java.io.tmpdir"), "mock-gen-" + System.nanoTime()));
        String code = manager.createMockDataGeneratorCode("mock_user");
        assertTrue(code.contains("data.put(\"phone\", column -> MockData.phone());"), code);
        // The file name must match the public class name for javac to accept it.
        File src = FileUtil.writeUtf8String(code, new File(dir, "MockUserMockDataGenerator.java"));
        // Compiles the generated source with the test classpath; exit code 0 means it compiled,
        // and the code is shown on failure.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8",
                "-cp", System.getProperty("java.class.path"), "-d", dir.getPath(), src.getPath()), code);
        FileUtil.del(dir);
    }
}
