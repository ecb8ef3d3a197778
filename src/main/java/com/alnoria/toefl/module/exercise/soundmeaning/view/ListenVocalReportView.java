package com.alnoria.toefl.module.exercise.soundmeaning.view;

import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ListenVocalReportPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ListenVocalReport.
 */
public interface ListenVocalReportView {
    void getExerciseInfo(Transliteration info);

    void isFailure(int bizCode, int errCode, BaseInfo info);
}

