package com.jalrodex.shoppinglib.utils;

import java.math.BigDecimal;

/**
 * Comparisons of money amounts; a null amount counts as zero.
 */
public class CurrencyUtils {

    public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
        return valueOf(a).compareTo(valueOf(b)) > 0;
    }

    private static BigDecimal valueOf(BigDecimal amount) {
        return amount == null ? BigDecimal.ZERO : amount;
    }
}
