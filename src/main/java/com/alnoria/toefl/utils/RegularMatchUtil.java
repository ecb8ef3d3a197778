/*
 * Checks input text against a fixed pattern chosen by a numeric type; null input and unknown types
 * always return false.
 */
package com.alnoria.toefl.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验：1 手机号，2 邮箱，3 用户名（手机号或邮箱），4 密码（6 到 16 位字母或数字），5 验证码（6 位数字）
 */
public class RegularMatchUtil {

    private static final String PHONE = "^1\\d{10}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    /**
     * Letters and digits only, 6 to 16 characters, so "abc123" passes and "abc 12" fails.
     */
    private static final String PASSWORD = "^[A-Za-z0-9]{6,16}$";
    private static final String CODE = "^\\d{6}$";

    public static boolean isMatch(String input, int type) {
        if (input == null) {
            return false;
        }
        switch (type) {
            case 1:
                return Pattern.matches(PHONE, input);
            case 2:
                return Pattern.matches(EMAIL, input);
            case 3:
                // Type 3 accepts input that matches either the phone or the email pattern.
                return Pattern.matches(PHONE, input) || Pattern.matches(EMAIL, input);
            case 4:
                return Pattern.matches(PASSWORD, input);
            case 5:
                return Pattern.matches(CODE, input);
            default:
                return false;
        }
    }
}
