package cn.velnonia.commons.data.mate.fieldsensitive.inter;

import cn.velnonia.commons.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;

import java.lang.annotation.Annotation;

/**
 * 获取脱敏注解信息，并转化为 FieldSensitiveAnnotationData 定义的标准数据
 *
 * @param <T> 标注在字段上的脱敏注解
 */
@FunctionalInterface
public interface IFieldSensitiveAnnotationGetter<T extends Annotation> {

    /**
     * 从脱敏注解中获取数据
     *
     * @param annotation 脱敏注解
     * @return 脱敏注解数据, 为 null 时该字段不脱敏
     */
    FieldSensitiveAnnotationData getData(T annotation);

}
