/*
 * Serializable response bundle that combines wallet, order, bank, line items and coupons, with
 * helpers that decide wallet availability and join product names.
 */
package com.jalrodex.shoppinglib.entity;

import com.jalrodex.shoppinglib.utils.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderResult implements Serializable {
    private static final long serialVersionUID = 2L;

    public UserWalletObj userWalletObj;
    public OrderInfo orderInfo;
    public Bank bank;
    public OrderList[] list;
    public Coupon[] couponList;

    public String weixin;


    /**
     * has activate wallet service
     */
    public boolean hasActivateWalletService() {
        return (this.userWalletObj != null);
    }


    /**
     * allow pay from wallet
     */
    public boolean allowPayFromWallet() {
        // The && short-circuits, so userWalletObj is dereferenced only when it is present. A zero
        // or negative balance disallows wallet payment.
        return  this.hasActivateWalletService() &&
                CurrencyUtils.isGreaterThan(this.userWalletObj.userWallet.amount, BigDecimal.ZERO);
    }

    /**
     * Joins names with ", ", so items "A" and "B" give "A, B", and a null list gives "". Because
     * the separator test uses the builder's length, no separator is added after an empty first
     * name.
     */
    public String getProductNames(){
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (OrderList list:this.list) {
                if (builder.length()>0){
                    builder.append(", " + list.productName);
                }else {
                    builder.append(list.productName);
                }
            }
        }
        return builder.toString();
    }
}
