/*
 * Serializable detail for an online test unit: module name and type, total time, unit and progress
 * ids, a URL and the list of questions. As a GenericSpeakRecitationSubmitResult it reports no
 * coupon reward and zero exercises.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class OnlineTestQuestionDetail implements GenericSpeakRecitationSubmitResult, Serializable {
    public List<OnlineTestQuestionInfo> detailList;
    public String moduleName;
    public int moduleType;
    public int totalTime;
    public int unitId;
    public String url;
    public int userProgressId;

    @Override
    public int getIsRewardCoupon() {
        return 0;
    }

    @Override
    public int getExerciseAmount() {
        return 0;
    }
}
