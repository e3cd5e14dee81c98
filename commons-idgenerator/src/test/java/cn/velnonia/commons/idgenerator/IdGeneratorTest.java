/*
 * Starts two non-web contexts with worker-id 5 and reads the worker id back out of a generated id.
 * The plain app must give 5, and the one whose handler bean returns 9 must give 9.
 */
package cn.velnonia.commons.idgenerator;

import com.github.yitter.idgen.YitIdHelper;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import static org.assertj.core.api.Assertions.assertThat;

class IdGeneratorTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @SpringBootConfiguration
    static class HandlerApp extends App {
        @Bean
        IdGeneratorHandler handler() {
            return () -> (short) 9;
        }
    }

    /** workerId位于id的第6~11位(Yitter默认的位数) */
    private static long workerIdOfNextId(Class<?> app) {
        try (ConfigurableApplicationContext ignored = new SpringApplicationBuilder(app).web(WebApplicationType.NONE)
                .run("--project-commons.id-generator.worker-id=5")) {
            // nextId runs while the context is open, after IdGeneratorConfig has set the
            // generator; worker 5 reads back as (id >> 6) & 63 = 5.
            return YitIdHelper.nextId() >> 6 & 63;
        }
    }

    @Test
    void idsCarryThePropertyWorkerIdUnlessAHandlerGivesOne() {
        assertThat(workerIdOfNextId(App.class)).isEqualTo(5);
        assertThat(workerIdOfNextId(HandlerApp.class)).isEqualTo(9);
    }
}
