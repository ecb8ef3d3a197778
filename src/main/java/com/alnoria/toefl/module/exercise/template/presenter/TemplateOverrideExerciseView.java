package com.alnoria.toefl.module.exercise.template.presenter;

import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: TemplateOverrideExercisePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by TemplateOverrideExerciseActivity.
 */
public interface TemplateOverrideExerciseView {
    void bindSubmit(TemplateOverrideExerciseResp resp);

    void isFailure(int type, int code, BaseInfo info);
}

