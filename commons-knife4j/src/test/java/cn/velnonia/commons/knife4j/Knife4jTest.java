/*
 * Boots a Servlet app with one @RestController and checks, under the default path-matching setup,
 * that both the v2 and v3 api-docs endpoints carry the configured title and version and list
 * /hello. It also checks that doc.html is served.
 */
package cn.velnonia.commons.knife4j;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The values T1 and 9.9 set here are the ones the assertions look for in both documents.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"project-commons.knife4j.api-info.title=T1", "project-commons.knife4j.api-info.version=9.9"})
class Knife4jTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @RestController
    static class App {
        @GetMapping("/hello")
        public String hello() {
            return "hi";
        }
    }

    @Autowired
    TestRestTemplate rest;

    @Test
    void docsOnDefaultPathMatching() {
        // Both document versions must carry the same API info and path.
        for (String uri : new String[]{"/v2/api-docs", "/v3/api-docs"}) {
            assertThat(rest.getForObject(uri, String.class)).contains("\"T1\"", "\"9.9\"", "/hello");
        }
        assertThat(rest.getForObject("/doc.html", String.class)).contains("<html");
    }
}
