/*
 * Butter Knife binding for the activity's custom title holder. The constructor looks up three
 * required views under source, type-checks them and stores them on the holder. It also routes taps
 * on time_count to TitleHolder.click. unbind clears every stored field and detaches that click
 * listener, so the holder no longer reaches the views.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DictationFillingWrongActivity$TitleHolder_ViewBinding implements Unbinder {
  private DictationFillingWrongActivity.TitleHolder target;

  private View timeCountView;

  @UiThread
  public DictationFillingWrongActivity$TitleHolder_ViewBinding(
      final DictationFillingWrongActivity.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    timeCountView = view;
    // The view is kept in timeCountView only so unbind can detach this listener later; the
    // listener captures target and forwards every debounced tap to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationFillingWrongActivity.TitleHolder target = this.target;
    // A second unbind fails here. this.target is nulled first, so any later call trips the guard
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
