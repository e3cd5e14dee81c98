package cn.velnonia.commons.data.mate.fieldsensitive.model;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 脱敏注解实体数据
 *
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FieldSensitiveAnnotationData {

    /**
     * 脱敏处理: 字段值(字符串形式) -> 脱敏后的值
     */
    private Function<String, Object> dataProcessor;

}
