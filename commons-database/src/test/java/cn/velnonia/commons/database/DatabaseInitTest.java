/*
 * Starts the whole app with an in-memory H2 default DataSource. It checks that enabled init
 * scripts reach H2, a SQLite file and a local MySQL, and that disabled entries are skipped. It
 * also checks that an entry set in two property sources runs once and that an unknown datasource
 * name stops startup.
 */
package cn.velnonia.commons.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.velnonia.commons.tool.core.exception.BizException;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

@SpringBootConfiguration
@EnableAutoConfiguration
class DatabaseInitTest {
    /**
     * Property prefixes for init entries and for the named datasources that an entry picks with
     * use-datasource.
     */
    static final String I = "project-commons.sql.inits", D = "spring.datasource.dynamic.datasource.";
    /**
     * Needs a MySQL server on localhost; createDatabaseIfNotExist lets the driver create the
     * schema on connect.
     */
    static final String MY = "jdbc:mysql://127.0.0.1:3306/commons_database_test?createDatabaseIfNotExist=true";

    /** The app's own bean reads the table the H2 script made, so that script ran before it. */
    @Bean
    Integer h2Value(JdbcTemplate jdbc) {
        return jdbc.queryForObject("select v from t", Integer.class);
    }

    static ConfigurableApplicationContext run(String... props) {
        // Both properties calls fill one map, so a key repeated in props, like
        // spring.datasource.url in the second test, replaces the H2 default here.
        return new SpringApplicationBuilder(DatabaseInitTest.class).properties("spring.datasource.driver-class-name="
                + "org.h2.Driver", "spring.datasource.url=jdbc:h2:mem:cdb;DB_CLOSE_DELAY=-1", "spring.datasource.username=sa").properties(props).run();
    }

    static Integer read(String url) {
        return new JdbcTemplate(new DriverManagerDataSource(url, "root", "")).queryForObject("select v from t", Integer.class);
    }

    @Test
    void runsEnabledScriptsAtStartup() throws Exception {
        File db = File.createTempFile("cdb", ".db");
        db.deleteOnExit();
        String t = "drop table if exists t; create table t(v int); insert into t values(";
        // [0] has no use-datasource and is expected to hit the app's H2 DataSource, and [2] writes
        // enabled as TRUE. [3] has no enabled flag and a script that is not SQL, so startup would
        // fail if it ran.
        try (ConfigurableApplicationContext c = run(I + "[0].enabled=true", I + "[0].sql-script=" + t + "1)",
                I + "[1].enabled=true", I + "[1].use-datasource=lite", I + "[1].sql-script=" + t + "2)",
                D + "lite.driver-class-name=org.sqlite.JDBC", D + "lite.url=jdbc:sqlite:" + db,
                I + "[2].enabled=TRUE", I + "[2].use-datasource=my", I + "[2].sql-script=" + t + "3)",
                D + "my.driver-class-name=com.mysql.cj.jdbc.Driver", D + "my.url=" + MY, D + "my.username=root",
                I + "[3].sql-script=not sql")) {
            assertEquals(1, c.getBean("h2Value"));
            assertEquals(2, read("jdbc:sqlite:" + db));
            assertEquals(3, read(MY));
        }
    }

    /** An index set in two property sources (here defaultProperties and spring.application.json) runs once. */
    @Test
    void runsAnEntryRepeatedInTwoSourcesOnce() {
        // enabled comes only from the JSON source and the script only from defaultProperties. The
        // script has no drop, so a second run would leave two rows, and queryForObject in h2Value
        // would then fail.
        try (ConfigurableApplicationContext c = run("spring.datasource.url=jdbc:h2:mem:once;DB_CLOSE_DELAY=-1",
                I + "[0].sql-script=create table if not exists t(v int); insert into t values(5)",
                "spring.application.json={\"" + I + "[0].enabled\":true}")) {
            assertEquals(5, c.getBean("h2Value"));
        }
    }

    @Test
    void refusesUnknownDatasource() {
        BizException e = assertThrows(BizException.class,
                () -> run(I + "[0].enabled=true", I + "[0].use-datasource=nope", I + "[0].sql-script=select 1"));
        assertEquals("sql init fail, use datasource [nope] not exist", e.getMessage());
    }
}
