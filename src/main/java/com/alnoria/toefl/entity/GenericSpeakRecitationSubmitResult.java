/*
 * FreeExerciseSpeakSubmitResult implements both getters with its stored int fields.
 */
package com.alnoria.toefl.entity;

/**
 * 口语/背诵练习提交后的结果。
 */
public interface GenericSpeakRecitationSubmitResult {
    int getIsRewardCoupon();

    int getExerciseAmount();
}
