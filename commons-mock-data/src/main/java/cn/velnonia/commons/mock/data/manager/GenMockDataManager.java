package cn.velnonia.commons.mock.data.manager;

import cn.velnonia.commons.mock.data.generator.MockDataGenerator;
import cn.velnonia.commons.mock.data.model.MysqlTableColumn;

import java.util.List;
import java.util.Map;

/**
 * 模拟数据生成器
 *
 */
public interface GenMockDataManager {

    /**
     * 创建模拟数据
     *
     * @param mockDataGenerator 模拟数据自定义生成器
     * @param tableColumnList   表字段信息
     * @return 模拟数据
     */
    Map<String, Object> create(MockDataGenerator mockDataGenerator, List<MysqlTableColumn> tableColumnList);
}
