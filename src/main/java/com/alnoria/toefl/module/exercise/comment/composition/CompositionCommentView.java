package com.alnoria.toefl.module.exercise.comment.composition;

import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: CompositionCommentPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by CompositionCommentActivity.
 */
public interface CompositionCommentView {
    void bindComment(TongueCommentResp resp);

    void bindDelComment(BaseResp delComment);

    void bindSubmitComment(BaseResp baseResp_r);

    void bindAnwesomeSuccess(BaseResp baseResp_s);

    void bindAnwesomeFailure(BaseResp baseResp);

    void isFailure(int requestCode, int errorNo, BaseInfo info);
}

