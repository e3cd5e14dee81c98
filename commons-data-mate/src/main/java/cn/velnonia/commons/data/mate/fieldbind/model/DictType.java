/*
 * Pairs a type name with a set of field values collected for it.
 */
package cn.velnonia.commons.data.mate.fieldbind.model;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 字典类型
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class DictType {

	private String type;
	
	/**
	 * Without Builder.Default the builder would leave this null. With it, the builder starts from
	 * an empty concurrent set.
	 */
	@Builder.Default
	private Set<Object> fieldValues = ConcurrentHashMap.newKeySet();

}
