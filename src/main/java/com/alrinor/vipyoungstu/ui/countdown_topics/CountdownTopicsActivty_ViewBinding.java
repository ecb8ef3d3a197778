/*
 * Wires the countdown-topics screen to its layout. The constructors look up six required views by
 * id under a root view and assign them to the activity's fields. Clicks on the pause image are
 * routed to onViewClicked, and unbind reverses all of this. The one-argument constructor uses the
 * window's decor view as that root, so it must run after the activity's content view is set, or
 * the required lookups throw.
 */
package com.alrinor.vipyoungstu.ui.countdown_topics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;

public class CountdownTopicsActivty_ViewBinding implements Unbinder {
    private CountdownTopicsActivty target;

    /**
     * Kept apart from the activity field so that unbind can still detach the click listener after
     * the field is nulled.
     */
    private View topicsPausView;

    @UiThread
    public CountdownTopicsActivty_ViewBinding(CountdownTopicsActivty activty) {
        this(activty, activty.getWindow().getDecorView());
    }

    @UiThread
    public CountdownTopicsActivty_ViewBinding(final CountdownTopicsActivty target, View source) {
        this.target = target;

        target.topicsTimeCountdown = Utils.findRequiredViewAsType(source, R.id.topics_time_countdown, "field 'topicsTimeCountdown'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.topics_paus, "field 'topicsPaus' and method 'onViewClicked'");
        target.topicsPaus = Utils.castView(view, R.id.topics_paus, "field 'topicsPaus'", ImageView.class);
        topicsPausView = view;
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled, so a quick double tap on pause calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.topicsNumberProgress = Utils.findRequiredViewAsType(source, R.id.topics_number_progress, "field 'topicsNumberProgress'", ProgressBar.class);
        target.topicsNumber = Utils.findRequiredViewAsType(source, R.id.topics_number, "field 'topicsNumber'", TextView.class);
        target.countdownTopicsViewPage = Utils.findRequiredViewAsType(source, R.id.countdown_topics_view_page, "field 'countdownTopicsViewPage'", CustomViewPager.class);
        target.countdownTopicsScoreMsg = Utils.findRequiredViewAsType(source, R.id.countdown_topics_socre_msg, "field 'countdownTopicsScoreMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountdownTopicsActivty target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicsTimeCountdown = null;
        target.topicsPaus = null;
        target.topicsNumberProgress = null;
        target.topicsNumber = null;
        target.countdownTopicsViewPage = null;
        target.countdownTopicsScoreMsg = null;

        // Removing the listener drops the anonymous listener's hold on the activity through
        // target.
        topicsPausView.setOnClickListener(null);
        topicsPausView = null;
    }
}
