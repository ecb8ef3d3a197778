package com.alnoria.toefl.module.exercise.independent.composition.view;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentCompositionPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentCompositionActivity.
 */
public interface IndependentCompositionView {
    void isFailure(int code, int event, BaseInfo info);

    void getExercise(TongueResp answerResp);

    void submitResult(TongueOrCompositionExerciseSubmitResp answerResp);

    void bindShareResult(TongueOrCompositionShareResp obj);
}

