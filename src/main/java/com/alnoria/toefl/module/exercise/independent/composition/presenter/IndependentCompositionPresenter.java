package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseSubmitReq;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentCompositionPresenterImpl.
 */
public interface IndependentCompositionPresenter {
    void attachView(IndependentCompositionView view);

    void detachView();

    void getExercise(int id, int planId);

    void submitExercise(int id, ComputerExerciseSubmitReq req);

    void getShare(int exerciseId, int page, int page_size, int planId);

    void share(int exerciseId, int answerId, int share);
}

