/*
 * Wires a TitleHolder1's four view fields to views found under a source view, and sends clicks on
 * the time counter and on the back icon to the holder's click method. It keeps both clicked views
 * so that unbind can detach their listeners, and unbind may run only once.
 */
package com.alnoria.toefl.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class BaseActivity$TitleHolder1_ViewBinding implements Unbinder {
  private BaseActivity.TitleHolder1 target;

  private View view2131298128;

  private View view2131296972;

  @UiThread
  public BaseActivity$TitleHolder1_ViewBinding(final BaseActivity.TitleHolder1 target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so an error for a missing
    // view says what needed it.
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    // This view is kept only so that unbind can remove the listener set next.
    view2131298128 = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_1, "method 'click'");
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity.TitleHolder1 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCount = null;
    target.rlTitle = null;
    target.pb = null;
    target.tv_num = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // holder through the anonymous listeners.
    view2131298128.setOnClickListener(null);
    view2131298128 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
  }
}
