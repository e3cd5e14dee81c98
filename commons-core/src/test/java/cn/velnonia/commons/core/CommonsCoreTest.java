/*
 * Boots a full web application on a random port and checks the core module end to end. It covers a
 * customised response format that a request header can switch back to the default, and request
 * forwarding through HttpUtils with a host allow-list. It also runs AsyncTaskExecutorWithTx on
 * pools with and without TTL propagation. The datasource pool is limited to two connections with a
 * short connection timeout, so the last test can force one task to fail for lack of a connection.
 */
package cn.velnonia.commons.core;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.response.filter.ResponseFormatFilter;
import cn.velnonia.commons.core.response.format.IResponseFormatWrapper;
import cn.velnonia.commons.core.response.format.model.ResponseFormat;
import cn.velnonia.commons.core.thread.TtlThreadPoolTaskExecutor;
import cn.velnonia.commons.core.utils.AsyncTaskExecutorWithTx;
import cn.velnonia.commons.core.utils.HttpUtils;
import cn.velnonia.commons.tool.core.exception.BizException;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.hikari.maximum-pool-size=2", "spring.datasource.hikari.connection-timeout=250",
        "project-commons.http.forwarding-allowed-hosts=localhost"})
class CommonsCoreTest {

    @SpringBootApplication
    @RestController
    static class App {
        @GetMapping("/ok")
        public Resp<?> ok() {
            return Resp.ok();
        }

        @GetMapping("/fail")
        public Resp<?> fail() {
            return Resp.fail("bad");
        }

        /**
         * Per the assertions below, the target comes from the targetUrl parameter, a missing
         * targetUrl yields a failed result whose message names it, and the target's JSON reply is
         * passed back.
         */
        @RequestMapping("/forward")
        public Object forward(@RequestParam Map<String, Object> params,
                              @RequestBody(required = false) Map<String, Object> body) throws Exception {
            return HttpUtils.forwardingRequest(params, body);
        }

        /**
         * Forward target: returns the received body plus an echo entry built from the method, the
         * X-Test header and the x parameter, which lets the test check that all three were
         * forwarded.
         */
        @RequestMapping("/echo")
        public Map<String, Object> echo(HttpServletRequest request, @RequestBody Map<String, Object> body) {
            body.put("echo", request.getMethod() + " " + request.getHeader("X-Test") + " " + request.getParameter("x"));
            return body;
        }

        /** 普通 @Controller 返回的视图名仍交给视图处理 */
        @Controller
        static class Views {
            @GetMapping("/redirect")
            public String redirect() {
                return "redirect:/ok";
            }
        }

        /** 调用方的格式: 改名并改变状态码 */
        @Bean
        public IResponseFormatWrapper customWrapper() {
            // Custom format used whenever X-Default is not "1": keys status, flag, message and
            // result, with 0 as the success code and 1 as the default failure code.
            return () -> ResponseFormat.builder().codeName("status").successName("flag").messageName("message")
                    .dataName("result").successCodeValue(0).defaultFailCodeValue(1).build();
        }

        /** 请求头 X-Default 要求使用默认格式 */
        @Bean
        public ResponseFormatFilter forceDefaultFilter() {
            return new ResponseFormatFilter() {
                @Override
                public boolean isForceWrapDefault(cn.velnonia.commons.core.response.context.RequestContext context) {
                    // Only the exact value "1" forces the default format; "0" or a missing header
                    // keeps the custom one.
                    return "1".equals(context.getRequestHeader("X-Default"));
                }
            };
        }
    }

    // Type token so that TestRestTemplate deserialises bodies into a Map with typed parameters.
    private static final ParameterizedTypeReference<Map<String, Object>> MAP = new ParameterizedTypeReference<Map<String, Object>>() {
    };

    @Resource
    private TestRestTemplate rest;

    @Resource
    private JdbcTemplate jdbcTemplate;

    @LocalServerPort
    private int port;

    // Every request through this helper carries X-Default, so the value passed picks the format.
    private Map<String, Object> get(String path, String forceDefault) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Default", forceDefault);
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), MAP).getBody();
    }

    @Test
    void respIsRenderedInTheActiveFormat() {
        assertThat(get("/ok", "0")).containsEntry("status", 0).containsEntry("flag", true).containsKeys("message", "result");
        assertThat(get("/fail", "0")).containsEntry("status", 1).containsEntry("flag", false).containsEntry("message", "bad");
        // With X-Default set to 1 the default names code, success, msg and data appear, with 200
        // for success and 500 for failure.
        assertThat(get("/ok", "1")).containsEntry("code", 200).containsEntry("success", true).containsKeys("msg", "data");
        assertThat(get("/fail", "1")).containsEntry("code", 500).containsEntry("msg", "bad").doesNotContainKey("status");
        assertThat(get("/redirect", "0")).containsEntry("flag", true);
        // Passes only if check() accepts a format that sets nothing but the code name.
        ResponseFormat.builder().codeName("c").build().check();
    }

    @Test
    void forwardingRequestSendsMethodHeadersParamsAndBody() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Test", "t");
        headers.set("Content-Type", "application/json");
        String target = "http://localhost:" + port + "/echo";
        // The JSON body {"a":1}, header X-Test t and parameter x=1 must all reach /echo, giving
        // echo "POST t 1".
        Map<String, Object> reply = rest.exchange("/forward?x=1&targetUrl=" + target, HttpMethod.POST,
                new HttpEntity<>("{\"a\":1}", headers), MAP).getBody();
        assertThat(reply).containsEntry("a", 1).containsEntry("echo", "POST t 1");
        Map<String, Object> noTarget = rest.exchange("/forward?x=1", HttpMethod.POST, new HttpEntity<>("{}", headers), MAP).getBody();
        assertThat(noTarget).containsEntry("flag", false);
        assertThat((String) noTarget.get("message")).contains("targetUrl");
        Map<String, Object> notAllowed = rest.exchange("/forward?targetUrl=http://127.0.0.1:" + port + "/echo", HttpMethod.POST,
                new HttpEntity<>("{\"a\":1}", headers), MAP).getBody();
        assertThat(notAllowed).containsEntry("flag", false).doesNotContainKey("echo");
    }

    @Test
    void tasksRunOnThePoolWithTtlValuesAndShareOneOutcome() {
        jdbcTemplate.execute("create table if not exists task_row(v varchar(20))");
        TtlThreadPoolTaskExecutor pool = new TtlThreadPoolTaskExecutor();
        // Four core threads and two tasks: 0 + 2 is not above 4, so the tasks run in parallel,
        // each in its own transaction.
        pool.setCorePoolSize(4);
        pool.setThreadNamePrefix("pool-");
        pool.initialize();
        TransmittableThreadLocal<String> context = new TransmittableThreadLocal<>();
        // Set in the test thread before submission; TtlThreadPoolTaskExecutor has to carry it into
        // the pool threads.
        context.set("caller");
        Set<String> seen = ConcurrentHashMap.newKeySet();
        AsyncTaskExecutorWithTx.init(pool)
                .addTask("a", v -> insert(v, seen, context))
                .addTask("b", v -> insert(v, seen, context))
                .execute();
        // Two entries, each a pool thread name with the caller value, show that both tasks ran on
        // the pool and saw the TTL value.
        assertThat(seen).allMatch(s -> s.startsWith("pool-") && s.endsWith(":caller")).hasSize(2);
        assertThat(count()).isEqualTo(2);

        // Task d inserts and then throws, so the shared flag rolls back both c and d and the row
        // count stays at 2.
        assertThatThrownBy(() -> AsyncTaskExecutorWithTx.init(pool)
                .addTask("c", v -> insert(v, seen, context))
                .addTask("d", v -> {
                    insert(v, seen, context);
                    throw new IllegalStateException("d fail");
                })
                .execute()).isInstanceOf(BizException.class).hasMessageContaining("d fail");
        assertThat(count()).isEqualTo(2);
        pool.shutdown();
    }

    // The timeout guards against the parallel tasks blocking one another forever.
    @Test
    @Timeout(10)
    void taskThatGetsNoConnectionFailsAndRollsBackTheOthers() {
        // A plain pool with three core threads: 0 + 3 is not above 3, so all three tasks run in
        // parallel, each holding a transaction until the others finish; with at most two
        // connections the third waits 250 ms, fails, and all roll back.
        ThreadPoolTaskExecutor pool = new ThreadPoolTaskExecutor();
        pool.setCorePoolSize(3);
        pool.initialize();
        jdbcTemplate.execute("create table if not exists task_row(v varchar(20))");
        Integer before = count();
        AsyncTaskExecutorWithTx tasks = AsyncTaskExecutorWithTx.init(pool);
        for (String v : new String[]{"e", "f", "g"}) {
            tasks.addTask(v, value -> jdbcTemplate.update("insert into task_row(v) values (?)", value));
        }
        assertThatThrownBy(tasks::execute).isInstanceOf(BizException.class).hasMessageContaining("async task fail");
        // An unchanged count shows that the inserts which did get a connection were rolled back
        // too.
        assertThat(count()).isEqualTo(before);
        pool.shutdown();
    }

    private void insert(String v, Set<String> seen, TransmittableThreadLocal<String> context) {
        // Records which thread ran the task and what TTL value it saw there.
        seen.add(Thread.currentThread().getName() + ":" + context.get());
        jdbcTemplate.update("insert into task_row(v) values (?)", v);
    }

    private Integer count() {
        return jdbcTemplate.queryForObject("select count(*) from task_row", Integer.class);
    }
}
