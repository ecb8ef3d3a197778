package com.alnoria.toefl.module.exercise.listen;

import com.alnoria.toefl.module.exercise.listen.model.SubmitParam;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ListeningExercisesPresenterImpl.
 */
public interface ListeningExercisesPresenter {
    void getLiseningData(int questionId);

    void submitListening(SubmitParam param);

    void attachView(ListeningExercisesView mvpView);

    void detachView();
}

