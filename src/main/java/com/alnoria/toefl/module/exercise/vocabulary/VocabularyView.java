package com.alnoria.toefl.module.exercise.vocabulary;

import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.ShareResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.ArrayList;

/**
 * Screen side of the MVP pair: VocabularyPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by VocabularyActivity.
 */
public interface VocabularyView {
    void bindVocabularyResp(ArrayList<WordsInfo> wordsInfoList, VocabularyExerciseResp vocabularyExerciseResp);

    void bindSubmitVocabularyResp(SubmitResp submitResp);

    void bindVocabularyShare(ShareResp shareResp);

    void isFailure(int code, int errorCode, BaseInfo info);
}

