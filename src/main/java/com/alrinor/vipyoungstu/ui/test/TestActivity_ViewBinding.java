/*
 * Fills and clears the three view fields of TestActivity that carry @BindView, looking each one up
 * by id under a root view and checking its type; unbind nulls them and may be called only once.
 */
package com.alrinor.vipyoungstu.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target) {
        // With no root given, the window's decor view is the search root, so any view in the
        // activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name goes into that error message.
        target.testBg = Utils.findRequiredViewAsType(source, R.id.test_bg, "field 'testBg'", ImageView.class);
        target.testRv = Utils.findRequiredViewAsType(source, R.id.test_rv, "field 'testRv'", RecyclerView.class);
        target.toolbarLeftTv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_tv, "field 'toolbarLeftTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestActivity target = this.target;
        // A second unbind throws here instead of doing nothing, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.testBg = null;
        target.testRv = null;
        target.toolbarLeftTv = null;
    }
}
