package com.alnoria.toefl.module.exercise.vocabulary;

import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.ArrayList;

/**
 * Screen side of the MVP pair: VocabularyExerciseReportPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by VocabularyExerciseReportActivity.
 */
public interface VocabularyExerciseReportView {
    void bindVocabularyExerciseReport(ArrayList<WordsInfo> wordsInfoList, ArrayList<WordsInfo> wrongArrayList, VocabularyExerciseResp vocabularyExerciseResp);

    void isFailure(int url_code, int statusCode, BaseInfo baseInfo);
}

