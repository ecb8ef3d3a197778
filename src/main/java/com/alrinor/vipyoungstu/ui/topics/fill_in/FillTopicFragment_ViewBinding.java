/*
 * Connects FillTopicFragment's fields to views in its inflated layout and sends button clicks to
 * its onViewClicked, then undoes both in unbind. The constructor runs on the UI thread with the
 * fragment's root view, and the fragment keeps the returned Unbinder to call in onDestroyView.
 */
package com.alrinor.vipyoungstu.ui.topics.fill_in;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.flowlayout.FlowLayout;

public class FillTopicFragment_ViewBinding implements Unbinder {
  private FillTopicFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View view7f090091;

  @UiThread
  public FillTopicFragment_ViewBinding(final FillTopicFragment target, View source) {
    this.target = target;

    View view;
    target.fillInFlowLayout = Utils.findRequiredViewAsType(source, R.id.fill_in_flow_layout, "field 'fillInFlowLayout'", FlowLayout.class);
    // One lookup serves both the button field and its click handler; a missing id makes it throw
    // with this description.
    view = Utils.findRequiredView(source, R.id.fill_in_btn, "field 'fillInBtn' and method 'onViewClicked'");
    target.fillInBtn = Utils.castView(view, R.id.fill_in_btn, "field 'fillInBtn'", Button.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillTopicFragment target = this.target;
    // A second call finds the target already cleared and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillInFlowLayout = null;
    target.fillInBtn = null;

    view7f090091.setOnClickListener(null);
    view7f090091 = null;
  }
}
