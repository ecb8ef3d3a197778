package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ComputerCompositionSharePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ComputerCompositionShareActivity.
 */
public interface ComputerCompositionShareView {
    void isFailure(int requestCode, int code, BaseInfo response);

    void getShareRecord(ShareRecordResp recordResp);

    void bindShareResult(boolean isPraise);

    void isAdd(JudgeAddPlanResp planResp);
}

