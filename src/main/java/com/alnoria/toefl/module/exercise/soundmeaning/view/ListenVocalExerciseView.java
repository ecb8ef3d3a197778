package com.alnoria.toefl.module.exercise.soundmeaning.view;

import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmitResp;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ListenVocalExercisePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ListenVocaExercise.
 */
public interface ListenVocalExerciseView {
    void getExerciseInfo(Transliteration transliteration);

    void getExerciseSubmitResp(ListenVocalSubmitResp listenVocalSubmitResp);

    void isFailure(int type, int code, BaseInfo baseInfo);
}

