package cn.velnonia.commons.data.mate.fieldbind.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * FieldBind 注解实体数据
 *
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FieldBindAnnotationData {

    /**
     * 类型
     */
    private String type;

    /**
     * 目标字段
     */
    private String target;

    /**
     * 分隔符
     */
    private String delimiter;

    /**
     * 目标分隔符
     */
    private String targetDelimiter;

}
