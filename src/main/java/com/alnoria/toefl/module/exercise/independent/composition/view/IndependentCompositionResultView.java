package com.alnoria.toefl.module.exercise.independent.composition.view;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: IndependentCompositionResultPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by IndependentCompositionResultActivity.
 */
public interface IndependentCompositionResultView {
    void isFailure(int code, int subCode, BaseInfo baseInfo);

    void getResult(ComputerExerciseAnswerResp resultsBean);

    void isShared(boolean isShared);

    void isAdd(JudgeAddPlanResp resp);
}

