/*
 * Drives the demo app over HTTP on a random port. It checks that the rate limit rejects the
 * eleventh call, and that a failing async task surfaces as an error without the executor's thread
 * count passing ten.
 */
package cn.velnonia.commons.demo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import javax.annotation.Resource;
import org.junit.jupiter.api.*;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CommonsDemoApplicationTest {
    @Resource TestRestTemplate rest;
    @Resource RedisTemplate<String, Object> redisTemplate;

    @SuppressWarnings("rawtypes")
    ResponseEntity<Map> get(String uri) {
        return rest.getForEntity(uri, Map.class);
    }

    @BeforeEach
    @AfterEach
    void clear() {
        redisTemplate.delete(Arrays.asList("test:127.0.0.1", "test:127.0.0.1:blacklist"));
    }

    @Test
    void rateLimit() {
        for (int i = 0; i < 10; i++) {
            assertEquals(true, get("/rate_limit/get").getBody().get("success"));
        }
        assertEquals(500, get("/rate_limit/get").getStatusCodeValue());
        String msg = (String) get("/rate_limit/get").getBody().get("message");
        assertTrue(msg.startsWith("Requests are restricted, remaining time is "), msg);
    }

    @Test
    void asyncTaskExecutorWithTx() {
        // Calls up to 30 times and keeps the message of the first 500 response, or "no failure",
        // which the match below rejects; the loop is cut off after 60 seconds.
        String msg = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            for (int i = 0; i < 30; i++) {
                ResponseEntity<Map> r = get("/asyncTaskExecutorWithTx");
                if (r.getStatusCodeValue() == 500) {
                    return (String) r.getBody().get("message");
                }
            }
            return "no failure";
        });
        assertTrue(msg.matches("async task fail: \\[taskExecutor-\\d+ task4 fail]"), msg);
        for (int i = 0; i < 2; i++) {
            get("/asyncTaskExecutorWithTx");
        }
        // After more calls, at most ten threads named taskExecutor- may exist.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("taskExecutor-")).count() <= 10);
    }
}
