package com.alnoria.toefl.module.exercise.dictation.view;

import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: DictationExercisePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by DictateExerciseActivity, DictationExerciseActivity, WordPinJieActivity.
 */
public interface DictationExerciseView {
    void bindSubmitResp(SubmitResp response);

    void isFailure(int requestCode, int failureCode, BaseInfo errorInfo);
}

