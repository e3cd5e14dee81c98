/*
 * Calls a proxied service whose methods carry @FieldSensitive or @FieldBind and checks the
 * returned objects. Masking must reach objects nested in maps, lists, arrays and child fields, and
 * it must cope with null elements and reference cycles. Dictionary binding must ask for all codes
 * in one call.
 */
package cn.velnonia.test.mate;

import cn.velnonia.commons.data.mate.annotations.*;
import cn.velnonia.commons.data.mate.fieldbind.inter.IDataBind;
import cn.velnonia.commons.data.mate.fieldbind.model.*;
import org.apache.ibatis.reflection.MetaObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;

import java.util.*;
import java.util.stream.Collectors;

import static cn.velnonia.commons.data.mate.fieldsensitive.enums.StrategyType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest
class MateTest {

    @SpringBootApplication
    @FieldSensitiveScan
    @FieldBindScan
    static class App {
        /**
         * Records each getCodesOfTypes call as one string, so a test can count the calls and see
         * which values were asked for; the test clears it before use.
         */
        static List<String> asked = new ArrayList<>();

        @Bean
        UserService userService() {
            return new UserService();
        }

        @Bean
        IDataBind<String> dictBind() {
            return new IDataBind<String>() {
                public String getCodesOfTypes(List<DictType> types) {
                    // Each type becomes its name plus its values in a TreeSet, so order and
                    // duplicates drop out, and the parts are then sorted and joined; sex with 2,
                    // 1, 2 gives sex[1, 2].
                    asked.add(types.stream().map(t -> t.getType() + new TreeSet<>(t.getFieldValues())).sorted().collect(Collectors.joining()));
                    return "#";
                }

                public void setMetaObject(MetaObject m, String v, Object value, FieldBindAnnotationData a) {
                    // Writes type, then codes, then the field value into the target; with codes
                    // "#" and sex 2 this gives "sex#2".
                    m.setValue(a.getTarget(), a.getType() + v + value);
                }
            };
        }
    }

    static class User {
        @FieldSensitive(strategy = MOBILE_PHONE)
        String phone = "13812345678";
        @FieldSensitive(CHINESE_NAME)
        String name = "张三丰";
        /**
         * Same text as phone but carries no annotation, so it must come back unmasked.
         */
        String plain = "13812345678";
        @FieldBind(type = "sex", target = "sexText")
        Integer sex;
        String sexText;
        @FieldBind(type = "tag", target = "tagText", delimiter = ",")
        String tags;
        String tagText;
        User child;
    }

    @lombok.EqualsAndHashCode
    static class Person {
        @FieldSensitive(strategy = MOBILE_PHONE)
        String phone = "13812345678";
    }

    static class Order {
        Person person = new Person();
        Order other;
    }

    static class UserService {
        static User user(Integer sex, User child) {
            User u = new User();
            u.sex = sex;
            u.child = child;
            return u;
        }

        @FieldSensitive
        Object masked() {
            return Collections.singletonMap("k", Arrays.asList(user(1, user(1, null)), new User[]{new User()}));
        }

        @FieldSensitive
        List<Object> orders() {
            Order o = new Order(), p = new Order();
            o.other = p;
            p.other = o;
            // A null element, an Order pair that reference each other, and two Persons that
            // compare equal; all four phone values are expected masked.
            return Arrays.asList(null, o, new Person(), new Person());
        }

        @FieldBind
        public List<User> bound() {
            User u = user(2, user(1, null));
            u.tags = "a, b";
            return Arrays.asList(u, user(2, null));
        }
    }

    @Autowired
    UserService service;

    @Test
    void masksFieldsThroughGraph() {
        List<?> l = ((Map<?, List<?>>) service.masked()).get("k");
        User u = (User) l.get(0), c = u.child, a = ((User[]) l.get(1))[0];
        for (User x : new User[]{u, c, a}) {
            assertEquals("138****5678|张**|13812345678", x.phone + "|" + x.name + "|" + x.plain);
        }
    }

    @Test
    void masksEqualObjectsAndWrappedOnesInCycles() {
        List<Object> l = service.orders();
        Order o = (Order) l.get(1);
        assertEquals("138****5678 138****5678 138****5678 138****5678", o.person.phone + " " + o.other.person.phone
                + " " + ((Person) l.get(2)).phone + " " + ((Person) l.get(3)).phone);
    }

    @Test
    void bindsOnceForAllTypes() {
        // Checks that a freshly built DictType has a mutable fieldValues set.
        assertTrue(DictType.builder().type("sex").build().getFieldValues().add(1));
        App.asked.clear();
        List<User> r = service.bound();
        // One call covers both types. The sex values 2, 1, 2 collapse to [1, 2]. "a, b" split on
        // the delimiter arrives as a and b without the space, since " b" would sort before a.
        assertEquals(Collections.singletonList("sex[1, 2]tag[a, b]"), App.asked);
        // tagText holds the raw field value "a, b", and the second user's null tags leave its
        // tagText null.
        assertEquals("sex#2 sex#1 tag#a, b sex#2 null", r.get(0).sexText + " " + r.get(0).child.sexText + " "
                + r.get(0).tagText + " " + r.get(1).sexText + " " + r.get(1).tagText);
    }
}
