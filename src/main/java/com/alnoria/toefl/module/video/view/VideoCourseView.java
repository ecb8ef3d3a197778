package com.alnoria.toefl.module.video.view;

import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: VideoCoursePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by VideoCourseActivity.
 */
public interface VideoCourseView {
    void bindVideoCourseDetail(VideoCourseDetailResp resp);

    void bindJoinFree(BaseInfo baseInfo);

    void bindJoinAgain(BaseInfo baseInfo);

    void bindGoodsInfo(GoodsInfo goodsInfo);

    void isFailure(int type, int code, BaseInfo baseInfo);
}
