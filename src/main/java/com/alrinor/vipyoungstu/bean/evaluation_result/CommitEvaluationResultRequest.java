/*
 * Carries the result of one evaluation run: the course and group it belongs to, a use count, the
 * number of questions and of correct answers, a finished flag and a request type. Because it
 * extends BaseResponse it also carries whatever that base declares, and every field is exposed
 * through plain getters and setters.
 */
package com.alrinor.vipyoungstu.bean.evaluation_result;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

public class CommitEvaluationResultRequest extends BaseResponse{

    /**
     * 课程的code
     */
    private String courseCode;

    /**
     * 模块的code
     */
    private String groupName;
    /**
     * 使用次数
     */
    private int useTimes;
    /**
     * 问题个数
     */
    private int quesNum;
    /**
     * 正确个数
     */
    private int correctNum;
    /**
     * active finish
     */
    private boolean activeFinish;
    /**
     * 类型
     */
    private int reqType;

    /**
     * reqType is a bare int with no named values declared here, so callers decide which numbers
     * are valid.
     */
    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    /**
     * Boolean accessor named isActiveFinish, so bean-style tools see the property as activeFinish.
     */
    public boolean isActiveFinish() {
        return activeFinish;
    }

    public void setActiveFinish(boolean activeFinish) {
        this.activeFinish = activeFinish;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    /**
     * Nothing here keeps correctNum between 0 and quesNum; callers must supply consistent counts.
     */
    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
