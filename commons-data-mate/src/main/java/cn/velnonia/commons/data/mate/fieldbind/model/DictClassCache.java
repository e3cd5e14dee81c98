/*
 * Caches, for one entity class, the fields that carry bind data, each paired with a target field
 * and its FieldBindAnnotationData, plus the set of types they use. types is derived from fieldList
 * and not kept in sync, so call fieldAnnotationTypes after filling fieldList, or getTypes returns
 * null or a stale set.
 */
package cn.velnonia.commons.data.mate.fieldbind.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

/**
 * 字典绑定注解实体类信息缓存
 *
 */
public class DictClassCache {

	/** 实体类 */
	private Class<?> clazz;

	/** 存在 FieldBind 注解字段及相关信息 */
	private List<FieldOfBaseType> fieldList = new ArrayList<>();

	/** 存在的字典类型 */
	private Set<String> types;

	@Getter
	@Setter
	public static class FieldOfBaseType {
		/** 实体类中的字段 */
		private Field field;

		/** 目标字段 */
		private Field targetField;

		/** 注解实体数据 */
		private FieldBindAnnotationData annotationData;

	}

	/**
	 * Throws NullPointerException if any entry lacks annotationData, and duplicate types collapse
	 * into one.
	 */
	public void fieldAnnotationTypes() {
		this.types = fieldList.stream().map(x -> x.getAnnotationData().getType()).collect(Collectors.toSet());
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public List<FieldOfBaseType> getFieldList() {
		return fieldList;
	}

	public Set<String> getTypes() {
		return types;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public void setFieldList(List<FieldOfBaseType> fieldList) {
		this.fieldList = fieldList;
	}

	public void setTypes(Set<String> types) {
		this.types = types;
	}

}
