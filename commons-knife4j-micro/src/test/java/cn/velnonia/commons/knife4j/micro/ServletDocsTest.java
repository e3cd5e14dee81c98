/*
 * Starts a Servlet app twice with different property sets and fetches /v2/api-docs over HTTP each
 * time. This checks that enable, exclude-uri and the title all reach the generated document.
 */
package cn.velnonia.commons.knife4j.micro;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

class ServletDocsTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @RestController
    static class App {
        /**
         * One handler is mapped under two paths, and only /hidden/x falls under the exclude-uri
         * pattern used in the test.
         */
        @GetMapping({"/shown", "/hidden/x"})
        public String get() {
            return "";
        }
    }

    /**
     * Each call builds its own context on a random port and closes it again, so property sets do
     * not leak between assertions; the response is read before the close.
     */
    static ResponseEntity<String> docs(String... props) {
        // spring.cloud.gateway.enabled=false keeps the gateway from being configured in this
        // Servlet-only app.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(App.class).properties(props)
                .properties("server.port=0", "spring.cloud.gateway.enabled=false").run()) {
            return new TestRestTemplate().getForEntity("http://localhost:"
                    + ctx.getEnvironment().getProperty("local.server.port") + "/v2/api-docs", String.class);
        }
    }

    @Test
    void enableAndExcludeUri() {
        assertThat(docs("project-commons.knife4j.enable=true", "project-commons.knife4j.exclude-uri=/hidden/**",
                "project-commons.knife4j.api-info.title=T2").getBody()).contains("\"T2\"", "/shown").doesNotContain("/hidden");
        // With enable=false the Docket is off and no document is served.
        assertThat(docs("project-commons.knife4j.enable=false").getStatusCodeValue()).isEqualTo(404);
    }
}
