package com.alnoria.toefl.module.exercise.independent.tongue;

import com.alnoria.toefl.module.exercise.independent.tongue.model.SubmitParam;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentTonguePresenterImpl.
 */
public interface IndependentTonguePresenter {
    void getIndependentTongueExercise(int type, int id);

    void submitIndependentTongueExercise(int type, SubmitParam submitParam);

    void shareExerciseAnswer(int type, int questionId, int resultId);

    void attachView(IndependentTongueActivity mvpView);

    void detachView();
}

