package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import com.alnoria.toefl.module.exercise.independent.tongue.model.SubmitParam;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ComputerExerciseTonguePresenterImpl.
 */
public interface ComputerExerciseTonguePresenter {
    void getComputerTongueExercise(int moduleItem, int exerciseId);

    void submitComputerTongueExercise(int exerciseId, SubmitParam param);

    void shareExerciseAnswer(int type, int questionId, int resultId);

    void attachView(ComputerExerciseTongueView view);

    void detachView();
}

