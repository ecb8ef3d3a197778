/*
 * Plain response model with public fields and no logic; the nested ResultEntity only wraps the
 * OrderInfo list.
 */
package com.alnoria.toefl.view.activities.mylessons.mylessonsbean;

import java.util.List;

/**
 * 我的课程订单列表（分页），订单在 result.list 里。status 0 成功，1 失败（message 为提示）。
 */
public class OrderMessage {
    public int status;
    public String message;
    public ResultEntity result;

    public static class ResultEntity {
        public List<OrderInfo> list;
    }
}
