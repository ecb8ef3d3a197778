package com.alnoria.toefl.module.exercise.dictationfilling.view;

import com.alnoria.toefl.module.exercise.dictationfilling.model.DictationFillingResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: DictationFillingPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by DictationFillingActivity.
 */
public interface DictationFillingView {
    void bindSubmitResp(SubmitResp data);

    void bindDictationFilling(DictationFillingResp data);

    void isFailure(int type, int code, BaseInfo data);
}

