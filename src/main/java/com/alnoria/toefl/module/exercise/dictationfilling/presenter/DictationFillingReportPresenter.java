package com.alnoria.toefl.module.exercise.dictationfilling.presenter;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DictationFillingReportPresenterImpl.
 */
public interface DictationFillingReportPresenter {
    void getDictationResult(int groupId);
}

