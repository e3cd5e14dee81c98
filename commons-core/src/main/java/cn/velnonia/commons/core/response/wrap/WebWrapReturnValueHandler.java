/*
 * Decorates Spring MVC's request/response body processor so that a returned Resp is replaced by
 * the result of its wrap method before being written. Any other value is passed through unchanged.
 * Whether a return type is handled at all is decided entirely by the wrapped processor. As a
 * result, this handler covers exactly the methods that processor would cover.
 */
package cn.velnonia.commons.core.response.wrap;

import cn.velnonia.commons.core.response.Resp;

import org.springframework.core.MethodParameter;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

public class WebWrapReturnValueHandler implements HandlerMethodReturnValueHandler {

    private final RequestResponseBodyMethodProcessor target;

    public WebWrapReturnValueHandler(RequestResponseBodyMethodProcessor target) {
        this.target = target;
    }

    @Override
    public boolean supportsReturnType(MethodParameter returnType) {
        return target.supportsReturnType(returnType);
    }

    @Override
    public void handleReturnValue(Object returnValue,
                                  MethodParameter methodParameter,
                                  ModelAndViewContainer modelAndViewContainer,
                                  NativeWebRequest nativeWebRequest) throws Exception {
        // A null return value is not a Resp, so it reaches the target unchanged.
        if (returnValue instanceof Resp) {
            Resp<?> resp = (Resp<?>) returnValue;
            target.handleReturnValue(resp.wrap(), methodParameter, modelAndViewContainer, nativeWebRequest);
        } else {
            target.handleReturnValue(returnValue, methodParameter, modelAndViewContainer, nativeWebRequest);
        }
    }
}
