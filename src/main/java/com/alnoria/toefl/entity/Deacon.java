/*
 * Serializable speaking question exposed as GenericQuestionInfo. Progress comes from groupLevel
 * and exerciseAmount: the item is locked only while groupLevel is -1 or 0 and no exercise has been
 * done, and it counts as having a result once groupLevel reaches 1. The required practice count is
 * the shared SpeakModuleHandler.PASS_SPEAK_COUNT, and the audio URL is also the download URL.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.handler.SpeakModuleHandler;

import java.io.Serializable;

/**
 * 类说明 口语朗读II
 */
public class Deacon implements Serializable, GenericQuestionInfo {
    private static final long serialVersionUID = 1L;

    // questionId = 2,
    public int questionId;
    // groupLevel = -1,
    public int groupLevel;
    // isTodayTask = 0
    public int isTodayTask;
    // sequenceNumber = 1
    public int sequenceNumber;
    public String audioUrl;
    public int exerciseAmount;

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
        return SpeakModuleHandler.PASS_SPEAK_COUNT;
    }

    @Override
    public int getUnitSequence() {
        return sequenceNumber;
    }

    @Override
    public boolean isLocked() {
        // For example, groupLevel 0 with exerciseAmount 0 is locked, groupLevel 0 with
        // exerciseAmount 2 is unlocked, and groupLevel 1 or higher is never locked.
        return (groupLevel == -1 || groupLevel == 0) && exerciseAmount == 0;
    }

    @Override
    public String getQuestionName() {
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
        return groupLevel >= 1;
    }

    @Override
    public String getContent() {
        // Returns an empty string rather than null.
        return "";
    }
}
