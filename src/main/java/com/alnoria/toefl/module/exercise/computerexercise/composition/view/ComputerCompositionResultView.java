package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ComputerCompositionResultPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ComputerExerciseCompositionResultActivity.
 */
public interface ComputerCompositionResultView {
    void getResult(ComputerExerciseAnswerResp resultsBean);

    void isShared(boolean result);

    void isAdd(JudgeAddPlanResp result);

    void isFailure(int code, int requestCode, BaseInfo resp);
}

