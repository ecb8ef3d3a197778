package com.alnoria.toefl.module.exercise.vocabulary;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by VocabularyExerciseReportPresenterImpl.
 */
public interface VocabularyExerciseReportPresenter {
    void getVocabularyExerciseReport(int result_id);

    void attachView(VocabularyExerciseReportView view);

    void detachView();
}

