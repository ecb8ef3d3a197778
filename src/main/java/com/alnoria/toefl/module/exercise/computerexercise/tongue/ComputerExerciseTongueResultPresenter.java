package com.alnoria.toefl.module.exercise.computerexercise.tongue;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ComputerExerciseTongueResultPresenterImpl.
 */
public interface ComputerExerciseTongueResultPresenter {
    void getExerciseAnswer(int type, int questionId);

    void shareExerciseAnswer(int type, int questionId, int resultId);

    void judgeAddPlan(int planId);

    void attachView(ComputerExerciseTongueResultView view);

    void detachView();
}

