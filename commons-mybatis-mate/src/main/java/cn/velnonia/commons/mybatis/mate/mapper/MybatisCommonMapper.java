/*
 * Runs caller-built SQL through MyBatis and returns each result row as a column-to-value map.
 */
package cn.velnonia.commons.mybatis.mate.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
@Mapper
public interface MybatisCommonMapper {
    /**
     * ${} pastes sqlStr in verbatim; bound values use #{params.key}.
     */
    @Select("${sqlStr}")
    public List<Map<String,Object>> count(@Param("sqlStr") String sqlStr, @Param("params") Map<String, Object> params);
}
