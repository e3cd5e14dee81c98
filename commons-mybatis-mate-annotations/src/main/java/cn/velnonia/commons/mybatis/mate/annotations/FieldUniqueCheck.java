package cn.velnonia.commons.mybatis.mate.annotations;

import cn.velnonia.commons.mybatis.mate.enums.OperationTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能说明：方法上标记需要做唯一性检查
 **/
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldUniqueCheck {

    /**
     * 操作类型
     */
    OperationTypeEnum type();

}
