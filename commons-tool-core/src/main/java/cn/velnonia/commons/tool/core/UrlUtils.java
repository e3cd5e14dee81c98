/*
 * Trims slashes from either end of a URL, using the commons-lang3 strip methods that StringUtils
 * inherits.
 */
package cn.velnonia.commons.tool.core;

/**
 * url工具类
 */
public class UrlUtils {

    /**
     * 去除末尾的斜杠
     */
    public static String removeEndSlash(String url) {
        // Removes every trailing slash, so "a//" becomes "a"; null input stays null.
        return StringUtils.stripEnd(url, "/");
    }

    /**
     * 去除开头的斜杠
     */
    public static String removeStartsSlash(String url) {
        return StringUtils.stripStart(url, "/");
    }
}
