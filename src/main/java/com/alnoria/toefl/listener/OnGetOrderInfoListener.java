/*
 * Delivers the fetched OrderResult to a single handler method.
 */
package com.alnoria.toefl.listener;

import com.alnoria.toefl.entity.OrderResult;

/**
 * 取得订单信息后的回调
 */
public interface OnGetOrderInfoListener {

    void onGetOrderInfo(OrderResult result);
}
