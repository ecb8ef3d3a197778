/*
 * Connects the three views of the template screen to the activity's fields by resource id and
 * clears them again on unbind. The single-argument constructor searches the window's decor view.
 * Each lookup requires the view to exist with the stated type.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class TemplateOverrideActivity_ViewBinding implements Unbinder {
  private TemplateOverrideActivity target;

  @UiThread
  public TemplateOverrideActivity_ViewBinding(TemplateOverrideActivity target) {
    // Uses the whole window's view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateOverrideActivity_ViewBinding(TemplateOverrideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateOverrideActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnExercise = null;
  }
}
