package com.alnoria.toefl.module.exercise.prestudy.presenter;

import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyReq;
import com.alnoria.toefl.module.exercise.prestudy.view.PreStudyView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by PreStudyPresenterImpl.
 */
public interface PreStudyPresenter {
    void attachView(PreStudyView view);

    void detachView();

    void getPreStudy(int questionId);

    void savePreStudy(PreStudyReq request);
}

