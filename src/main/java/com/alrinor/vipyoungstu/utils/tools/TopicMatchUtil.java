/*
 * Finds ###…### markers in a string, removes the # runs and underlines the text they enclosed.
 * stingToUnderline runs both matchers with one pattern so their lists line up by index, records
 * each marker's start, moves each start left by the six # removed before it, then replaces every
 * marker with its inner text and hands the string and ranges to TxtSpannableUtil.
 */
package com.alrinor.vipyoungstu.utils.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicMatchUtil {
    /**
     * Three #, any run of non-# characters, then three #, so a marker's inner text cannot contain
     * #.
     */
    public static Pattern pattern2 = Pattern.compile("(###[^#]*###)");

    /**
     * 返回所有匹配到的字符串,未匹配到则返回空列表
     */
    public static List<String> matchResList(final String str, Pattern pattern) {
        List<String> matches = new ArrayList<String>();
        Matcher matcher = pattern.matcher(str);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (matcher.find()) {
            String group = matcher.group();
            matches.add(group.substring(0, group.length()));
        }

        return matches;
    }
    /**
     * 返回所有匹配到的字符串(去掉首尾各三个字符),未匹配到则返回空列表
     */
    public static List<String> matchResList2(final String str, Pattern pattern) {
        List<String> matches = new ArrayList<String>();
        Matcher matcher = pattern.matcher(str);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (matcher.find()) {
            String group = matcher.group();
            matches.add(group.substring(3, group.length()-3));
        }

        return matches;
    }



    /**
     * 字符串与要截取的字符串,设置下划线
     */
    public static TxtSpannableUtil stingToUnderline(String messTitle, Pattern pattern) {
        List<String> matches = matchResList(messTitle, pattern);
        List<String> matches2 = matchResList2(messTitle, pattern);
        int seek = 0;
        List<Integer> startList = new ArrayList<Integer>();
        for (String str : matches) {
            int mat = messTitle.indexOf(str, seek);
            startList.add(mat);
            seek = mat + str.length() - 1;
            if (seek >= messTitle.length()) {
                seek = messTitle.length() - 1;
            }
        }

        int count = startList.size();
        List<Integer> startList2 = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                // Each earlier marker loses six # once replaced, so in ###ab### x ###cd### the
                // starts 0 and 11 become 0 and 5.
                startList2.add(startList.get(i) - (i * 6));
            } else {
                startList2.add(startList.get(i));
            }
        }


        int count2 = matches.size();
        for (int i = 0; i < count2; i++) {
            messTitle = messTitle.replace(matches.get(i), matches2.get(i));
        }
        TxtSpannableUtil sp = new TxtSpannableUtil(messTitle);
        for (int i = 0; i < startList2.size(); i++) {
            sp.setSpanUnderline(startList2.get(i), startList2.get(i) + matches2.get(i).length());
        }
        return sp;

    }

}
