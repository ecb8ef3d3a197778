/*
 * RongIM calls onMessageClick for each message tapped in a conversation; this implementation does
 * nothing else with the click.
 */
package com.alnoria.toefl.module.chat.listener;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 会话界面点击消息的监听：返回 false，交给聊天界面按默认方式处理。
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }
}
