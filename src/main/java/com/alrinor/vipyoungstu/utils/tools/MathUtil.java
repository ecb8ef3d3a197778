package com.alrinor.vipyoungstu.utils.tools;

import java.text.DecimalFormat;

/**
 * dess:数字格式化公共类
 */
public class MathUtil {

    private static final DecimalFormat format1 = new DecimalFormat(",##0.00");
    private static final DecimalFormat format2 = new DecimalFormat("0.00");
    // 数字格式化,保留两位小数
    public static String numberToDecimalTwo(Object object){
        return format1.format(object);
    }

    // 数字格式化,保留两位小数
    public static String numberToPercentageOne(Object object){
        return format2.format(object);
    }
}
