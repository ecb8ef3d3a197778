/*
 * Response for a translation exercise, built on ApiResponse: a list of SentenceInfo results, an
 * average speed, a score rate and a recommended level. It also has a public body list of
 * SentenceInfo, which none of the accessors here reads or writes.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class TranslateResponse extends ApiResponse {
    private List<SentenceInfo> result;//翻译后的结果
    private double avgSpeed;
    private double rate;
    private int pointLevel;// 推荐等级 1: 推荐A级，2: 推荐B级，3: 推荐C级

    /**
     * 翻译后的结果
     */
    public List<SentenceInfo> getResult() {
        return result;
    }

    /**
     * 翻译后的结果
     */
    public void setResult(List<SentenceInfo> result) {
        this.result = result;
    }

    /**
     * 平均语速
     */
    public double getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * 平均语速
     */
    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * 得分率
     */
    public double getRate() {
        return rate;
    }

    /**
     * 得分率
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * 推荐等级 1: 推荐A级，2: 推荐B级，3: 推荐C级
     */
    public int getPointLevel() {
        return pointLevel;
    }

    /**
     * 推荐等级 1: 推荐A级，2: 推荐B级，3: 推荐C级
     */
    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    /**
     * Separate from result; setting one does not change the other.
     */
    public List<SentenceInfo> body;
}
