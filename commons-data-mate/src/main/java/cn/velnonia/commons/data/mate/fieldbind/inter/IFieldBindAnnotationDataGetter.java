package cn.velnonia.commons.data.mate.fieldbind.inter;

import cn.velnonia.commons.data.mate.fieldbind.model.FieldBindAnnotationData;

import java.lang.annotation.Annotation;

/**
 * 获取FieldBind注解信息，并转化为 FieldBindAnnotation 定义的标准数据
 *
 * @param <T> 必须由FieldBind注解实现 为简单Java对象,或由@FieldBind标识的子注解<br/>
 */

@FunctionalInterface
public interface IFieldBindAnnotationDataGetter<T extends Annotation> {

    /**
     * 从 FieldBind 注解中获取值<br/>
     * 可由使用者设置FieldBind的子注解，并从子注解中获取数据，然后转化为 FieldBindAnnotation 对应的标准数据类<br/>
     * 每次方法调用都会获取一个全新的{@link FieldBindAnnotationData}
     *
     * @param fieldBind 字典绑定注解
     * @return FieldBindAnnotation 对象
     */
    FieldBindAnnotationData initFieldBindAnnotation(T fieldBind);

}
