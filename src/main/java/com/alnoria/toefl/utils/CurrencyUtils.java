/*
 * Formats BigDecimal amounts as strings with two half-up rounded decimals, optionally prefixed
 * with the full-width yuan sign, and compares amounts with null treated as zero.
 */
package com.alnoria.toefl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化（人民币，两位小数）
 */
public class CurrencyUtils {

    /**
     * Full-width yuan sign shared by the formatCurrency overloads.
     */
    private static final String SYMBOL = "\uffe5";

    public static String formatCurrency(BigDecimal amount) {
        return formatCurrency(amount, true);
    }

    /**
     * withSymbol 为 true 时加 "￥"，如 12.5 -> "￥12.50"
     */
    public static String formatCurrency(BigDecimal amount, boolean withSymbol) {
        // Always two decimals, e.g. a null amount gives "￥0.00".
        return (withSymbol ? SYMBOL : "") + bigDecimalToString(amount, true);
    }

    /**
     * trimZeros 为 true 时整数金额不带小数，如 12.00 -> "￥12"
     */
    public static String formatCurrency(BigDecimal amount, boolean withSymbol, boolean trimZeros) {
        String text = bigDecimalToString(amount, true);
        // Only an exact ".00" tail is dropped after rounding: 11.999 rounds to "12.00" and becomes
        // "12", while 12.005 rounds half-up to "12.01" and stays.
        if (trimZeros && text.endsWith(".00")) {
            text = text.substring(0, text.length() - 3);
        }
        return (withSymbol ? SYMBOL : "") + text;
    }

    /**
     * twoDecimals 为 true 时保留两位小数，否则去掉末尾的 0
     */
    public static String bigDecimalToString(BigDecimal amount, boolean twoDecimals) {
        // A null amount formats as zero.
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        if (twoDecimals) {
            // HALF_UP turns 2.345 into "2.35"; toPlainString avoids exponent notation.
            return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
        // stripTrailingZeros turns 100 into 1E+2, and toPlainString prints it back as "100".
        return amount.stripTrailingZeros().toPlainString();
    }

    public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
        if (a == null) {
            a = BigDecimal.ZERO;
        }
        if (b == null) {
            b = BigDecimal.ZERO;
        }
        // Null on either side counts as zero, so (null, -1) gives true.
        return a.compareTo(b) > 0;
    }
}
