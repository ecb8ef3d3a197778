/*
 * Converts numbers to and from text: integers 1 to 10 to Chinese numerals, strings to int or long
 * with a fallback, and doubles rounded to two decimals.
 */
package com.alnoria.toefl.utils;

import java.math.BigDecimal;
import java.util.HashMap;

public class NumberUtil {

	/**
	 * Filled once by the static block with keys 1 to 10 and only read afterwards.
	 */
	private static HashMap<Integer, String> mNumberMapping = new HashMap<Integer, String>();
	static {
		mNumberMapping.put(1, "一");
		mNumberMapping.put(2, "二");
		mNumberMapping.put(3, "三");
		mNumberMapping.put(4, "四");
		mNumberMapping.put(5, "五");
		mNumberMapping.put(6, "六");
		mNumberMapping.put(7, "七");
		mNumberMapping.put(8, "八");
		mNumberMapping.put(9, "九");
		mNumberMapping.put(10, "十");
	}
	
	/**
	 * Numbers outside 1 to 10 fall back to digits, e.g. 11 gives "11" and 0 gives "0".
	 */
	public static String getChineseNumber(int num) {
		return mNumberMapping.containsKey(num) ? 
				mNumberMapping.get(num) : String.valueOf(num);
	}

	/**
	 * Null or unparsable input gives defaultValue, e.g. toInt("12a", 5) returns 5, while "-7"
	 * parses to -7; text beyond int range also fails and returns the default.
	 */
	public static int toInt(String val, int defaultValue) {
		if (val == null) {
			return defaultValue;
		}
		int res = defaultValue;
		try {
			res = Integer.parseInt(val);
		} catch (NumberFormatException e) {
			// not a number: keep the default value
		}
		return res;
	}
	
	/**
	 * Same rules as toInt, over the long range.
	 */
	public static long toLong(String val, long defaultValue) {
		if (val == null) {
			return defaultValue;
		}
		long res = defaultValue;
		try {
			res = Long.parseLong(val);
		} catch (NumberFormatException e) {
			// not a number: keep the default value
		}
		return res;
	}
	
	/**
	 * new BigDecimal(double) keeps the double's exact binary value, so 2.675, stored just below
	 * 2.675, rounds half-up to 2.67, while 1.234 gives 1.23.
	 */
	public static double myBigDecimal(double handleNumber){
		 BigDecimal b   =   new BigDecimal(handleNumber);  
		return  b.setScale(2,b.ROUND_HALF_UP).doubleValue();
	}
	
}
