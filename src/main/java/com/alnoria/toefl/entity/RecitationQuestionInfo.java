/*
 * Adapts a recitation question to GenericQuestionInfo, deriving lock and result state from
 * groupLevel and a display name from sequenceNumber.
 */
package com.alnoria.toefl.entity;

public class RecitationQuestionInfo implements GenericQuestionInfo {

    public int questionId;
    public int groupLevel;
    public int sequenceNumber;
    public String audioUrl;
    public int exerciseAmount;
    public int isTodayTask;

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
    public int getUnitSequence() {
        return sequenceNumber;
    }

    @Override
    public boolean isLocked() {
        // groupLevel doubles as state: -1 means locked, values above 0 mean a result exists, and 0
        // means neither.
        return groupLevel == -1;
    }

    @Override
    public String getQuestionName() {
        // For example, sequenceNumber 3 gives "第3题".
        return String.format("第%d题", sequenceNumber);
    }

    @Override
    public String getLockViewTitle() {
        return getQuestionName();
    }

    @Override
    public String getDownloadUrl() {
        return audioUrl;
    }

    @Override
    public boolean hasExerciseResult() {
        return groupLevel > 0;
    }

    @Override
    public String getContent() {
        // Always empty; the only downloadable resource is audioUrl, returned by getDownloadUrl.
        return "";
    }

    @Override
    public int getNeedAmount() {
        return 1;
    }

}
