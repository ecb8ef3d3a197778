/*
 * DeaconContent implements this by returning its stored fields directly.
 */
package com.alnoria.toefl.entity;

import java.util.List;

/**
 * 口语/背诵练习页读取的题目详情。
 */
public interface GenericSpeakRecitationQuestionDetail {
    int getSequenceNumber();

    String getAudioUrl();

    int getExerciseAmount();

    List<String> getSectionList();

    String getContent();
}
