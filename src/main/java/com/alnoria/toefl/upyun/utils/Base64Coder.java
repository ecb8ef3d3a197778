/*
 * Converts strings to and from Base64 through UTF-8 bytes, using NO_WRAP so the encoded text is a
 * single line with no line breaks.
 */
package com.alnoria.toefl.upyun.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码，用于生成上传的 policy
 */
public class Base64Coder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decodeString(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP), UTF8);
    }
}
