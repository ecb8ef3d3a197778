/*
 * Holds one row of the review-test list: name, time and score, all kept as display strings. The
 * three-argument constructor fills a row directly. Gson uses the empty constructor and then sets
 * the fields by reflection.
 */
package com.alrinor.vipyoungstu.bean.test;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 巩固测试列表的一行
 */
public class TestTaskResponse extends BaseResponse {

    private String testName;
    private String testTime;
    private String testScore;

    public TestTaskResponse() {
    }

    public TestTaskResponse(String testName, String testTime, String testScore) {
        this.testName = testName;
        this.testTime = testTime;
        this.testScore = testScore;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getTestScore() {
        return testScore;
    }

    public void setTestScore(String testScore) {
        this.testScore = testScore;
    }
}
