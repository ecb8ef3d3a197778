package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionResultView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentCompositionResultPresenterImpl.
 */
public interface IndependentCompositionResultPresenter {
    void attachView(IndependentCompositionResultView view);

    void detachView();

    void getResult(int planId, int answerId);

    void share(int exerciseId, int answerId, int share);

    void judgeAddPlan(int planId);
}

