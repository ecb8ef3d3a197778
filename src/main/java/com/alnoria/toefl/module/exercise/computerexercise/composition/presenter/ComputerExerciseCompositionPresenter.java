package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseSubmitReq;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ComputerExerciseCompositionPresenterImpl.
 */
public interface ComputerExerciseCompositionPresenter {
    void attachView(ComputerExerciseCompositionView v);

    void detachView();

    void getExercise(int type, int theme);

    void submitExercise(int exerciseId, ComputerExerciseSubmitReq req);

    void getShare(int operation, int post_id, int pageSize, int pageNo);

    void share(int exercise_id, int post_id, int operation);
}

