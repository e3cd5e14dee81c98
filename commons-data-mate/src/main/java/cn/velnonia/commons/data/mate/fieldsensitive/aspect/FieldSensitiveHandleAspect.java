/*
 * Masks the fields of whatever a @FieldSensitive method returns by passing that return value to
 * the injected FieldSensitiveHandler; a method that throws is never masked.
 */
package cn.velnonia.commons.data.mate.fieldsensitive.aspect;

import cn.velnonia.commons.data.mate.fieldsensitive.FieldSensitiveHandler;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * 对 @FieldSensitive 标注方法的返回值进行字段脱敏
 *
 */
@Aspect
@Component
public class FieldSensitiveHandleAspect {

    @Resource
    private FieldSensitiveHandler fieldSensitiveHandler;

    /**
     * After-returning advice cannot swap the returned reference, so masking has to change the
     * result objects in place.
     */
    @AfterReturning(value = "@annotation(cn.velnonia.commons.data.mate.annotations.FieldSensitive)", returning = "result")
    public void afterReturning(Object result) {
        fieldSensitiveHandler.handleField(result);
    }

}
