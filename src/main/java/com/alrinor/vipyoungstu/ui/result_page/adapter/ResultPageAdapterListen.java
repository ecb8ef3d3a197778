/*
 * Receives voice-icon taps from result rows; the flag is true for topic audio and false for user
 * recordings.
 */
package com.alrinor.vipyoungstu.ui.result_page.adapter;

import android.widget.ImageView;

import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;

public interface ResultPageAdapterListen {

    //声音点击事件
    void itemClickVoice(ResultPageWrongTopic topic, ImageView view, boolean isOriginalVoice);
}
