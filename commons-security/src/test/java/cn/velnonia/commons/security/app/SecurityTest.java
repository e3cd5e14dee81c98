/*
 * Boots the web app on a random port with servlet signature checking on, and adds /extra to the
 * signed paths. The signature test posts JSON and form bodies with ts, nonce, sign and key
 * headers, where key is the HMAC secret encrypted with the configured RSA public key. The
 * rate-limit test calls the Limited bean directly, so the calls go through the aspect without any
 * HTTP request.
 */
package cn.velnonia.commons.security.app;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.security.ratelimit.annotations.RateLimit;
import cn.velnonia.commons.security.ratelimit.constants.LimitTypeEnum;
import cn.velnonia.commons.security.signature.common.config.SignatureProperties;
import cn.velnonia.commons.security.signature.servlet.annotations.ApiSignature;
import cn.velnonia.commons.security.signature.servlet.annotations.EnableServletSignature;
import cn.velnonia.commons.tool.crypto.SignUtils;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import java.util.*;
import javax.annotation.Resource;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.*;
import org.springframework.web.bind.annotation.*;
import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "project-commons.security.signature.add-paths=/extra")
class SecurityTest {
    @SpringBootApplication
    @EnableServletSignature
    @Import(Limited.class)
    @RestController
    static class App {
        @ApiSignature
        @PostMapping("/sig")
        public Resp<?> sig(@RequestBody Map<String, Object> body) { return Resp.ok(); }
        @ApiSignature
        @PostMapping("/form")
        public String form(@RequestParam String f, @RequestParam String g) { return f + g; }
        @GetMapping("/extra")
        public Resp<?> extra() { return Resp.ok(); }
    }

    @RestController
    static class Limited {
        @RateLimit(key = "security-test:d", time = 60, count = 1)
        @GetMapping("/d")
        public void d() { }
        @RateLimit(key = "security-test:ip", time = 60, count = 1, limitType = LimitTypeEnum.IP)
        @GetMapping("/ip")
        public void ip() { }
    }

    @Resource TestRestTemplate rest;
    @Resource SignatureProperties properties;
    @Resource Limited limited;
    @Resource RedisTemplate<String, Object> redisTemplate;

    /**
     * A null ts sends no signature headers. The content type follows the body: JSON if it starts
     * with a brace, otherwise form-encoded.
     */
    String post(String uri, String body, String ts, String nonce, String sign, String key) {
        HttpHeaders h = new HttpHeaders();
        h.setContentType(body.startsWith("{") ? MediaType.APPLICATION_JSON : MediaType.APPLICATION_FORM_URLENCODED);
        if (ts != null) { h.set("ts", ts); h.set("nonce", nonce); h.set("sign", sign); h.set("key", key); }
        return rest.postForObject(uri, new HttpEntity<>(body, h), String.class);
    }

    @Test
    void signature() {
        String secret = "s3cret", ts = String.valueOf(System.currentTimeMillis());
        Map<String, Object> p = new HashMap<>();
        p.put("a", 1);
        p.put("b", "x");
        // Signs the same fields the JSON body carries. Integer 1 signs as the text 1.
        String sign = SignUtils.sign(p, ts, "n1", secret);
        // An RSA built from the public key alone encrypts the secret, so only the server's private
        // key can recover it.
        String key = new RSA(null, properties.getAsymmetricCrypto().getPublicKey()).encryptBase64(secret, KeyType.PublicKey);
        String body = "{\"a\":1,\"b\":\"x\"}";
        // The first signed call passes. Repeating the same ts and nonce at the next line is
        // rejected with 401.
        assertTrue(post("/sig", body, ts, "n1", sign, key).contains("\"success\":true"));
        assertTrue(post("/sig", body, ts, "n1", sign, key).contains("\"code\":401"));
        // Sending no headers at all gives 400, while a key that does not decrypt gives 401.
        assertTrue(post("/sig", body, null, null, null, null).contains("\"code\":400"));
        assertTrue(post("/sig", body, ts, "n1", sign, "bad").contains("\"code\":401"));
        // Changing the value of a to 2 no longer matches the sign.
        assertTrue(post("/sig", body.replace("1", "2"), ts, "n1", sign, key).contains("\"code\":401"));
        // An unsigned GET on the added path is refused with 400.
        assertTrue(rest.getForObject("/extra", String.class).contains("\"code\":400"));
        p.clear();
        p.put("f", "1");
        p.put("g", "two");
        String formSign = SignUtils.sign(p, ts, "n2", secret);
        // The form fields must still reach @RequestParam after the signature check has read the
        // body.
        assertEquals("1two", post("/form", "f=1&g=two", ts, "n2", formSign, key));
        assertTrue(post("/form", "f=1&g=three", ts, "n2", formSign, key).contains("\"code\":401"));
    }

    @Test
    void rateLimitBlacklist() {
        // Clears the counters and blacklist keys. The IP keys have an empty IP part because there
        // is no request.
        redisTemplate.delete(Arrays.asList("security-test:d", "security-test:d:blacklist", "security-test:ip:", "security-test:ip::blacklist"));
        // The first call of each reaches a count of 1, which is still within the limit.
        limited.d();
        limited.ip();
        for (int i = 0; i < 2; i++) {
            // For the default type, both extra calls report the count error. For the IP type, the
            // call after blacklisting reports the restriction message instead.
            assertTrue(assertThrows(RuntimeException.class, limited::d).getMessage().startsWith("Too many requests"));
        }
        assertTrue(assertThrows(RuntimeException.class, limited::ip).getMessage().startsWith("Too many requests"));
        assertTrue(assertThrows(RuntimeException.class, limited::ip).getMessage().startsWith("Requests are restricted"));
    }
}
