package com.alnoria.toefl.module.exercise.independent.share;

import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentTongueSharePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentTongueShareActivity.
 */
public interface IndependentTongueShareView {
    void bindIndependentTongueResp(ShareRecordResp resp);

    void isAdd(JudgeAddPlanResp resp);

    void isFailure(int code, int status, BaseInfo info);
}

