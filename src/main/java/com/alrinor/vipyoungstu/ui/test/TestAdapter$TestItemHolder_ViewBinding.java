/*
 * Connects a TestAdapter card holder to the color line, the name-and-time text and the score text
 * inside its row view, and releases them in unbind, which works only once.
 */
package com.alrinor.vipyoungstu.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class TestAdapter$TestItemHolder_ViewBinding implements Unbinder {
    private TestAdapter.TestItemHolder target;

    @UiThread
    public TestAdapter$TestItemHolder_ViewBinding(TestAdapter.TestItemHolder target, View source) {
        this.target = target;

        // The color line is looked up as a plain View, so no type check is made for it; the two
        // text views must be TextViews or the lookup throws.
        target.itemLeftcolorLine = Utils.findRequiredView(source, R.id.item_test_left_color_line, "field 'itemLeftcolorLine'");
        target.itemTestNameTime = Utils.findRequiredViewAsType(source, R.id.item_test_name_time, "field 'itemTestNameTime'", TextView.class);
        target.itemTestScore = Utils.findRequiredViewAsType(source, R.id.item_test_score, "field 'itemTestScore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestAdapter.TestItemHolder target = this.target;
        // Because target is nulled just below, calling unbind a second time reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLeftcolorLine = null;
        target.itemTestNameTime = null;
        target.itemTestScore = null;
    }
}
