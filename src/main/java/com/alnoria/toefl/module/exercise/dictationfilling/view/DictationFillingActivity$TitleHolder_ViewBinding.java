/*
 * Wires the dictation screen's title-bar views into a TitleHolder. The constructor looks up the
 * title text, the time counter and the title layout in the source view, failing if any of them is
 * missing. Taps on the counter call the holder's click method through a debouncing listener.
 * unbind clears those fields and the counter's listener and may be called only once: a second call
 * throws, because target has already been set to null.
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

public class DictationFillingActivity$TitleHolder_ViewBinding implements Unbinder {
  private DictationFillingActivity.TitleHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewTimeCount;

  @UiThread
  public DictationFillingActivity$TitleHolder_ViewBinding(final DictationFillingActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    viewTimeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictationFillingActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    viewTimeCount.setOnClickListener(null);
    viewTimeCount = null;
  }
}
