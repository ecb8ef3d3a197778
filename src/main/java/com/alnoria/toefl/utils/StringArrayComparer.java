/*
 * Compares answers position by position, producing exactly one boolean per expected entry.
 */
package com.alnoria.toefl.utils;

/**
 * 逐项比较答案：去掉首尾空白后相等为 true，caseSensitive 为 false 时不区分大小写
 */
public class StringArrayComparer {

    public static boolean[] compare(String[] expected, String[] actual, boolean caseSensitive) {
        boolean[] results = new boolean[expected.length];
        for (int i = 0; i < expected.length; i++) {
            String a = expected[i] == null ? "" : expected[i].trim();
            // A null or too-short actual array counts as blank, so expected {"a","b"} against
            // {"a"} yields {true,false}, while a blank expected entry matches a missing one.
            String b = (actual == null || i >= actual.length || actual[i] == null) ? "" : actual[i].trim();
            results[i] = caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
        }
        return results;
    }
}
