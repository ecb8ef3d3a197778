package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ComputerExerciseTonguePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ComputerExerciseTongueActivity.
 */
public interface ComputerExerciseTongueView {
    void bindComputerTongueResp(TongueResp tongueResp);

    void bindSubmitComputerTongueResp(TongueOrCompositionExerciseSubmitResp exerciseSubmitResp);

    void bindShareAnswer(TongueOrCompositionShareResp resp);

    void isFailure(int requestCode, int httpErrCode, BaseInfo info);
}

