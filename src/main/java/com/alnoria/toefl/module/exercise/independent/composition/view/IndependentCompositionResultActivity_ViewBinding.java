/*
 * Connects the result activity's annotated fields and its OnClick method to views found in a
 * source hierarchy. The one-argument constructor uses the window's decor view as that source. Each
 * view is looked up by id and cast to its field's type. The three clickable views also get a
 * debouncing listener that forwards to OnClick, and they are kept so unbind can detach those
 * listeners. unbind clears every field and listener and can succeed only once.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.PullListView;

public class IndependentCompositionResultActivity_ViewBinding implements Unbinder {
  private IndependentCompositionResultActivity target;

  /**
   * This and the next two view fields are kept only so that unbind can remove the listeners set on
   * them.
   */
  private View view2131296805;

  private View view2131297749;

  private View view2131298582;

  @UiThread
  public IndependentCompositionResultActivity_ViewBinding(IndependentCompositionResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentCompositionResultActivity_ViewBinding(final IndependentCompositionResultActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent from the hierarchy, the lookup throws. The quoted text names the field
    // and method in that error message.
    target.xmPgLv = Utils.findRequiredViewAsType(source, R.id.xm_pg_lv, "field 'xmPgLv'", PullListView.class);
    view = Utils.findRequiredView(source, R.id.have_no_wifi, "field 'haveNoWifi' and method 'OnClick'");
    target.haveNoWifi = Utils.castView(view, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    view2131296805 = view;
    // DebouncingOnClickListener merges rapid repeat taps into one, so OnClick does not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    target.diving = Utils.findRequiredView(source, R.id.diving, "field 'diving'");
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'OnClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    view2131298582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'OnClick'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", TextView.class);
    view2131297749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.questionInfo = Utils.findRequiredViewAsType(source, R.id.question_info, "field 'questionInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentCompositionResultActivity target = this.target;
    // A second unbind finds target already null and throws here instead of clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xmPgLv = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.diving = null;
    target.tvTryAgain = null;
    target.questionTitle = null;
    target.record = null;
    target.question = null;
    target.questionInfo = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // onto it.
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
    view2131297749.setOnClickListener(null);
    view2131297749 = null;
  }
}
