package cn.velnonia.commons.mybatis.mate;

import cn.velnonia.commons.mybatis.mate.fieldunique.aspect.FieldUniqueCheckAspect;
import cn.velnonia.commons.mybatis.mate.mapper.MybatisCommonMapper;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * 配置：注册唯一性检查切面和MybatisCommonMapper
 */
@AutoConfiguration(after = MybatisPlusAutoConfiguration.class)
@MapperScan(basePackageClasses = MybatisCommonMapper.class)
@Import(FieldUniqueCheckAspect.class)
public class CommonsMybatisMateAutoConfiguration {
}
