/*
 * Each test boots a fresh non-web Spring Boot context from the nested App and passes settings as
 * command-line arguments. The first test compares the ids assigned on insert with the yit-id
 * switch on and off. The second test boots against a MariaDB server to check that init-db creates
 * the database and that an illegal database name makes startup fail.
 */
package cn.velnonia.commons.mybatis.plus;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import lombok.Data;

import org.apache.ibatis.annotations.Mapper;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class CommonsMybatisPlusTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Data
    @TableName("t_user")
    public static class User {
        @TableId(type = IdType.ASSIGN_ID)
        private Long id;
    }

    @Mapper
    public interface UserMapper extends BaseMapper<User> {
    }

    private static ConfigurableApplicationContext run(String... args) {
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run(args);
    }

    /**
     * try-with-resources closes the context before the id is returned, so each call gets its own
     * context, table and id generator. The id is read back from the entity, which insert fills in
     * because of ASSIGN_ID.
     */
    private static long insertedId(boolean yitId) {
        try (ConfigurableApplicationContext ctx = run("--project-commons.id-generator.worker-id=7",
                "--mybatis-plus.extend.custom-id-generator.enable-yit-id=" + yitId)) {
            ctx.getBean(JdbcTemplate.class).execute("create table t_user(id bigint primary key)");
            User user = new User();
            ctx.getBean(UserMapper.class).insert(user);
            return user.getId();
        }
    }

    @Test
    void assignIdIsAYitIdOnlyWhenEnabled() {
        long yitId = insertedId(true);
        // Shift binds tighter than &, so bits 6 to 11 of the id must hold the configured worker id
        // 7.
        assertThat(yitId >> 6 & 63).isEqualTo(7);
        assertThat(yitId).isLessThan(1L << 55);
        // With the switch off, the same insert must produce an id above 2^58, far above the 2^55
        // bound checked for the yit id.
        assertThat(insertedId(false)).isGreaterThan(1L << 58);
    }

    @Test
    void initDbCreatesTheMissingDatabaseBeforeConnectingAndRefusesAnIllegalName() {
        // The nanoTime suffix gives each run a name that does not exist yet, so the create path is
        // exercised.
        String db = "commons_plus_test_" + System.nanoTime();
        String url = "--spring.datasource.url=jdbc:mariadb://localhost:3306/";
        String[] args = {"--mybatis-plus.extend.init-db=true", "--spring.datasource.driver-class-name=org.mariadb.jdbc.Driver",
                "--spring.datasource.username=root", "--spring.datasource.password=", url + db + "?connectTimeout=5000"};
        try (ConfigurableApplicationContext ctx = run(args)) {
            JdbcTemplate jdbc = ctx.getBean(JdbcTemplate.class);
            // The connection must land in the database that init-db just created.
            assertThat(jdbc.queryForObject("select database()", String.class)).isEqualTo(db);
            jdbc.execute("drop database " + db);
        }
        // A name containing a slash must make startup fail with this message in the cause chain.
        args[4] = url + "a/b";
        assertThatThrownBy(() -> run(args)).hasStackTraceContaining("url [ a/b ] is illegal");
    }
}
