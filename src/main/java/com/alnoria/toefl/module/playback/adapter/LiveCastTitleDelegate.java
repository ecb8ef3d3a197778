/*
 * Claims live-cast items that have a non-empty date as section header rows of view type 1,
 * inflated from item_playback_list_title and showing that date as the title.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.text.TextUtils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.widget.AdapterDelegate;

public class LiveCastTitleDelegate implements AdapterDelegate<LiveCastResp.ResultsBean> {
    @Override
    public boolean isForViewType(LiveCastResp.ResultsBean item, int viewType, int position) {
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
