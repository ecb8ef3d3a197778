package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ComputerExerciseCompositionPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ComputerExerciseCompositionActivity.
 */
public interface ComputerExerciseCompositionView {
    void isFailure(int code, int type, BaseInfo result);

    void getExercise(TongueResp answerResp);

    void submitResult(TongueOrCompositionExerciseSubmitResp tongueOrCompositionExerciseSubmitResp);

    void bindShareResult(TongueOrCompositionShareResp tongueOrCompositionShareResp);
}

