/*
 * Binds IndependentCompositionActivity's annotated fields to views in its layout and connects
 * their listeners. Debounced clicks on save and record go to the activity's onClick, and a
 * TextWatcher passes only onTextChanged on to the activity's handler. unbind works once: it nulls
 * each bound field and removes each listener it attached, using the views it kept for that.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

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

public class IndependentCompositionActivity_ViewBinding implements Unbinder {
  private IndependentCompositionActivity target;

  private View view2131296904;

  /**
   * The watcher instance is kept so unbind can remove exactly the watcher that was added.
   */
  private TextWatcher view2131296904TextWatcher;

  private View view2131297912;

  private View view2131297749;

  @UiThread
  public IndependentCompositionActivity_ViewBinding(IndependentCompositionActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentCompositionActivity_ViewBinding(final IndependentCompositionActivity target,
      View source) {
    this.target = target;

    View view;
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    // A required lookup throws with the quoted field and method names if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view2131297912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vocabularyNumber = Utils.findRequiredViewAsType(source, R.id.vocabulary_number, "field 'vocabularyNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_content, "field 'inputContent' and method 'onTextChanged'");
    target.inputContent = Utils.castView(view, R.id.input_content, "field 'inputContent'", EditText.class);
    view2131296904 = view;
    // beforeTextChanged and afterTextChanged are left empty because the activity only handles
    // onTextChanged.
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
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onClick'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", TextView.class);
    view2131297749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentCompositionActivity target = this.target;
    // Because target was cleared on the first call, a second unbind throws here.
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

    // The saved views are used for cleanup because the activity fields pointing at them were
    // nulled just above.
    view2131297912.setOnClickListener(null);
    view2131297912 = null;
    ((TextView) view2131296904).removeTextChangedListener(view2131296904TextWatcher);
    view2131296904TextWatcher = null;
    view2131296904 = null;
    view2131297749.setOnClickListener(null);
    view2131297749 = null;
  }
}
