package com.alnoria.toefl.entity;

import java.math.BigDecimal;

public class UserWalletObj {
    public UserWalletBean userWallet;

    public UserWalletBean getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWalletBean userWallet) {
        this.userWallet = userWallet;
    }

    public static class UserWalletBean {
        public BigDecimal amount;

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}
