/*
 * Holds an order's data and derives wallet eligibility and a display string from it.
 * allowPayFromWallet builds on hasActivateWalletService, so a missing wallet object returns false
 * before any balance is read.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.utils.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderResult implements Serializable {
    private static final long serialVersionUID = 2L;

    public OrderList[] list;
    public OrderInfo orderInfo;
    public Coupon[] couponList;
    public Bank bank;
    public String weixin;
    public UserWalletObj userWalletObj;
    public int moduleId;

    public boolean hasActivateWalletService() {
        return userWalletObj != null;
    }

    public boolean allowPayFromWallet() {
        if (!hasActivateWalletService()) {
            return false;
        }
        // Requires a strictly positive balance: an amount of exactly zero returns false.
        return CurrencyUtils.isGreaterThan(userWalletObj.userWallet.amount, BigDecimal.ZERO);
    }

    /**
     * Joins every item's productName with ", ", e.g. "A" and "B" give "A, B"; a null list yields
     * "".
     */
    public String getProductNames() {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (OrderList listItem : list) {
                if (builder.length() > 0) {
                    builder.append(", " + listItem.productName);
                } else {
                    builder.append(listItem.productName);
                }
            }
        }
        return builder.toString();
    }
}
