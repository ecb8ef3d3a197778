/*
 * Holds one one-to-one order with public fields and no logic. It covers names, dates, school,
 * hours bought, money amounts, and two separate status codes plus reqId.
 */
package com.alnoria.toefl.view.activities.mylessons.mylessonsbean;

/**
 * 我的课程里的一条 1对1 订单：课程名、起止日期、单价（每小时）、购买课时、金额和状态。
 * orderStatus 为订单状态（2 待付款），status 为排课状态；reqId 为选老师、改课时用的预约 id。
 */
public class OrderInfo {
    public String orderNum;
    public String orderName;
    public int orderStatus;
    public String orderStatusName;
    public int status;
    public int reqId;
    public String start;
    public String end;
    /**
     * The hourly price is text, while amount, privilege and actualAmount are doubles.
     */
    public String price;
    public String schoolName;
    public int buyCount;
    public double amount;
    public double privilege;
    public double actualAmount;
}
