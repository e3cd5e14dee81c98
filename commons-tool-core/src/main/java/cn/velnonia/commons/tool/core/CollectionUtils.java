/*
 * Splits each element on the separator characters, trims the pieces, drops blank ones, and writes
 * the result back into the same list.
 */
package cn.velnonia.commons.tool.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * 将集合中含有分隔符的元素拆分为多个元素(去空白、去空), 在原集合上修改
     *
     * @param separator 分隔符
     * @param list      集合
     */
    public static void unFlatCollection(String separator, List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> result = new ArrayList<>();
        for (String item : list) {
            // commons-lang3 split treats each character of separator as a delimiter and skips
            // empty tokens. For example, ["a, b", " ", "c"] with "," becomes [a, b, c].
            for (String part : StringUtils.split(item, separator)) {
                if (StringUtils.isNotBlank(part)) {
                    result.add(part.trim());
                }
            }
        }
        // Replacing in place means the list passed in must be mutable.
        list.clear();
        list.addAll(result);
    }
}
