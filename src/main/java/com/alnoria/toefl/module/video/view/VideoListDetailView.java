package com.alnoria.toefl.module.video.view;

import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;
import com.alnoria.toefl.module.videocache.model.DownLoadStatusEvent;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: VideoListDetailPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by VideoListDetailActivity.
 */
public interface VideoListDetailView {
    void bindVideoListDetail(VideoListDetailResp videoListDetailResp);

    void isFailure(int reqcode, int errorcode, BaseInfo baseInfo);

    void bindVideoDetail(PlayBackDetailResp playBackDetailResp);

    void bindPlayBackDetailFailure(BaseInfo baseInfo, int requestcode);

    void bindDownloadStatus(DownLoadStatusEvent event);
}

