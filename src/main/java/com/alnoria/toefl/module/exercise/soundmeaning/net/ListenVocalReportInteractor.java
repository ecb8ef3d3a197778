package com.alnoria.toefl.module.exercise.soundmeaning.net;

/**
 * Network calls of this module; each reply is posted as a configs.Event whose type the presenter
 * switches on. Implemented by ListenVocaReportInteractorImpl.
 */
public interface ListenVocalReportInteractor {
    void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id);

    void cancelRequest(Object tag);

    void cancelAllRequests();
}

