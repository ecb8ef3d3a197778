package com.alnoria.toefl.module.exercise.independent.share;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by IndependentTongueSharePresenterImpl.
 */
public interface IndependentTongueSharePresenter {
    void getTongueShare(int type,int sort,int page,int question_id);

    void isAnwesome(int shareId, boolean isAwesome);

    void judgeAddPlan(int questionId);

    void attachView(IndependentTongueShareView mvpView);

    void detachView();
}

