package com.alnoria.toefl.module.exercise.independent.composition.view;

import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentCompositionSharePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentCompositionShareActivity.
 */
public interface IndependentCompositionShareView {
    void isFailure(int type, int code, BaseInfo baseInfo);

    void getShareRecord(ShareRecordResp resp);

    void bindShareResult(boolean isClick);

    void isAdd(JudgeAddPlanResp resp);
}

