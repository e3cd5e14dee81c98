/*
 * Proxies the current servlet request to the URL given in the query parameter targetUrl, but only
 * when that URL's host, or host:port, is listed in the configured allowed-hosts property. The
 * other query parameters are re-encoded onto the target. The incoming method and headers are
 * copied, a non-empty body map is sent as JSON, and the reply body is parsed as a JSON object.
 * Validation and transport failures return Resp.fail values, while a missing bound request or an
 * unrecognised method throws.
 */
package cn.velnonia.commons.core.utils;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.utils.servlet.ServletUtils;
import cn.velnonia.commons.tool.core.exception.BizException;
import cn.hutool.core.util.URLUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;

import com.alibaba.fastjson2.JSON;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.HttpRequestMethodNotSupportedException;

public class HttpUtils {
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);
    private static final String FORWARDING_TARGET_URL_KEY = "targetUrl";
    private static final String FORWARDING_ALLOWED_HOSTS_KEY = "project-commons.http.forwarding-allowed-hosts";

    /**
     * 请求转发
     *
     * @param urlParam
     * @param requestBody
     * @return
     */
    public static Object forwardingRequest(Map<String, Object> urlParam, Map<String, Object> requestBody) throws Exception {
        // A key that is present with a null value is refused as well.
        if (CollectionUtils.isEmpty(urlParam)
                || !urlParam.containsKey(FORWARDING_TARGET_URL_KEY)
                || Objects.isNull(urlParam.get(FORWARDING_TARGET_URL_KEY))) {
            return Resp.fail("url中必须携带 targetUrl 参数");
        }
        if (!isAllowedTarget(String.valueOf(urlParam.get(FORWARDING_TARGET_URL_KEY)))) {
            return Resp.fail("targetUrl 不在允许转发的地址中");
        }
        StringBuilder targetUrlSb = new StringBuilder(String.valueOf(urlParam.get(FORWARDING_TARGET_URL_KEY))).append("?");
        for (Map.Entry<String, Object> entry : urlParam.entrySet()) {
            if (FORWARDING_TARGET_URL_KEY.equals(entry.getKey())) {
                continue;
            }
            // Keys and values are fully percent-encoded, and a null value becomes the text null.
            targetUrlSb.append(URLUtil.encodeAll(entry.getKey())).append("=")
                    .append(URLUtil.encodeAll(String.valueOf(entry.getValue()))).append("&");
        }
        HttpServletRequest request = ServletUtils.getRequest().orElseThrow(() -> new BizException("请求失败"));
        // 去掉末尾的 & (无其他参数时为 ?)
        String targetUrl = targetUrlSb.substring(0, targetUrlSb.length() - 1);
        // The servlet method name must equal a Hutool Method constant exactly, otherwise
        // HttpRequestMethodNotSupportedException is thrown.
        Method method = Arrays.stream(Method.values())
                .filter(m -> m.name().equals(request.getMethod()))
                .findFirst()
                .orElseThrow(() -> new HttpRequestMethodNotSupportedException(request.getMethod()));
        HttpRequest httpRequest = HttpUtil.createRequest(method, targetUrl);
        if (!CollectionUtils.isEmpty(requestBody)) {
            httpRequest.body(JSON.toJSONString(requestBody));
        }
        // All incoming headers are copied, and the true flag lets them override headers already
        // set on the outgoing request.
        httpRequest.headerMap(ServletUtils.getHeaders(), true);
        // The response is closed automatically. A failure while executing or while parsing the
        // body as a JSON object is logged and becomes a failed Resp.
        try (HttpResponse response = httpRequest.execute()) {
            return JSON.parseObject(response.body());
        } catch (Exception e) {
            log.error("转发请求失败, targetUrl: {}, method: {} ", targetUrl, request.getMethod(), e);
            return Resp.fail("请求失败");
        }
    }

    /**
     * 转发目标的主机(或 主机:端口)须列在 project-commons.http.forwarding-allowed-hosts 中(逗号分隔)
     */
    private static boolean isAllowedTarget(String targetUrl) {
        // Binds the comma-separated property to an array, defaulting to empty, so every target is
        // refused when nothing is configured.
        String[] allowedHosts = SpringUtil.getProperty(FORWARDING_ALLOWED_HOSTS_KEY, String[].class, new String[0]);
        try {
            URI uri = new URI(targetUrl);
            return allowedHosts != null && uri.getHost() != null && Arrays.stream(allowedHosts)
                    .anyMatch(host -> host.equalsIgnoreCase(uri.getHost()) || host.equalsIgnoreCase(uri.getHost() + ":" + uri.getPort()));
        } catch (URISyntaxException e) {
            // A target that cannot be parsed as a URI is refused.
            return false;
        }
    }
}
