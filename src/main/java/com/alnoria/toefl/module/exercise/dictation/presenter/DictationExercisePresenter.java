package com.alnoria.toefl.module.exercise.dictation.presenter;

import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DictationExercisePresenterImpl.
 */
public interface DictationExercisePresenter {
    void attachView(DictationExerciseView view);

    void detachView();

    void submitAnswer(DictationSubmitReq req);

    void submitDictateAnswer(DictationSubmitReq req);
}

