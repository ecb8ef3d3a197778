/*
 * Maps refund and online-test status codes 0 to 7 to display labels. getRefundStatusName returns
 * "" both for NOT_REQUEST_REFUND and for any code outside the switch, e.g. 9, so callers cannot
 * tell those apart by the label.
 */
package com.alnoria.toefl.entity;

public class RefundStatusId {

    public static final int NOT_REQUEST_REFUND = 0;
    public static final int REFUND_COMPLETED = 1;
    public static final int SENT_REFUND_REQUEST = 2;
    public static final int REFUND_IN_PROCESS = 3;
    public static final int REFUND_REQUEST_CANCELLED = 4;
    public static final int ONLINE_TEST_PASSED = 5;
    public static final int ONLINE_TEST_CONTINUE = 6;
    public static final int ONLINE_TEST_FAILED = 7;

    public static String getRefundStatusName(int statusId) {
        String name = "";
        switch (statusId) {
        case NOT_REQUEST_REFUND:
            name = "";
            break;
        case REFUND_COMPLETED:
            name = "已退款";
            break;
        // Codes 2 and 3 share one label, so the text alone does not reveal which of the two states
        // applies.
        case SENT_REFUND_REQUEST:
            name = "退款中";
            break;
        case REFUND_IN_PROCESS:
            name = "退款中";
            break;
        case REFUND_REQUEST_CANCELLED:
            name = "退款申请已取消，不可再次申请";
            break;
        case ONLINE_TEST_PASSED:
            name = "测评已通过，可退款";
            break;
        case ONLINE_TEST_CONTINUE:
            name = "继续测试";
            break;
        case ONLINE_TEST_FAILED:
            name = "测评未通过，不可退款";
            break;
        }
        return name;
    }

}
