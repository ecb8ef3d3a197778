/*
 * Pairs a topic index with whether that topic was answered right. Both values come from the
 * constructor and stay changeable through setters, and nothing checks that the index is within any
 * topic list.
 */
package com.alrinor.vipyoungstu.bean.result_page;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 结果页面关闭返回最后一题的上一题
 */

public class ResultPageGobackBean extends BaseResponse {
    /**
     * 题目下标
     */
    private int topiceIndex;
    /**
     * 该题是否正确
     */
    private boolean isRight;

    public ResultPageGobackBean(int topiceIndex, boolean isRight) {
        this.topiceIndex = topiceIndex;
        this.isRight = isRight;
    }

    public int getTopiceIndex() {
        return topiceIndex;
    }

    public void setTopiceIndex(int topiceIndex) {
        this.topiceIndex = topiceIndex;
    }

    public boolean isRight() {
        return isRight;
    }

    /**
     * The accessors drop the is prefix, so bean-style tools see a property named right while the
     * field is named isRight.
     */
    public void setRight(boolean right) {
        isRight = right;
    }
}
