/*
 * Bundles what a result page shows after a run. It holds the wrong topics, the correct count, the
 * time spent, the rate, stars, score, group level and exercise details, plus a voice flag. The
 * silent-writing and spell-word result replies extend it with their own fields. Every accessor
 * returns its field unchanged except getScore. That getter substitutes "0" when the score string
 * is null or empty, so it never hands back null or blank text.
 */
package com.alrinor.vipyoungstu.bean.result_page;

import android.text.TextUtils;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

/**
 * 结果页面返回信息
 */

public class ResultPageBundleResponse extends BaseResponse {
    private List<ResultPageWrongTopic> resultPageWrongTopics;
    private boolean hasVoice;
    private int jobType;
    private int moduleId;
    private float avgSpeed;
    private int groupLevel;
    private int star;
    /**
     * Kept as a String rather than a number; read it through getScore to get the "0" fallback
     * instead of a possible null.
     */
    private String score;
    private float rate;
    private int correctCount;
    private int spendTime;
    private int exerciseId;
    private int exerciseRate;
    private String exerciseSpeed;

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public List<ResultPageWrongTopic> getResultPageWrongTopics() {
        return resultPageWrongTopics;
    }

    public void setResultPageWrongTopics(List<ResultPageWrongTopic> resultPageWrongTopics) {
        this.resultPageWrongTopics = resultPageWrongTopics;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getScore() {
        // TextUtils.isEmpty treats both null and "" as empty, so a reply without a score, or with
        // an empty one, reads as "0". A value such as "85" passes through unchanged. setScore
        // still stores null or empty as given, so the raw field and the getter can differ.
        if (TextUtils.isEmpty(score)) {
            return "0";
        }
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getExerciseRate() {
        return exerciseRate;
    }

    public void setExerciseRate(int exerciseRate) {
        this.exerciseRate = exerciseRate;
    }

    public String getExerciseSpeed() {
        return exerciseSpeed;
    }

    public void setExerciseSpeed(String exerciseSpeed) {
        this.exerciseSpeed = exerciseSpeed;
    }
}
