/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its bytes in the platform default
 * charset, always 32 characters; an empty or null input yields an empty string instead.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * dess:md5 tool
 */
public class MD5Util {

    private static char hexDigits[] = {'0','1','2','3','4','5','6', '7','8','9','A','B','C','D', 'E','F'} ;
    // 对密码进行md5加密
    public static String encryptPassword(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        try {
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] buf = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to a sign-extended int, so masking after the unsigned shift
                // keeps just the high nibble: the byte 0xAB gives A here and B on the next line.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            str = new String(buf);
            return str.toLowerCase();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
