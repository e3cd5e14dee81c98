package cn.velnonia.commons.mock.data.manager;

import cn.velnonia.commons.mock.data.model.MysqlTable;
import cn.velnonia.commons.mock.data.model.MysqlTableColumn;

import java.util.List;

/**
 * 模拟数据管理类
 *
 */
public interface MockDbDataManager {

    /**
     * 查询数据表信息
     *
     * @return 数据表信息
     */
    List<MysqlTable> listDbTable();

    /**
     * 查询表字段信息
     *
     * @param tableName 表名
     * @return 表字段信息
     */
    List<MysqlTableColumn> listDbTableColumn(String tableName);

    /**
     * 模拟数据并保存
     *
     * @param tableName 数据表名称
     * @param count     模拟数据的条数
     * @return 保存的条数
     */
    int mockDataAndSave(String tableName, int count);

    /**
     * 根据表字段信息，自动创建数据模拟器类的代码
     *
     * @param tableName 表名
     * @return 模拟器的代码
     */
    String createMockDataGeneratorCode(String tableName);
}
