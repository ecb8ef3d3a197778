/*
 * Binds ComputerExerciseCompositionActivity's annotated fields and handlers to its layout. The
 * one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * constructor finds each required view by id, casts it and assigns it to the activity. It wires
 * clicks on the save and record views to click, and text changes in the input box to
 * onTextChanged. The views that carry listeners, and the text watcher, are kept in fields so
 * unbind can detach exactly those listeners after clearing the activity's fields.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComputerExerciseCompositionActivity_ViewBinding implements Unbinder {
  private ComputerExerciseCompositionActivity target;

  private View view2131297912;

  private View view2131296904;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added; only onTextChanged forwards, and the before and after callbacks do nothing.
   */
  private TextWatcher view2131296904TextWatcher;

  private View view2131297749;

  @UiThread
  public ComputerExerciseCompositionActivity_ViewBinding(ComputerExerciseCompositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseCompositionActivity_ViewBinding(
      final ComputerExerciseCompositionActivity target, View source) {
    this.target = target;

    View view;
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    // ButterKnife's findRequiredView throws with this description if the id is absent, so a layout
    // without save, input_content or record fails here during binding rather than later.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'click'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view2131297912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.vocabularyNumber = Utils.findRequiredViewAsType(source, R.id.vocabulary_number, "field 'vocabularyNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_content, "field 'inputContent' and method 'onTextChanged'");
    target.inputContent = Utils.castView(view, R.id.input_content, "field 'inputContent'", EditText.class);
    view2131296904 = view;
    view2131296904TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296904TextWatcher);
    target.haveNoWifi = Utils.findRequiredViewAsType(source, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'click'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", TextView.class);
    view2131297749 = view;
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
    ComputerExerciseCompositionActivity target = this.target;
    // Unbinding twice is rejected: the first call sets target to null, so the second call sees
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTitle = null;
    target.question = null;
    target.save = null;
    target.vocabularyNumber = null;
    target.inputContent = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.record = null;

    view2131297912.setOnClickListener(null);
    view2131297912 = null;
    ((TextView) view2131296904).removeTextChangedListener(view2131296904TextWatcher);
    view2131296904TextWatcher = null;
    view2131296904 = null;
    view2131297749.setOnClickListener(null);
    view2131297749 = null;
  }
}
