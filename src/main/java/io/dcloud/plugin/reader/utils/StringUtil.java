package io.dcloud.plugin.reader.utils;

/**
 * @Description: 字符串工具类
 */
public class StringUtil {

    /**
     * "" for null, else the string itself.
     */
    public static String getNoNullStr(String s) {
        return s == null ? "" : s;
    }
}
