/*
 * Counts English words by treating every run of ASCII letters as one word.
 */
package com.alnoria.toefl.utils;

import java.util.regex.Pattern;

/**
 * 文本统计工具
 *
 */
public class ArithmeticUtils {

	private final static String TAG = "ArithmeticUtils";

	/**
	 * 获取词数
	 * @param content
	 * @return
	 */
	public static int getWordsNum(String content) {
		try {
			String match = "[^a-zA-Z]";
			// Every non-letter character, including digits, apostrophes and hyphens, becomes a
			// comma. "don't stop" becomes "don,t,stop" and counts as 3.
			content = Pattern.compile(match).matcher(content).replaceAll(",");
			String[] splits = content.split(",");
			int wordCount = 0;
			for (int i = 0; i < splits.length; i++) {
				// Consecutive separators leave empty pieces, which are skipped. A null content
				// throws inside the try, and 0 is returned.
				if (splits[i] != null && !"".equals(splits[i])) {
					wordCount++;
				}
			}
			return wordCount;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
