/*
 * Encoding gives one line with no breaks (NO_WRAP); decoding uses the DEFAULT flags of
 * android.util.Base64.
 */
package com.jalrodex.shoppinglib.payment.common;

/**
 * Base64 without line breaks.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
