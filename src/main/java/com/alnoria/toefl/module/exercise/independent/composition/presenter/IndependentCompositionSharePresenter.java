package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionShareView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentCompositionSharePresenterImpl.
 */
public interface IndependentCompositionSharePresenter {
    void attachView(IndependentCompositionShareView view);

    void detachView();

    void getShareRecord(int exerciseId, int planId, int page, int size);

    void share(int id);

    void deleteShare(int id);

    void judgeAddPlan(int planId);
}

