package com.alnoria.toefl.module.exercise.comment.tongue;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by TongueCommentPresenterImpl.
 */
public interface TongueCommentPresenter {
    void getComment(int p, int pageSize, int editionId, int termId);

    void delComment(int id);

    void submitComment(TongueCommentParam param);

    void isAnwesome(int id, boolean isAnwesome);

    void attachView(TongueCommentView view);

    void detachView();
}

