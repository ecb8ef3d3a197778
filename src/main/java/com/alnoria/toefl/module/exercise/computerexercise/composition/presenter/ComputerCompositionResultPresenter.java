package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionResultView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ComputerCompositionResultPresenterImpl.
 */
public interface ComputerCompositionResultPresenter {
    void attachView(ComputerCompositionResultView v);

    void detachView();

    void getResult(int exerciseId, int depth);

    void share(int exercise_id, int post_id, int operation);

    void judgeAddPlan(int exerciseId);
}

