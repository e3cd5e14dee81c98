package cn.velnonia.commons.core.validation;

/**
 * 需要按状态码校验的枚举类实现此接口
 * @param <T> 枚举中定义的状态码类型
 */
public interface EnumValidate<T> {

    /**
     * <p>根据参数判断在枚举中当前状态码是否存在</p>
     * @param code 想要判断是否存在的状态码
     * @return Boolean 存在返回 true ，不存在返回 false
     */
    Boolean isExistCode(T code);

    /**
     * <p>获取枚举中的描述字段</p>
     * @return String 描述的信息
     */
    String getDesc();

    /**
     * <p>获取枚举中的状态码</p>
     * @return T 枚举中的状态码
     */
    T getCode();
}
