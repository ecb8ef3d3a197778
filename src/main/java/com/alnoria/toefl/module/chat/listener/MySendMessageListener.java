/*
 * RongIM hands each outgoing message to onSend; the message returned here is the one sent.
 */
package com.alnoria.toefl.module.chat.listener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 发消息前的监听：消息原样发出。
 */
public class MySendMessageListener implements RongIM.OnSendMessageListener {

    @Override
    public Message onSend(Message message) {
        return message;
    }
}
