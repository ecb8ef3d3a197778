/*
 * Binds a TitleHolder of DictationFillingAnalysisActivity to the title views found under source
 * and routes debounced clicks on the time counter to the holder's click method. unbind clears the
 * three view fields and removes that listener, and throws IllegalStateException if called again.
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

public class DictationFillingAnalysisActivity$TitleHolder_ViewBinding implements Unbinder {
  private DictationFillingAnalysisActivity.TitleHolder target;

  /**
   * The one view given a listener, kept so unbind can detach it.
   */
  private View timeCountView;

  @UiThread
  public DictationFillingAnalysisActivity$TitleHolder_ViewBinding(final DictationFillingAnalysisActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    // The time counter is found untyped, cast to TextView, and the same instance receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    timeCountView = view;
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
    DictationFillingAnalysisActivity.TitleHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
