/*
 * Supplies entity ids for MyBatis-Plus, choosing on each call between Yitter and the library's
 * default generator according to the bound extension properties.
 */
package cn.velnonia.commons.mybatis.plus.config;

import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.github.yitter.idgen.YitIdHelper;

/**
 * 自定义id生成器：启用YitId时使用Yitter生成id，否则使用MyBatis-Plus默认的id生成器
 */
public class CustomIdGenerator implements IdentifierGenerator {

    private final MybatisPlusExtendProperties properties;

    public CustomIdGenerator(MybatisPlusExtendProperties properties) {
        this.properties = properties;
    }

    @Override
    public Number nextId(Object entity) {
        MybatisPlusExtendProperties.CustomIdGenerator customIdGenerator = properties.getCustomIdGenerator();
        // Only an explicit true selects Yitter; a missing section or a null or false flag falls
        // back to the default.
        if (customIdGenerator != null && Boolean.TRUE.equals(customIdGenerator.getEnableYitId())) {
            return YitIdHelper.nextId();
        }
        // The default path is given the entity; the Yitter path ignores it.
        return DefaultIdentifierGenerator.getInstance().nextId(entity);
    }
}
