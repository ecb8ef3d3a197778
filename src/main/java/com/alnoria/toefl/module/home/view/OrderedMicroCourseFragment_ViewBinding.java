/*
 * Connects OrderedMicroCourseFragment's view fields to views found under a given root, and sends
 * list item clicks to its onItemClick. The constructor looks up each id as a required view of the
 * expected type. unbind nulls those fields and removes the click listener, and a second call
 * throws.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class OrderedMicroCourseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks bindings that are already cleared.
     */
    private OrderedMicroCourseFragment target;

    /**
     * Keeps the list view so unbind can still remove its listener after the fragment's field has
     * been nulled.
     */
    private View recyclerView;

    @UiThread
    public OrderedMicroCourseFragment_ViewBinding(final OrderedMicroCourseFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method in the exception thrown when no view has this
        // id.
        view = Utils.findRequiredView(source, R.id.recyclerView, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.recyclerView, "field 'listView'", ListView.class);
        recyclerView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(position);
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderedMicroCourseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.listView = null;
        target.refresh = null;
        target.icon = null;
        target.tip = null;
        target.noData = null;

        ((AdapterView<?>) recyclerView).setOnItemClickListener(null);
        recyclerView = null;
    }
}
