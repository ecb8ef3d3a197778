/*
 * Connects OneToOneGroupActivity's annotated fields to views found under a source view and sends
 * taps on the title view to onViewClicked through a debouncing listener. unbind reverses this by
 * clearing every bound field and the title's click listener, and it can succeed only once per
 * binding.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class OneToOneGroupActivity_ViewBinding implements Unbinder {
    private OneToOneGroupActivity target;

    private View view2131296733;

    @UiThread
    public OneToOneGroupActivity_ViewBinding(OneToOneGroupActivity target) {
        // With no explicit source, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OneToOneGroupActivity_ViewBinding(final OneToOneGroupActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails if the view is missing, and the description names the field and method
        // that need it.
        view = Utils.findRequiredView(source, R.id.title_name, "field 'titleName' and method 'onViewClicked'");
        target.titleName = Utils.castView(view, R.id.title_name, "field 'titleName'", TextView.class);
        // The title view is kept so unbind can detach its listener later.
        view2131296733 = view;
        // The debouncing listener suppresses rapid repeat clicks before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.oneToOneFroupTopicRv = Utils.findRequiredViewAsType(source, R.id.one_to_one_froup_topic_content, "field 'oneToOneFroupTopicRv'", LinearLayout.class);
        target.oneToOneFroupTopicRefresh = Utils.findRequiredViewAsType(source, R.id.one_to_one_froup_topic_refresh, "field 'oneToOneFroupTopicRefresh'", CustomSwipeRefreshLayout.class);
        target.itemEmptyTv = Utils.findRequiredViewAsType(source, R.id.item_empty_tv, "field 'itemEmptyTv'", TextView.class);
        target.emptyLay = Utils.findRequiredViewAsType(source, R.id.empty_lay, "field 'emptyLay'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneToOneGroupActivity target = this.target;
        // A second unbind call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleName = null;
        target.oneToOneFroupTopicRv = null;
        target.oneToOneFroupTopicRefresh = null;
        target.itemEmptyTv = null;
        target.emptyLay = null;

        // Detaching the listener drops its reference to the activity.
        view2131296733.setOnClickListener(null);
        view2131296733 = null;
    }
}
