package com.alnoria.toefl.module.exercise.independent.tongue;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentTongueResultPresenterImpl.
 */
public interface IndependentTongueResultPresenter {
    void attachView(IndependentTongueResultActivity view);

    void detachView();

    void getMyExerciseAnswer(int type, int answerId);

    void shareExerciseAnswer(int type, int answerId, int partId);

    void judgeAddPlan(int id);
}

