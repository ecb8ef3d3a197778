package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionShareView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ComputerCompositionSharePresenterImpl.
 */
public interface ComputerCompositionSharePresenter {
    void attachView(ComputerCompositionShareView v);

    void detachView();

    void getShareRecord(int exerciseId, int exerciseAnswerId, int pageNo, int pageSize);

    void share(int postId);

    void deleteShare(int postId);

    void judgeAddPlan(int exerciseId);
}

