package com.alnoria.toefl.module.livecast.view;

import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: PlayerPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by PlayerActivity.
 */
public interface PlayerView {
    void isFailure(int state, int requestCode, BaseInfo baseInfo);
}
