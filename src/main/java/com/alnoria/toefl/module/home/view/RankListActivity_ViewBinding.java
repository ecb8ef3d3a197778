/*
 * Fills RankListActivity's view fields from required views under a root, which defaults to the
 * activity window's decor view, and clears them in unbind. Each lookup gives the view cast to the
 * field's type. No listeners are set here, because the activity registers its own clicks in
 * onCreate.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.CircularImage;
import com.alnoria.toefl.widgets.MyViewPager;

public class RankListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks bindings that are already cleared.
     */
    private RankListActivity target;

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target) {
        // The one-argument form searches the whole window by passing its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target, View source) {
        this.target = target;

        // Each quoted text names the field in the exception thrown when its id is missing.
        target.ll_not_completed = Utils.findRequiredViewAsType(source, R.id.ll_not_completed, "field 'll_not_completed'", LinearLayout.class);
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.tv_goto_job = Utils.findRequiredViewAsType(source, R.id.tv_goto_job, "field 'tv_goto_job'", TextView.class);
        target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
        target.tv_my_time = Utils.findRequiredViewAsType(source, R.id.tv_my_time, "field 'tv_my_time'", TextView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", CircularImage.class);
        target.iv_crown = Utils.findRequiredViewAsType(source, R.id.iv_crown, "field 'iv_crown'", ImageView.class);
        target.rb_1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb_1'", RadioButton.class);
        target.rb_2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb_2'", RadioButton.class);
        target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", ImageView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", MyViewPager.class);
        target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws at the check above.
        this.target = null;

        // Only fields are cleared, because this class registers no listeners.
        target.ll_not_completed = null;
        target.tv_rank = null;
        target.tv_goto_job = null;
        target.tv_my_name = null;
        target.tv_my_time = null;
        target.iv1 = null;
        target.iv_crown = null;
        target.rb_1 = null;
        target.rb_2 = null;
        target.tv_close = null;
        target.vp = null;
        target.swipeRefreshView = null;
    }
}
