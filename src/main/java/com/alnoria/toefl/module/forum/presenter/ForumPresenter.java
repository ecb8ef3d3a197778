package com.alnoria.toefl.module.forum.presenter;

import com.alnoria.toefl.module.forum.view.ForumView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ForumPresenterImpl.
 */
public interface ForumPresenter {
    void attachView(ForumView view);

    void detachView();

    void getForumPosts(int nodeId, int page, int pageSize);
}

