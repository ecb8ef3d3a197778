package com.alnoria.toefl.module.exercise.dictation.presenter;

import com.alnoria.toefl.module.exercise.dictation.view.DictationReportView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DictationReportPresenterImpl.
 */
public interface DictationReportPresenter {
    void attachView(DictationReportView view);

    void detachView();

    void getDictationResult(int id);
}

