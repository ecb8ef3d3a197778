package com.alnoria.toefl.module.forum.view;

import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ForumPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ForumActivity.
 */
public interface ForumView {
    void bindForumPosts(ForumPosts bean);

    void isFailure(int type, int errorCode, BaseInfo bean);
}

