package cn.velnonia.commons.data.mate.fieldbind.inter;

import cn.velnonia.commons.data.mate.fieldbind.model.DictType;
import cn.velnonia.commons.data.mate.fieldbind.model.FieldBindAnnotationData;
import org.apache.ibatis.reflection.MetaObject;

import java.util.List;

/**
 * 数据绑定信息获取、赋值
 *
 * @param <T> 字典数据
 */
public interface IDataBind<T> {

    /**
     * 根据本次结果中出现的字典类型及字段值, 一次性获取字典数据
     *
     * @param dictTypes 字典类型及字段值
     * @return 字典数据, 默认 null
     */
    default T getCodesOfTypes(List<DictType> dictTypes) {
        return null;
    }

    /**
     * 为一个标注了 FieldBind 的字段赋值目标字段
     *
     * @param metaObject     字段所在对象
     * @param valuesOfTypes  {@link #getCodesOfTypes(List)} 获取的字典数据
     * @param fieldValue     字段值
     * @param annotationData 注解数据
     */
    void setMetaObject(MetaObject metaObject, T valuesOfTypes, Object fieldValue, FieldBindAnnotationData annotationData);

}
