/*
 * Connects an IndependentCompositionActivity.TitleHolder to its title bar views. The constructor
 * finds the title text, the timer text and the title layout under the given source view, stores
 * them in the holder, and sends debounced timer clicks to the holder's click method. unbind undoes
 * all of this once.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class IndependentCompositionActivity$TitleHolder_ViewBinding implements Unbinder {
  private IndependentCompositionActivity.TitleHolder target;

  /**
   * Holds the timer view so unbind can still remove its click listener after the holder's own
   * field has been nulled.
   */
  private View view2131298128;

  @UiThread
  public IndependentCompositionActivity$TitleHolder_ViewBinding(
      final IndependentCompositionActivity.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    view2131298128 = view;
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
    IndependentCompositionActivity.TitleHolder target = this.target;
    // Clearing target on the first call makes any second unbind fail here instead of detaching
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    view2131298128.setOnClickListener(null);
    view2131298128 = null;
  }
}
