/*
 * Runs the uniqueness aspect against an in-memory H2 database in MySQL mode. A Service bean
 * carries annotated save and update methods, and a recording lock bean writes lock and unlock
 * entries into the same shared list as the methods. The tests therefore see both the thrown
 * messages and the order of locking around each call.
 */
package cn.velnonia.commons.mybatis.mate.fieldunique;

import cn.velnonia.commons.mybatis.mate.annotations.*;
import cn.velnonia.commons.mybatis.mate.enums.OperationTypeEnum;
import cn.velnonia.commons.mybatis.mate.enums.SqlConditionTypeEnum;
import cn.velnonia.commons.mybatis.mate.inter.BaseEntityMark;
import cn.velnonia.commons.mybatis.mate.service.IFieldUniqueCheckLock;
import cn.velnonia.commons.tool.core.exception.BizException;

import com.baomidou.mybatisplus.annotation.TableName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import lombok.Data;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:mate;MODE=MySQL")
class FieldUniqueCheckTest {

    /**
     * Static so the lock bean and Service append to one list in call order; the test clears it
     * once partway through.
     */
    static final List<String> CALLS = new ArrayList<>();

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        Service service() {
            return new Service();
        }

        @Bean
        IFieldUniqueCheckLock lock() {
            return new IFieldUniqueCheckLock() {
                public void lock(String key) {
                    CALLS.add("lock " + key);
                }

                public void unlock(String key) {
                    CALLS.add("unlock " + key);
                }
            };
        }
    }

    public static class Service {
        @FieldUniqueCheck(type = OperationTypeEnum.SAVE)
        public void save(User user) {
            CALLS.add("save");
        }

        @FieldUniqueCheck(type = OperationTypeEnum.UPDATE)
        public void update(User user) {
            CALLS.add("update");
        }
    }

    @Data
    @TableName("t_user")
    public static class User implements BaseEntityMark {
        @MyTableId
        private Long userId;
        @FieldUnique(message = "name exists")
        private String name;
        @FieldUnique(message = "phone exists")
        private String phone;
        /**
         * Defaults to 1, so every check is limited to tenant 1 rows.
         */
        @FieldUniqueEq
        private Integer tenant = 1;
        /**
         * The literal 1 makes each check skip rows whose deleted column is 1.
         */
        @FieldUniqueNe(value = "1")
        private Integer deleted;
    }

    @TableName("t_user")
    @FieldUniqueConfig(sqlCondition = SqlConditionTypeEnum.AND)
    public static class AndUser extends User {
    }

    @Resource
    Service service;

    @Resource
    JdbcTemplate jdbc;

    /**
     * Fills id, name and phone and returns the same object with its own type, so User and AndUser
     * are built alike.
     */
    static <T extends User> T user(T user, Long id, String name, String phone) {
        user.setUserId(id);
        user.setName(name);
        user.setPhone(phone);
        return user;
    }

    @Test
    void clashesAreRefusedWithTheFieldMessageUnderTheLock() {
        // Seed data: row 1 (a, p1) is live in tenant 1, row 2 (b, p2) is deleted in tenant 1, row
        // 3 (c, p3) is live in tenant 2.
        jdbc.execute("create table t_user(user_id bigint, name varchar(50), phone varchar(50), tenant int, deleted int);"
                + "insert into t_user values (1, 'a', 'p1', 1, 0), (2, 'b', 'p2', 1, 1), (3, 'c', 'p3', 2, 0)");
        assertThatThrownBy(() -> service.save(user(new User(), null, "a", "x"))).isInstanceOf(BizException.class)
                .hasMessage("name exists");
        // No save entry appears: the check threw before the method ran, yet the finally block
        // still unlocked.
        assertThat(CALLS).containsExactly("lock t_user", "unlock t_user");
        assertThatThrownBy(() -> service.save(user(new User(), null, "x", "p1"))).hasMessage("phone exists");
        // The update excludes row 3 itself, but row 1 still holds name a.
        assertThatThrownBy(() -> service.update(user(new User(), 3L, "a", "p3"))).hasMessage("name exists");
        // In AND mode row 1 matches both a and p1, and the name field's count is checked first.
        assertThatThrownBy(() -> service.save(user(new AndUser(), null, "a", "p1"))).hasMessage("name exists");
        CALLS.clear();
        // No single row has both a and p2, so the AND check passes and save runs.
        service.save(user(new AndUser(), null, "a", "p2"));
        assertThat(CALLS).containsExactly("lock t_user", "save", "unlock t_user");
        // 其他租户(Eq)、已删除(Ne)的行、自身以及带引号的值都不算重复
        for (User user : Arrays.asList(user(new User(), null, "c", "p2"), user(new User(), null, "x' or '1'='1", null))) {
            service.save(user);
        }
        // Row 1 is the only holder of a and p1, and user_id <> 1 excludes it.
        service.update(user(new User(), 1L, "a", "p1"));
        // A subsequence check, because lock and unlock entries sit between the method entries.
        assertThat(CALLS).containsSubsequence("save", "save", "save", "update");
    }
}
