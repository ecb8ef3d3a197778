/*
 * Describes a wallet payment split as BigDecimal values: the wallet bean with its balance amount,
 * the amount taken from the wallet and the amount still left to pay.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/** Part of OrderResult, which the pay screens receive as an intent extra. */
public class UserWalletObj implements Serializable {
    public UserWalletBean userWallet;
    public BigDecimal surplusAmount;
    public BigDecimal useAmount;

    public UserWalletBean getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWalletBean userWallet) {
        this.userWallet = userWallet;
    }

    public BigDecimal getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(BigDecimal surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public BigDecimal getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(BigDecimal useAmount) {
        this.useAmount = useAmount;
    }

    /** 钱包余额足够支付全部金额，即用钱包支付后还需支付的金额（surplusAmount）为 0 */
    public boolean isAmountEnoughToFullPayout() {
        // compareTo is used rather than equals because BigDecimal.equals also compares scale and
        // would treat 0.00 as different from 0. A null surplus gives false; for example 0.00 gives
        // true, -1 gives true and 12.50 gives false.
        return surplusAmount != null && surplusAmount.compareTo(BigDecimal.ZERO) <= 0;
    }

    /**
     * This class is also Serializable because serializing the outer object writes this nested
     * field too, and that would fail whenever the field is non-null.
     */
    public static class UserWalletBean implements Serializable {
        public BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}
