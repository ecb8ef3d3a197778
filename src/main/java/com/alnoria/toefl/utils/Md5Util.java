/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.alnoria.toefl.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串的MD5加密
 */
public class Md5Util {

    /**
     * The input is converted with the platform default charset, so non-ASCII text can hash
     * differently on devices with different defaults. A null pwd throws NullPointerException, and
     * if MD5 is unavailable the original string is returned unchanged.
     */
    public static String MD5 (String pwd) {
        try {
            //获取MD5加密器对象
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //将字符串转换成字节数组
            digest.update(pwd.getBytes());
            //实施MD5加密
            byte[] pwdBytes = digest.digest();
            //将byte转换成字符串
            StringBuffer buffer = new StringBuffer("");
            //开始拼接字符串
            for (int i=0; i < pwdBytes.length; i++) {
                int tmp = pwdBytes[i];
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example,
                // byte -1 becomes 255 and prints as "ff".
                if (tmp < 0) {// 获取字节的后八位
                    tmp = tmp + 256;
                }
                // Values below 16 give a single hex digit, so a zero is added in front to keep two
                // characters per byte; for example, 10 becomes "0a", not "a".
                if (tmp < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(tmp));
            }
            pwd = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return pwd;
    }
}
