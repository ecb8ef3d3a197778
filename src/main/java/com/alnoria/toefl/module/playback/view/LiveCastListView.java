package com.alnoria.toefl.module.playback.view;

import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: LiveCastListPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by LiveCastListFragment.
 */
public interface LiveCastListView {
    void bindLiveCastData(List<LiveCastResp.ResultsBean> response);

    void responseStatus(int status);

    void bindLiveCastDetail(LiveCastDetail response, int position);

    void bindLiveCastDetailFailure(BaseInfo info, int position);

    void isFailure(int requestType, int code, BaseInfo baseInfo);

    void bindBookLiveCast(int position, BookLiveCastResp response);
}

