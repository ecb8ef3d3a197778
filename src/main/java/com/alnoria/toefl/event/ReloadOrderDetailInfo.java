/*
 * Event asking listeners to reload the order detail with this number.
 */
package com.alnoria.toefl.event;

/**
 * 重新加载订单详情
 */
public class ReloadOrderDetailInfo {

    public String orderDetailNumber;

    public ReloadOrderDetailInfo(String orderDetailNumber) {
        this.orderDetailNumber = orderDetailNumber;
    }
}
