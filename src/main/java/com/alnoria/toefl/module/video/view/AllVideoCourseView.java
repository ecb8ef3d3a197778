package com.alnoria.toefl.module.video.view;

import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: AllVideoCoursePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by AllVideoCourseActivity.
 */
public interface AllVideoCourseView {
    void bindVideoCourse(VideoListReq videoListReq);

    void isFailure(int type, int code, BaseInfo baseInfo);
}

