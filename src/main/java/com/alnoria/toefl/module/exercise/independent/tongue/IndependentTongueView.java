package com.alnoria.toefl.module.exercise.independent.tongue;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentTonguePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentTongueActivity.
 */
public interface IndependentTongueView {
    void bindIndependentTongueResp(TongueResp tongueResp);

    void bindSubmitIndependentTongueResp(TongueOrCompositionExerciseSubmitResp exerciseSubmitResp);

    void bindShareAnswer(TongueOrCompositionShareResp resp);

    void isFailure(int requestCode, int errorCode, BaseInfo baseInfo);
}

