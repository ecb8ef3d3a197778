/*
 * Finds the eight views of TemplateOverrideExerciseActivity's layout by resource id, assigns them
 * to the activity's fields, and sets those fields back to null on unbind. The one-argument
 * constructor uses the window's decor view as the root and passes it to the two-argument
 * constructor. The stored target is both the link to the activity and the record of whether unbind
 * has already run.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class TemplateOverrideExerciseActivity_ViewBinding implements Unbinder {
  private TemplateOverrideExerciseActivity target;

  @UiThread
  public TemplateOverrideExerciseActivity_ViewBinding(TemplateOverrideExerciseActivity target) {
    // The decor view is the search root, so the activity's content view must already be set when
    // this runs, or the required lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateOverrideExerciseActivity_ViewBinding(TemplateOverrideExerciseActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the source tree the call throws, and the
    // message names the field. The AsType variants also cast, so a view of the wrong class fails
    // here and not later when it is used.
    target.titleCustomView = Utils.findRequiredView(source, R.id.title_custom_view, "field 'titleCustomView'");
    target.etExercise = Utils.findRequiredViewAsType(source, R.id.et_exercise, "field 'etExercise'", EditText.class);
    target.tvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'tvTemplate'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.svTemplate = Utils.findRequiredViewAsType(source, R.id.sv_template, "field 'svTemplate'", ScrollView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateOverrideExerciseActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCustomView = null;
    target.etExercise = null;
    target.tvTemplate = null;
    target.vLine = null;
    target.rlEdit = null;
    target.rlBottom = null;
    target.svTemplate = null;
    target.tvContent = null;
  }
}
