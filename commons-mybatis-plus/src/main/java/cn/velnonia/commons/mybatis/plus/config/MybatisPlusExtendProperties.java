/*
 * Spring Boot binds configuration under the prefix from MybatisPlusConstants into this class,
 * whose nested CustomIdGenerator carries a single YitId switch that is off by default.
 */
package cn.velnonia.commons.mybatis.plus.config;

import cn.velnonia.commons.mybatis.plus.constants.MybatisPlusConstants;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * MyBatis-Plus扩展功能配置 -- 仅作为MP的扩展使用
 */
@ConfigurationProperties(prefix = MybatisPlusConstants.MYBATIS_PLUS_EXTEND_PROPERTIES_PREFIX)
public class MybatisPlusExtendProperties {

    /**
     * id生成器
     */
    private CustomIdGenerator customIdGenerator;

    /**
     * Property binding creates the object with this no-argument constructor and fills it through
     * the setters.
     */
    public MybatisPlusExtendProperties() {
    }

    /**
     * This stays null unless some key under mybatis-plus.extend.custom-id-generator is
     * set, so callers must check for null.
     */
    public CustomIdGenerator getCustomIdGenerator() {
        return customIdGenerator;
    }

    public void setCustomIdGenerator(CustomIdGenerator customIdGenerator) {
        this.customIdGenerator = customIdGenerator;
    }

    /**
     * id生成器
     */
    public static class CustomIdGenerator {
        /**
         * 启用YitId
         */
        private Boolean enableYitId = false;

        public CustomIdGenerator() {
        }

        /**
         * Returns false unless set, but setEnableYitId(null) stores null, so auto-unboxing the
         * result would then throw.
         */
        public Boolean getEnableYitId() {
            return enableYitId;
        }

        public void setEnableYitId(Boolean enableYitId) {
            this.enableYitId = enableYitId;
        }
    }

}
