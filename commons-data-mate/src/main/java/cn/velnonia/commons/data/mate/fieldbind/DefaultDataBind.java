/*
 * Serves as the fallback dictionary-binding bean, registered by Spring only when no other
 * IDataBind bean exists; it leaves code lookup to the interface default and writes nothing back.
 */
package cn.velnonia.commons.data.mate.fieldbind;

import cn.velnonia.commons.data.mate.fieldbind.inter.IDataBind;
import cn.velnonia.commons.data.mate.fieldbind.model.DictType;
import cn.velnonia.commons.data.mate.fieldbind.model.FieldBindAnnotationData;
import org.apache.ibatis.reflection.MetaObject;

import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.stereotype.Component;

/**
 * 默认数据绑定信息获取(不转换)、赋值实现
 *
 */
@Component
@ConditionalOnMissingBean(IDataBind.class)
public class DefaultDataBind implements IDataBind<Map<String,String>> {

	@Override
	public Map<String, String> getCodesOfTypes(List<DictType> dictTypes) {
		// Delegates to the interface's default method, so lookup behaviour follows IDataBind.
		return IDataBind.super.getCodesOfTypes(dictTypes);
	}

	/**
	 * Empty body: no value is assigned through the MetaObject, so bound fields keep whatever they
	 * already hold.
	 */
	@Override
	public void setMetaObject(MetaObject metaObject, Map<String, String> valuesOfTypes, Object fieldValue,
			FieldBindAnnotationData annotationData) {

	}

}
