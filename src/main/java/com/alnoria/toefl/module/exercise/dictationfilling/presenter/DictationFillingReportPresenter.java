package com.alnoria.toefl.module.exercise.dictationfilling.presenter;

import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingReportView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DictationFillingReportPresenterImpl.
 */
public interface DictationFillingReportPresenter {
    void attachView(DictationFillingReportView view);

    void detachView();

    void getDictationResult(int groupId);
}

