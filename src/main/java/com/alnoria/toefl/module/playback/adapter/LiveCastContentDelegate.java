/*
 * Claims live-cast items whose date is null or empty as body rows of view type 0, inflated from
 * item_playback_list_body; LiveCastTitleDelegate takes exactly the dated items.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.text.TextUtils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.widget.AdapterDelegate;

public class LiveCastContentDelegate implements AdapterDelegate<LiveCastResp.ResultsBean> {
    @Override
    public boolean isForViewType(LiveCastResp.ResultsBean item, int viewType, int position) {
        return TextUtils.isEmpty(item.getDate());
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_playback_list_body;
    }
}
