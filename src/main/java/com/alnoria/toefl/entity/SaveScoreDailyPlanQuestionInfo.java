/*
 * Maps its fields onto GenericQuestionInfo: questionId is the id, groupLevel gives the point level
 * and the lock and result states, and sequenceNumber gives both the unit sequence and the number
 * in the lock title.
 */
package com.alnoria.toefl.entity;

/**
 * 高分计划某一天里的一道题。按 GenericQuestionInfo 交给题目列表和 LockView 显示，
 * url 是题目资源的下载地址。
 */
public class SaveScoreDailyPlanQuestionInfo implements GenericQuestionInfo {
    public int questionId;
    public String questionName;
    public int groupLevel;
    public int sequenceNumber;
    public int exerciseAmount;
    public int needAmount;
    public String content;
    public String url;

    @Override
    public int getId() {
        return questionId;
    }

    @Override
    public int getPointLevel() {
        return groupLevel;
    }

    @Override
    public int getExerciseAmount() {
        return exerciseAmount;
    }

    @Override
    public int getNeedAmount() {
        return needAmount;
    }

    @Override
    public int getUnitSequence() {
        return sequenceNumber;
    }

    /** 等级为 -1 表示未解锁 */
    @Override
    public boolean isLocked() {
        // A level of -2 or lower is neither locked here nor counted by hasExerciseResult.
        return groupLevel == -1;
    }

    @Override
    public String getQuestionName() {
        return questionName;
    }

    @Override
    public String getLockViewTitle() {
        // For sequenceNumber 3 this yields 第3题; String.format uses the default locale, so the
        // digits follow that locale.
        return String.format("第%d题", sequenceNumber);
    }

    @Override
    public boolean hasExerciseResult() {
        // Level 0 counts as having a result; only negative levels, such as the locked -1, do not.
        return groupLevel >= 0;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getDownloadUrl() {
        return url;
    }
}
