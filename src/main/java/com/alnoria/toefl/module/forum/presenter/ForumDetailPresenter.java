package com.alnoria.toefl.module.forum.presenter;

import com.alnoria.toefl.module.forum.view.ForumDetailView;

/**
 * Presenter contract: the screen attaches itself, calls these to load or submit, and gets the
 * results back through its view. Implemented by ForumDetailPresenterImpl.
 */
public interface ForumDetailPresenter {
    void attachView(ForumDetailView view);

    void detachView();

    void getForumDetail(int topicId,int page,int pageSize);

    void submitForumDetail(int topicId,String replyContent);
}

