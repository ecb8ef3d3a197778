/*
 * Claims playback items with a non-empty date as header rows of view type 1, inflated from
 * item_playback_list_title; PlayBackCourseAdapter fills them with the date and pins that type.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.text.TextUtils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.widget.AdapterDelegate;

public class PlayBackTitleDelegate implements AdapterDelegate<PlayBackListResp.ResultsBean> {
    @Override
    public boolean isForViewType(PlayBackListResp.ResultsBean item, int viewType, int position) {
        return !TextUtils.isEmpty(item.getDate());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_playback_list_title;
    }
}
