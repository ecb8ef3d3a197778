/*
 * Claims playback items whose date is null or empty as course rows of view type 0, inflated from
 * item_playback_list_body; PlayBackTitleDelegate takes exactly the opposite set, the dated items.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.text.TextUtils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.widget.AdapterDelegate;

public class PlayBackContentDelegate implements AdapterDelegate<PlayBackListResp.ResultsBean> {
    @Override
    public boolean isForViewType(PlayBackListResp.ResultsBean item, int viewType, int position) {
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
