package cn.velnonia.commons.core.utils;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.utils.servlet.ServletUtils;
import cn.velnonia.commons.tool.core.exception.BizException;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;

import com.alibaba.fastjson2.JSON;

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

    /**
     * 请求转发
     *
     * @param urlParam
     * @param requestBody
     * @return
     */
    public static Object forwardingRequest(Map<String, Object> urlParam, Map<String, Object> requestBody) throws Exception {
        if (CollectionUtils.isEmpty(urlParam)
                || !urlParam.containsKey(FORWARDING_TARGET_URL_KEY)
                || Objects.isNull(urlParam.get(FORWARDING_TARGET_URL_KEY))) {
            return Resp.fail("url中必须携带 targetUrl 参数");
        }
        StringBuilder targetUrlSb = new StringBuilder(String.valueOf(urlParam.get(FORWARDING_TARGET_URL_KEY))).append("?");
        for (Map.Entry<String, Object> entry : urlParam.entrySet()) {
            targetUrlSb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        HttpServletRequest request = ServletUtils.getRequest().orElseThrow(() -> new BizException("请求失败"));
        String targetUrl = targetUrlSb.substring(0, targetUrlSb.lastIndexOf("&"));
        Method method = Arrays.stream(Method.values())
                .filter(m -> m.name().equals(request.getMethod()))
                .findFirst()
                .orElseThrow(() -> new HttpRequestMethodNotSupportedException(request.getMethod()));
        HttpRequest httpRequest = HttpUtil.createRequest(method, targetUrl);
        if (!CollectionUtils.isEmpty(requestBody)) {
            httpRequest.body(JSON.toJSONString(requestBody));
        }
        httpRequest.headerMap(ServletUtils.getHeaders(), true);
        try (HttpResponse execute = httpRequest.execute()) {
            return JSON.parseObject(execute.body());
        } catch (Exception e) {
            log.error("转发请求失败, targetUrl: {}, method: {} ", targetUrl, request.getMethod(), e);
            return Resp.fail("请求失败");
        }
    }
}
