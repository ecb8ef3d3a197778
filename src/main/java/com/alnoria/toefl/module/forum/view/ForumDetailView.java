package com.alnoria.toefl.module.forum.view;

import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ForumDetailPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ForumDetailActivity.
 */
public interface ForumDetailView {
    void bindForumDetail(ForumDetail forumDetail);

    void bindSubmit(BaseInfo baseInfo);

    void isFailure(int requestCode, int result, BaseInfo baseInfo);
}

