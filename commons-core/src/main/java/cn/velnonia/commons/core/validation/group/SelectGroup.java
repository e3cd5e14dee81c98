package cn.velnonia.commons.core.validation.group;

/**
 * <p>校验组接口：查询操作使用该校验组接口</p>
 */
public interface SelectGroup {

}
