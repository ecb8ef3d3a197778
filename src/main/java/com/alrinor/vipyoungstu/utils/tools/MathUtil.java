/*
 * Formats a Number with exactly two decimals, either with grouping separators, as 1234.5 to
 * 1,234.50, or without, as 1234.50, using the default locale's symbols.
 */
package com.alrinor.vipyoungstu.utils.tools;

import java.text.DecimalFormat;

/**
 * dess:数字格式化公共类
 */
public class MathUtil {

    private static final DecimalFormat groupedTwoDecimals = new DecimalFormat(",##0.00");
    private static final DecimalFormat plainTwoDecimals = new DecimalFormat("0.00");
    // 数字格式化,保留两位小数
    public static String numberToDecimalTwo(Object object){
        return groupedTwoDecimals.format(object);
    }

    // 数字格式化,保留两位小数
    public static String numberToPercentageOne(Object object){
        return plainTwoDecimals.format(object);
    }
}
