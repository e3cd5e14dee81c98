package cn.velnonia.commons.mybatis.plus.constants;

/**
 * mybatis-plus常量
 *
 */
public class MybatisPlusConstants {

    /**
     * mybatis-plus扩展配置属性前缀
     */
    public static final String MYBATIS_PLUS_EXTEND_PROPERTIES_PREFIX = "mybatis-plus.extend";
}
