package cn.velnonia.commons.mock.data.generator;

import cn.velnonia.commons.mock.data.model.MysqlTableColumn;

import java.util.Map;
import java.util.function.Function;

/**
 * 模拟数据生成器，用户自定义实现
 *
 */
public interface MockDataGenerator {

    /**
     * @return 数据表名称
     */
    String tableName();

    /**
     * 模拟数据
     *
     */
    Map<String/*表字段名称*/, Function<MysqlTableColumn, Object>/*数据获取函数*/> data();
}
