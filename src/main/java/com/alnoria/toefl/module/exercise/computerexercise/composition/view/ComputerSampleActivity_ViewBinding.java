/*
 * Binds the header image, teacher name and sample answer views of a ComputerSampleActivity by id
 * from a source view, and unbind clears them again. The one-argument constructor searches the
 * activity's decor view.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.CircularImage;

public class ComputerSampleActivity_ViewBinding implements Unbinder {
  private ComputerSampleActivity target;

  @UiThread
  public ComputerSampleActivity_ViewBinding(ComputerSampleActivity target) {
    // Uses the whole window as the search root, so this only works after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerSampleActivity_ViewBinding(ComputerSampleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted string
    // names the field in that error.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircularImage.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.sampleAnswer = Utils.findRequiredViewAsType(source, R.id.sample_answer, "field 'sampleAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerSampleActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.teacherName = null;
    target.sampleAnswer = null;
  }
}
