package com.alnoria.toefl.module.playback.view;

import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.model.SearchHistory;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: PlayBackSearchPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by PlayBackSearchActivity.
 */
public interface PlayBackSearchView {
    void getSearchResult(List<PlayBackListResp.ResultsBean> playBacks);

    void bindPlayBackDetail(PlayBackDetailResp playBackDetailResp, int planId, int status);

    void bindPlayBackDetailFailure(BaseInfo info, int position);

    void getFindAllData(List<SearchHistory> searchHistories);

    void isFailure(int requestType, int state, BaseInfo base);

    void responseStatus(int status);

    void bindBookLiveCast(int position, BookLiveCastResp bookLiveCastResp);

    void bindLiveCastDetail(LiveCastDetail liveDetail, int position);

    void bindLiveCastDetailFailure(BaseInfo info, int position);
}

