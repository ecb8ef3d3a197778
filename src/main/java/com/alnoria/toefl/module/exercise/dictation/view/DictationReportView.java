package com.alnoria.toefl.module.exercise.dictation.view;

import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: DictationReportPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by DictateReportActivity, DictationReportActivity.
 */
public interface DictationReportView {
    void bindResult(DictationResult result);

    void isFailure(int requestId, int status, BaseInfo mBaseInfo);
}

