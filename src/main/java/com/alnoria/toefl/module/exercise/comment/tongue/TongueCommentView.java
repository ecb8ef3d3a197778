package com.alnoria.toefl.module.exercise.comment.tongue;

import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: TongueCommentPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by TongueCommentActivity.
 */
public interface TongueCommentView {
    void isFailure(int key, int status, BaseInfo data);

    void bindComment(TongueCommentResp commentResp);

    void bindDelComment(BaseResp response);

    void bindSubmitComment(BaseResp response);

    void bindAnwesomeSuccess(BaseResp response);

    void bindAnwesomeFailure(BaseResp response);
}

