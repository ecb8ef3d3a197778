/*
 * Holds a wallet balance as a double and a list of GoodsInfo.GoodsBean entries; the list is stored
 * and returned by reference and is null until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.pay.model.GoodsInfo;

import java.util.List;

public class WalletInfoResponse {
    private double balance;
    private List<GoodsInfo.GoodsBean> goods;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<GoodsInfo.GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsInfo.GoodsBean> goods) {
        this.goods = goods;
    }
}
