package cn.velnonia.commons.core.validation.group;

/**
 * <p>校验组接口：插入操作使用该校验组接口</p>
 */
public interface InsertGroup {

}
