package com.alnoria.toefl.module.exercise.soundmeaning.presenter;

import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmit;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalExerciseView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ListenVocalExercisePresenterImpl.
 */
public interface ListenVocalExercisePresenter {
    void attachView(ListenVocalExerciseView mListenVocaExerciseView);

    void detachView();

    void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id);

    void commitExerciseResult(ListenVocalSubmit transliterationSubmit);
}

