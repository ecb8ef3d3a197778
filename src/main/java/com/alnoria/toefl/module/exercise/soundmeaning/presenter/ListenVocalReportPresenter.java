package com.alnoria.toefl.module.exercise.soundmeaning.presenter;

import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReportView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ListenVocalReportPresenterImpl.
 */
public interface ListenVocalReportPresenter {
    void attachView(ListenVocalReportView listenVocalReportView);

    void detachView();

    void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id);
}

