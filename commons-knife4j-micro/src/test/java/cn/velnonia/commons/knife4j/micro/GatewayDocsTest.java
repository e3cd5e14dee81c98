/*
 * Starts a reactive gateway on a random port with three routes that all lead to one in-process
 * HTTP server, then checks the documentation endpoints through the gateway. The checks cover the
 * resource list, the UI and security settings, doc.html, and the X-Forwarded-Prefix a backend
 * receives for api-docs calls, with and without StripPrefix. The backend writes the header it
 * received back as the body, so each assertion reads the prefix directly.
 */
package cn.velnonia.commons.knife4j.micro;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.main.web-application-type=reactive", "project-commons.knife4j.enable=true",
        "project-commons.knife4j.exclude-uri=/hide/**"})
class GatewayDocsTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @DynamicPropertySource
    static void backend(DynamicPropertyRegistry registry) throws IOException {
        // 路由指向的服务: 回写收到的 X-Forwarded-Prefix
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A single handler serves every path. String.valueOf turns a missing header into the text
        // null, so an absent prefix fails the equality check instead of throwing.
        server.createContext("/", ex -> {
            byte[] body = String.valueOf(ex.getRequestHeaders().getFirst("X-Forwarded-Prefix")).getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Port 0 passed at create lets the OS choose a free port, which is read back here to build
        // the route URI.
        String uri = "http://localhost:" + server.getAddress().getPort();
        String[] ids = {"demo", "hide", "strip"};
        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            String route = "spring.cloud.gateway.routes[" + i + "].";
            registry.add(route + "id", () -> id);
            registry.add(route + "uri", () -> uri);
            registry.add(route + "predicates[0]", () -> "Path=/" + id + "/**");
            if ("strip".equals(id)) {
                registry.add(route + "filters[0]", () -> "StripPrefix=1");
            }
        }
    }

    @Autowired
    TestRestTemplate rest;

    @Test
    void swaggerResourcesAndPrefix() {
        // The hide route's address /hide/v2/api-docs matches the exclude pattern, so no text hide
        // appears in the list at all.
        assertThat(rest.getForObject("/swagger-resources", String.class))
                .contains("\"name\":\"demo\"", "\"url\":\"/demo/v2/api-docs\"").doesNotContain("hide");
        assertThat(rest.getForObject("/swagger-resources/configuration/ui", String.class)).contains("deepLinking");
        assertThat(rest.getForObject("/swagger-resources/configuration/security", String.class)).startsWith("{");
        // doc.html is served from the webjar resources through the doc.html* handler.
        assertThat(rest.getForObject("/doc.html", String.class)).contains("<html");
        // demo keeps its path, so SwaggerHeaderFilter itself adds the prefix /demo.
        assertThat(rest.getForObject("/demo/v2/api-docs", String.class)).isEqualTo("/demo");
        // StripPrefix=1 sends /v2/api-docs to the backend and records the original URL, so
        // SwaggerHeaderFilter skips this call; the backend still receives /strip.
        assertThat(rest.getForObject("/strip/v2/api-docs", String.class)).isEqualTo("/strip");
    }
}
