package com.alnoria.toefl.module.exercise.soundmeaning.net;

import okhttp3.RequestBody;

/**
 * Network calls of this module; each reply is posted as a configs.Event whose type the presenter
 * switches on. Implemented by ListenVocalExerciseInteractorImpl.
 */
public interface ListenVocalExerciseInteractor {
    void requestExerciseInfo(int custom_exercise_id, int sequence_number, int group_id);

    void submitExerciseResult(RequestBody requestBody);

    void cancelRequest(Object tag);

    void cancelAllRequests();
}

