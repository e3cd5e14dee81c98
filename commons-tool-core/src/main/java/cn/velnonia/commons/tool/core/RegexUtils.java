/*
 * Matches a URI against simple wildcard patterns by turning each pattern into a regex.
 */
package cn.velnonia.commons.tool.core;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegexUtils {

    /**
     * uri 是否匹配任一路径, 路径中的 * 代表路径段中的任意文本
     *
     * @param uri      uri
     * @param patterns 路径列表
     * @return 匹配返回true
     */
    public static boolean matches(String uri, List<String> patterns) {
        if (uri == null || patterns == null) {
            return false;
        }
        for (String pattern : patterns) {
            StringBuilder regex = new StringBuilder();
            // The -1 limit keeps trailing empty parts, so "a*" gives [a, ""] and still gets a
            // wildcard at the end.
            for (String part : pattern.split("\\*", -1)) {
                if (regex.length() > 0 || pattern.startsWith("*")) {
                    regex.append("[^/]*");
                }
                regex.append(Pattern.quote(part));
            }
            // Pattern.matches needs the whole URI to match.
            if (Pattern.matches(regex.toString(), uri)) {
                return true;
            }
        }
        return false;
    }
}
