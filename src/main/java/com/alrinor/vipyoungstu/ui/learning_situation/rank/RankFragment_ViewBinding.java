/*
 * Connects the annotated view fields of RankFragment to the views in its inflated layout, and
 * clears them again later. The constructor looks up each id in the given root view and casts it to
 * the field's type. If a view is absent or has the wrong type, it fails with a message that names
 * the field. unbind sets the same nine fields to null and can succeed only once for each binding.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class RankFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind sets it to null, which is how a second unbind is detected.
     */
    private RankFragment target;

    @UiThread
    public RankFragment_ViewBinding(RankFragment target, View source) {
        this.target = target;

        // Each lookup must succeed: a missing id or a wrong view type throws an exception rather
        // than leaving the field null.
        target.fragmentRankDateRv = Utils.findRequiredViewAsType(source, R.id.fragment_rank_date_rv, "field 'fragmentRankDateRv'", RecyclerView.class);
        target.itemRankDateWeek = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date_week, "field 'itemRankDateWeek'", TextView.class);
        target.itemRankDate = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date, "field 'itemRankDate'", TextView.class);
        target.itemRankDateLay = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_date_lay, "field 'itemRankDateLay'", LinearLayout.class);
        target.fragmentRankDateLayout = Utils.findRequiredViewAsType(source, R.id.fragment_rank_date_layout, "field 'fragmentRankDateLayout'", LinearLayout.class);
        target.fragmentRankDataLay = Utils.findRequiredViewAsType(source, R.id.fragment_rank_data_Lay, "field 'fragmentRankDataLay'", LinearLayout.class);
        target.fragmentRankRefresh = Utils.findRequiredViewAsType(source, R.id.fragment_rank_refresh, "field 'fragmentRankRefresh'", CustomSwipeRefreshLayout.class);
        target.fragmentRankNodataTv = Utils.findRequiredViewAsType(source, R.id.fragment_rank_nodata_tv, "field 'fragmentRankNodataTv'", TextView.class);
        target.fragmentRankNodataLay = Utils.findRequiredViewAsType(source, R.id.fragment_rank_nodata_Lay, "field 'fragmentRankNodataLay'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // RankFragment calls unbind from onDestroyView, so these fields stay null until the next
        // bind. The fragment therefore holds no views after its view is destroyed.
        target.fragmentRankDateRv = null;
        target.itemRankDateWeek = null;
        target.itemRankDate = null;
        target.itemRankDateLay = null;
        target.fragmentRankDateLayout = null;
        target.fragmentRankDataLay = null;
        target.fragmentRankRefresh = null;
        target.fragmentRankNodataTv = null;
        target.fragmentRankNodataLay = null;
    }
}
