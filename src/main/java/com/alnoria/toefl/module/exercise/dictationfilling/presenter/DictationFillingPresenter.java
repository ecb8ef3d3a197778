package com.alnoria.toefl.module.exercise.dictationfilling.presenter;

import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by DictationFillingPresenterImpl.
 */
public interface DictationFillingPresenter {
    void attachView(DictationFillingView view);

    void detachView();

    void submitAnswer(DictationSubmitReq req);

    void getDictationFilling(int groupId);
}

