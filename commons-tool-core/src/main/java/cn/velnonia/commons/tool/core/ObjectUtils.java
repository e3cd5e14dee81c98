package cn.velnonia.commons.tool.core;

import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 对象工具类
 */
public class ObjectUtils {

    /**
     * 获取对象的所有字段, 包括父类的字段
     *
     * @param obj 对象
     * @return 字段列表
     */
    public static List<Field> getFields(Object obj) {
        return Arrays.asList(ReflectUtil.getFields(obj.getClass()));
    }
}
