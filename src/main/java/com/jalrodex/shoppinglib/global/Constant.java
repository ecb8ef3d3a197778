/*
 * Shared message texts, validation patterns and mutable endpoint strings, layered on the base
 * Constant class it extends.
 */
package com.jalrodex.shoppinglib.global;

public class Constant extends com.example.test.base.utils.Constant {
    public static String netStence = "请连接网络";

    public final static String netBusy = "当前无网络或者网络不给力，请检查网络或稍候再试";


    /**
     * Accepts exactly 11 digits: a three-digit prefix from the listed 13x, 14x, 15x, 17x and 18x
     * sets, followed by eight more digits.
     */
    public static final String PHONE_MATCH ="^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$";
    public static final String CODE_MATCH ="^\\d{6}$";

    public static String SERVER_WRONG="服务器出错，请稍候重试";

    public static String H5_PATH="http://shop.shopping.example";
    public static String JAVA_PATH="http://se.shopping.example";
    public static String PAY_PATH;

    public static String KEFUNUMBER="400-000-0000";
}
