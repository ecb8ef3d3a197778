package com.alnoria.toefl.module.forum.presenter;

import com.alnoria.toefl.module.forum.view.ForumEditView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ForumEditPresenterImpl.
 */
public interface ForumEditPresenter {
    void attachView(ForumEditView view);

    void detachView();

    void postForum(String title,String content, int nodeId);
}

