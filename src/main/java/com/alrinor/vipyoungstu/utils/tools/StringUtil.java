/*
 * Parses a trimmed string as a decimal int; for example, " 42 " gives 42, and a value that
 * overflows int also gives 0.
 */
package com.alrinor.vipyoungstu.utils.tools;

/**
 * 字符串转换
 */
public class StringUtil {

    /**
     * 字符串转 int，空或不是整数时返回 0
     */
    public static int stringToInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
