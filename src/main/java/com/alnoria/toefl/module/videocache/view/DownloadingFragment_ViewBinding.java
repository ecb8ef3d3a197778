/*
 * Fills DownloadingFragment's annotated view fields from its inflated layout and routes taps on
 * the start-all and pause-all buttons to its click method. The constructor fails if a required
 * view is missing or has the wrong type. unbind nulls those fields, removes both listeners, and
 * may run only once.
 */
package com.alnoria.toefl.module.videocache.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;

    /**
     * Kept so unbind can remove the pause_all listener.
     */
    private View view2131297527;

    /**
     * Kept so unbind can remove the start_all listener.
     */
    private View view2131298002;

    @UiThread
    public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.downloading_list, "field 'recyclerView'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.pause_all, "field 'pauseAll' and method 'click'");
        target.pauseAll = Utils.castView(view, R.id.pause_all, "field 'pauseAll'", TextView.class);
        view2131297527 = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first has finished
        // dispatching, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_all, "field 'startAll' and method 'click'");
        target.startAll = Utils.castView(view, R.id.start_all, "field 'startAll'", TextView.class);
        view2131298002 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.downloadManage = Utils.findRequiredViewAsType(source, R.id.download_manage, "field 'downloadManage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadingFragment target = this.target;
        // A second call throws, because the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields become null here; showView and setButtonStatus check for this
        // before touching them.
        target.recyclerView = null;
        target.noData = null;
        target.pauseAll = null;
        target.startAll = null;
        target.downloadManage = null;

        view2131297527.setOnClickListener(null);
        view2131297527 = null;
        view2131298002.setOnClickListener(null);
        view2131298002 = null;
    }
}
