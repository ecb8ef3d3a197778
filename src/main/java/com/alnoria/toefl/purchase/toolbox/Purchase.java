/*
 * Holds the two payment type keys, ZHIFUBAO and WEIXIN, as shared strings.
 */
package com.alnoria.toefl.purchase.toolbox;

public interface Purchase {
    public static final String PAY_ZHIFUBAO = "ZHIFUBAO";
    public static final String PAY_WEIXIN = "WEIXIN";
}
