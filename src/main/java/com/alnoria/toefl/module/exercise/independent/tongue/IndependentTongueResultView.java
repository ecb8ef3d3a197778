package com.alnoria.toefl.module.exercise.independent.tongue;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentTongueResultPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentTongueResultActivity.
 */
public interface IndependentTongueResultView {
    void bindrExerciseAnswerResp(ComputerExerciseAnswerResp resp);

    void bindShareAnswer(TongueOrCompositionShareResp resp);

    void isAdd(JudgeAddPlanResp resp);

    void isFailure(int type, int code, BaseInfo baseInfo);
}

