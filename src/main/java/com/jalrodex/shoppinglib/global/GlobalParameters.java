/*
 * Process-wide mutable values; token starts as Constant.NOT_LOGIN until it is reassigned.
 */
package com.jalrodex.shoppinglib.global;

public class GlobalParameters {

    public static String token = Constant.NOT_LOGIN;
    public static String systemId = "1";
    public static String productName="";
}
