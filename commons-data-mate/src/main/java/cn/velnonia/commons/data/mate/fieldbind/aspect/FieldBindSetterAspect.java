/*
 * After any method annotated with @FieldBind returns normally, passes its return value to
 * FieldBindHandler.handleField, which fills that result's dictionary-bound fields.
 */
package cn.velnonia.commons.data.mate.fieldbind.aspect;

import cn.velnonia.commons.data.mate.fieldbind.FieldBindHandler;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * 对 @FieldBind 标注方法的返回值进行字典绑定
 *
 */
@Aspect
@Component
public class FieldBindSetterAspect {

    @Resource
    private FieldBindHandler fieldBindHandler;

    /**
     * Not triggered when the method throws; a null result is passed on and the handler returns
     * without work.
     */
    @AfterReturning(value = "@annotation(cn.velnonia.commons.data.mate.annotations.FieldBind)", returning = "result")
    public void afterReturning(Object result) {
        fieldBindHandler.handleField(result);
    }

}
