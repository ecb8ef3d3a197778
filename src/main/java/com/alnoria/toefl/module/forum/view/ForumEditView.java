package com.alnoria.toefl.module.forum.view;

import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: ForumEditPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ForumEditActivity.
 */
public interface ForumEditView {
    void isFailure(int type, int errorEvent, BaseInfo baseInfo);

    void bindData(BaseInfo baseInfo);
}

