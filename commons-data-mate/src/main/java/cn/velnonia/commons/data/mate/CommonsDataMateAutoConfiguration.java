/*
 * Spring Boot auto-configuration that registers the seven imported classes as beans: the FieldBind
 * handler, its setter aspect, the default data bind and annotation getter, and the FieldSensitive
 * handler, annotation getter and aspect. It holds no state, and its one method only logs when the
 * class is set up.
 */
package cn.velnonia.commons.data.mate;

import cn.velnonia.commons.data.mate.fieldbind.DefaultDataBind;
import cn.velnonia.commons.data.mate.fieldbind.DefaultFieldBindAnnotationGetter;
import cn.velnonia.commons.data.mate.fieldbind.FieldBindHandler;
import cn.velnonia.commons.data.mate.fieldbind.aspect.FieldBindSetterAspect;
import cn.velnonia.commons.data.mate.fieldsensitive.DefaultFieldSensitiveAnnotationGetter;
import cn.velnonia.commons.data.mate.fieldsensitive.FieldSensitiveHandler;
import cn.velnonia.commons.data.mate.fieldsensitive.aspect.FieldSensitiveHandleAspect;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * 配置
 *
 */
@Slf4j
@AutoConfiguration
@Import({FieldBindHandler.class, FieldBindSetterAspect.class,
        DefaultDataBind.class, DefaultFieldBindAnnotationGetter.class,
        FieldSensitiveHandler.class, DefaultFieldSensitiveAnnotationGetter.class, FieldSensitiveHandleAspect.class})
public class CommonsDataMateAutoConfiguration {

    // Runs once after the container builds this configuration bean, so the log line shows the
    // auto-configuration was picked up.
    @PostConstruct
    public void init() {
        log.info("init {}", getClass().getName());
    }

}
