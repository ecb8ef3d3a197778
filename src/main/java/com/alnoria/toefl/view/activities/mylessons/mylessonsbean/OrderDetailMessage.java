package com.alnoria.toefl.view.activities.mylessons.mylessonsbean;

import java.util.List;

/**
 * 我的课程订单列表，订单直接在 result 里。status 0 成功，1 失败（message 为提示）。
 */
public class OrderDetailMessage {
    public int status;
    public String message;
    public List<OrderInfo> result;
}
