package com.alnoria.toefl.module.playback.view;

import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: PlayBackListPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by PlayBackListFragment.
 */
public interface PlayBackListView {
    void bindPlayBackDetail(PlayBackDetailResp playBackDetailResp, int courseId, int position);

    void bindPlayBackDetailFailure(BaseInfo baseInfo, int position);

    void isFailure(int requestCode, int errorCode, BaseInfo baseInfo);

    void getPlayBackData(List<PlayBackListResp.ResultsBean> playBackListResp);

    void bindBookLiveCast(int position, BookLiveCastResp bookLiveCastResp);

    void bindLiveCastDetail(LiveCastDetail liveCastDetail, int position);

    void responseStatus(int code);

    void bindLiveCastDetailFailure(BaseInfo baseInfo, int position);
}

