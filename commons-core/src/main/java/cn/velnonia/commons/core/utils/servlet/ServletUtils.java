/*
 * Static helpers around the request that Spring's RequestContextHolder binds to the current
 * thread. They read the request and its headers, and merge query or form parameters with a JSON
 * body into one map. They also write an object to the current response as JSON, first converting a
 * Resp with its wrap().
 */
package cn.velnonia.commons.core.utils.servlet;

import cn.velnonia.commons.core.response.Resp;
import cn.hutool.core.io.IoUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * servlet工具类
 */
public class ServletUtils {

    /**
     * Empty when no request is bound to the thread, or when the bound attributes are not
     * servlet-based.
     */
    private static Optional<ServletRequestAttributes> getAttributes() {
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .filter(ServletRequestAttributes.class::isInstance)
                .map(ServletRequestAttributes.class::cast);
    }

    /**
     * 当前请求
     */
    public static Optional<HttpServletRequest> getRequest() {
        return getAttributes().map(ServletRequestAttributes::getRequest);
    }

    /**
     * 当前请求的请求头
     */
    public static Map<String, String> getHeaders() {
        // Returns an empty map, not an error, when there is no current request; for a repeated
        // header only the first value is kept, as getHeader returns it.
        Map<String, String> headers = new LinkedHashMap<>();
        getRequest().ifPresent(request -> Collections.list(request.getHeaderNames())
                .forEach(name -> headers.put(name, request.getHeader(name))));
        return headers;
    }

    /**
     * 请求参数及JSON请求体的字段, 同名参数的多个值以逗号连接
     */
    public static Map<String, Object> getAllParams(HttpServletRequest request) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        // Example: ?a=1&a=2 becomes a -> "1,2".
        request.getParameterMap().forEach((name, values) -> params.put(name, String.join(",", values)));
        String contentType = request.getContentType();
        // Parsing the content type lets "application/json;charset=UTF-8" count as JSON; a
        // malformed content type makes parseMediaType throw.
        if (contentType != null && MediaType.parseMediaType(contentType).isCompatibleWith(MediaType.APPLICATION_JSON)) {
            // Reads the whole body stream, which a plain servlet request lets be consumed only
            // once.
            String body = IoUtil.read(request.getInputStream(), StandardCharsets.UTF_8);
            if (JSON.isValidObject(body)) {
                // JSON fields are added after the parameters, so a body field replaces a parameter
                // of the same name; a body that is not a JSON object is ignored.
                params.putAll(JSON.parseObject(body));
            }
        }
        return params;
    }

    /**
     * 以JSON写入当前响应, Resp按当前响应格式写入
     */
    public static void write(Object object) throws IOException {
        // Throws IllegalStateException when no request is bound to the thread, since there is then
        // no response to write to.
        HttpServletResponse response = getAttributes().map(ServletRequestAttributes::getResponse)
                .orElseThrow(() -> new IllegalStateException("no current response"));
        Object body = object instanceof Resp ? ((Resp<?>) object).wrap() : object;
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // WriteMapNullValue keeps keys whose value is null, so a wrapped Resp always shows its
        // message and data keys.
        response.getWriter().write(JSON.toJSONString(body, JSONWriter.Feature.WriteMapNullValue));
        response.getWriter().flush();
    }
}
