/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex characters. Null input
 * gives null, and if MD5 or UTF-8 is not available the exception is wrapped in a RuntimeException.
 */
package com.jalrodex.shoppinglib.payment.processor.wechat;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex, used for passwords and WeChat signatures.
 */
public class MD5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String MD5Encode(String origin) {
        if (origin == null) {
            return null;
        }
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
            char[] buf = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // b >>> 4 works on the sign-extended int, but & 0xf keeps only the high nibble;
                // e.g. byte 0xA5 gives 'a' then '5'.
                buf[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                buf[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
