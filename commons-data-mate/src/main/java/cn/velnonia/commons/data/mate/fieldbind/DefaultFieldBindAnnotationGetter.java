/*
 * Default getter that turns a plain FieldBind annotation into FieldBindAnnotationData, and is
 * registered as a Spring component.
 */
package cn.velnonia.commons.data.mate.fieldbind;

import cn.velnonia.commons.data.mate.annotations.FieldBind;
import cn.velnonia.commons.data.mate.fieldbind.inter.IFieldBindAnnotationDataGetter;
import cn.velnonia.commons.data.mate.fieldbind.model.FieldBindAnnotationData;

import org.springframework.stereotype.Component;

/**
 * 简单Java对象(无须Bean化) 实体获取FieldBind注解
 *
 */
@Component
public class DefaultFieldBindAnnotationGetter implements IFieldBindAnnotationDataGetter<FieldBind> {
    @Override
    public FieldBindAnnotationData initFieldBindAnnotation(FieldBind fieldBind) {
        // A new object is built on every call, and only type, target and delimiter are copied, so
        // targetDelimiter stays null.
        return FieldBindAnnotationData.builder()
                .type(fieldBind.type())
                .target(fieldBind.target())
                .delimiter(fieldBind.delimiter())
                .build();
    }
}
