/*
 * Chooses two response formats at startup from the Spring beans implementing
 * IResponseFormatWrapper and serves them through a static accessor. getFormat depends on init
 * having run, because it reads the static instance that init assigns as its last step. The
 * built-in wrapper provides the fallback default format. A custom wrapper flagged default replaces
 * that fallback but has its field names reset to Resp's. A non-default custom wrapper becomes the
 * active format, and per request the filter can force the default format instead.
 */
package cn.velnonia.commons.core.response.format;

import cn.velnonia.commons.core.response.Resp;
import cn.velnonia.commons.core.response.context.RequestContext;
import cn.velnonia.commons.core.response.filter.ResponseFormatFilter;
import cn.velnonia.commons.core.response.format.model.ResponseFormat;
import cn.hutool.core.lang.func.LambdaUtil;

import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;

public class ResponseFormatHandler {


    @Resource
    private ApplicationContext applicationContext;

    @Resource
    private ResponseFormatFilter responseFormatFilter;

    @Resource
    private RequestContext requestContext;

    private ResponseFormat defaultResponseFormat;

    private ResponseFormat responseFormat;

    private static ResponseFormatHandler instance;

    @PostConstruct
    public void init() {
        Map<String, IResponseFormatWrapper> resultWrapMap = applicationContext.getBeansOfType(IResponseFormatWrapper.class);
        // 先赋值默认的
        defaultResponseFormat = applicationContext.getBean(DefaultResponseFormatWrapper.class).getWrapInfo();
        for (Map.Entry<String, IResponseFormatWrapper> entry : resultWrapMap.entrySet()) {
            IResponseFormatWrapper value = entry.getValue();
            ResponseFormat format = value.getWrapInfo();
            // A wrapper that returns null takes no part in the choice.
            if (Objects.isNull(format)) {
                continue;
            }
            // check rejects a format whose success or failure code value is null.
            format.check();
            // When several custom wrappers share a flag value, the one met last in the map's
            // iteration wins.
            if (format.isDefault() && value.getClass() != DefaultResponseFormatWrapper.class) {
                defaultResponseFormat = entry.getValue().getWrapInfo();
                // A custom default keeps its own code values, but its key names are always Resp's.
                defaultResponseFormat.setCodeName(LambdaUtil.<Resp<?>>getFieldName(Resp::getCode));
                defaultResponseFormat.setDataName(LambdaUtil.<Resp<?>>getFieldName(Resp::getData));
                defaultResponseFormat.setMessageName(LambdaUtil.<Resp<?>>getFieldName(Resp::getMsg));
                defaultResponseFormat.setSuccessName(LambdaUtil.<Resp<?>>getFieldName(Resp::getSuccess));
            } else if (value.getClass() != DefaultResponseFormatWrapper.class) {
                responseFormat = entry.getValue().getWrapInfo();
            }
        }
        // With no non-default custom wrapper, the active format and the default are the same
        // object.
        if (Objects.isNull(responseFormat)) {
            responseFormat = defaultResponseFormat;
        }
        instance = this;
    }

    /**
     * 获取格式
     *
     * @return
     */
    public static ResponseFormat getFormat() {
        // Without a filter or request context, the active format is returned with no per-request
        // check.
        if (Objects.isNull(instance.responseFormatFilter) || Objects.isNull(instance.requestContext)) {
            return instance.responseFormat;
        }
        if (instance.responseFormatFilter.isForceWrapDefault(instance.requestContext)) {
            return instance.defaultResponseFormat;
        } else {
            return instance.responseFormat;
        }
    }
}
