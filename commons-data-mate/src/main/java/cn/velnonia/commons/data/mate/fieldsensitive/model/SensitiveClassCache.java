/*
 * Holds, for one entity class, the fields that carry a masking annotation, each paired with the
 * processor that masks its value.
 */
package cn.velnonia.commons.data.mate.fieldsensitive.model;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 脱敏实体类信息缓存
 *
 */
@Getter
@Setter
public class SensitiveClassCache {

    /** 实体类 */
    private Class<?> clazz;

    /** 存在脱敏注解的字段及相关信息(并行读写, 同一字段只存一次) */
    private Set<FieldOfBaseType> fields = ConcurrentHashMap.newKeySet();

    /**
     * Equality and hash use only field, so a second entry for the same Field is not added to the
     * set even if its annoData differs.
     */
    @Getter
    @Setter
    @EqualsAndHashCode(of = "field")
    public static class FieldOfBaseType {
        /** 实体类中的字段 */
        private Field field;

        /** 注解实体数据 */
        private FieldSensitiveAnnotationData annoData;
    }

}
