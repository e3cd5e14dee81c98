/*
 * Turns a FieldSensitive annotation into FieldSensitiveAnnotationData carrying the data processor
 * of the chosen strategy.
 */
package cn.velnonia.commons.data.mate.fieldsensitive;

import cn.velnonia.commons.data.mate.annotations.FieldSensitive;
import cn.velnonia.commons.data.mate.fieldsensitive.enums.StrategyType;
import cn.velnonia.commons.data.mate.fieldsensitive.inter.IFieldSensitiveAnnotationGetter;
import cn.velnonia.commons.data.mate.fieldsensitive.model.FieldSensitiveAnnotationData;

import org.springframework.stereotype.Component;

/**
 * 获取FieldSensitive注解信息: 优先 strategy(), 未设置时取 value()
 *
 */
@Component
public class DefaultFieldSensitiveAnnotationGetter implements IFieldSensitiveAnnotationGetter<FieldSensitive> {
    @Override
    public FieldSensitiveAnnotationData getData(FieldSensitive fieldSensitive) {
        // strategy() wins unless it is left at DEFAULT, in which case value() decides, so an
        // annotation that sets only value() still takes effect.
        StrategyType strategy = fieldSensitive.strategy() == StrategyType.DEFAULT ? fieldSensitive.value() : fieldSensitive.strategy();
        return FieldSensitiveAnnotationData.builder()
                .dataProcessor(strategy.getDataProcessor())
                .build();
    }
}
