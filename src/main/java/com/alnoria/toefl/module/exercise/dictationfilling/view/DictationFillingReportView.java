package com.alnoria.toefl.module.exercise.dictationfilling.view;

import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: DictationFillingReportPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by DictationFillingReportActivity.
 */
public interface DictationFillingReportView {
    void isFailure(int type, int code, BaseInfo info);

    void bindResult(DictationResult dictationResult);
}

