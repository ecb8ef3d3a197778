package com.alnoria.toefl.module.exercise.comment.composition;

import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentParam;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by CompositionCommentPresenterImpl.
 */
public interface CompositionCommentPresenter {
    void getComment(int checkId, int type, int page, int pageSize);

    void delComment(int commentId);

    void submitComment(TongueCommentParam commentParam);

    void isAnwesome(int answerId, boolean isAwesome);

    void attachView(CompositionCommentView mvpView);

    void detachView();
}

