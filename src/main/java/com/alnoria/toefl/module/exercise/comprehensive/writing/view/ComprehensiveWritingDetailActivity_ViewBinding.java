/*
 * Assigns the detail activity's four TextView fields from its layout and clears them on unbind;
 * each lookup is required, so a missing id or a view that is not a TextView fails while binding
 * rather than later as a null field.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComprehensiveWritingDetailActivity_ViewBinding implements Unbinder {
  private ComprehensiveWritingDetailActivity target;

  @UiThread
  public ComprehensiveWritingDetailActivity_ViewBinding(ComprehensiveWritingDetailActivity target) {
    // With no root given, the activity's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComprehensiveWritingDetailActivity_ViewBinding(ComprehensiveWritingDetailActivity target,
      View source) {
    this.target = target;

    target.mCompositionTitle = Utils.findRequiredViewAsType(source, R.id.composition_title, "field 'mCompositionTitle'", TextView.class);
    target.mSpendTime = Utils.findRequiredViewAsType(source, R.id.spend_time, "field 'mSpendTime'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.created_time, "field 'mCreatedTime'", TextView.class);
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprehensiveWritingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above; no
    // listeners are attached here, so only the field references need releasing.
    this.target = null;

    target.mCompositionTitle = null;
    target.mSpendTime = null;
    target.mCreatedTime = null;
    target.mAnswer = null;
  }
}
