/*
 * Tests the whole string against a fixed regex chosen by a type code. Null input, and any code
 * other than 1, 4 or 5, return false.
 */
package com.alrinor.vipyoungstu.utils.tools;

import java.util.regex.Pattern;

/**
 * 输入校验：1 手机号，4 密码（6-16 位字母或数字），5 短信验证码（4-6 位数字）
 */
public class RegularMatchUtil {

    /**
     * Matches a 1 followed by exactly ten more digits, so eleven digits in total.
     */
    private static final String PHONE = "^1\\d{10}$";
    private static final String PASSWORD = "^[a-zA-Z0-9]{6,16}$";
    private static final String SMS_CODE = "^\\d{4,6}$";

    public static boolean isMatch(String str, int type) {
        if (str == null) {
            return false;
        }
        switch (type) {
            case 1:
                return Pattern.matches(PHONE, str);
            case 4:
                return Pattern.matches(PASSWORD, str);
            case 5:
                return Pattern.matches(SMS_CODE, str);
            default:
                return false;
        }
    }
}
