/*
 * Binds the title-bar views of ComprehensiveWritingActivity.TitleHolder from a source view and
 * sends taps on the time_count view to TitleHolder.click through a debouncing listener. The
 * constructor fills the holder's three fields and keeps the tapped view, so unbind can detach its
 * listener later. Unbind clears target first and throws on a second call, so it can run only once.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComprehensiveWritingActivity$TitleHolder_ViewBinding implements Unbinder {
  private ComprehensiveWritingActivity.TitleHolder target;

  /**
   * Kept apart from target.timeCount so unbind can still reach the view after it nulls the
   * holder's fields.
   */
  private View timeCountView;

  @UiThread
  public ComprehensiveWritingActivity$TitleHolder_ViewBinding(ComprehensiveWritingActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    // Fetched as a plain View because one view serves both the timeCount field and the click
    // method; castView then checks its type.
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
    ComprehensiveWritingActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
