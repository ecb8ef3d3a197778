package com.alnoria.toefl.module.message.presenter;

import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.net.response.BaseInfo;

/**
 * Screen side of the MVP pair: MessagePresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by MessageCenterActivity.
 */
public interface MessageView {
    void bindMessage(MessageRespone resp);

    void bindDeleteMessage(BaseInfo object);

    void bindSetHaveRead(BaseInfo object);

    void bindAllMessageHaveRead(BaseInfo object);

    void isFailure(int code, int state, BaseInfo baseInfo);
}

