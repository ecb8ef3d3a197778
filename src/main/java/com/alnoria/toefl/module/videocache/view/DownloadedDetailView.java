package com.alnoria.toefl.module.videocache.view;

import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: DownloadedDetailPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by DownloadedDetailActivity.
 */
public interface DownloadedDetailView {
    void isFailure(int requestType, int errorCode, BaseInfo baseInfo);

    void bindVideoDetail(PlayBackDetailResp lessonDetailResp, int position);

    void bindPlayBackDetailFailure(BaseInfo baseInfo, int position);
}

