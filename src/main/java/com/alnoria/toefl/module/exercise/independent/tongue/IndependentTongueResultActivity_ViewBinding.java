/*
 * Connects IndependentTongueResultActivity's fields to views under a source view and sends clicks
 * on three views to onclickeds. tv_try_again is looked up only for its listener, so no activity
 * field receives it. unbind clears six fields and three listeners, and a second call throws.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class IndependentTongueResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on that to reject a repeated call.
   */
  private IndependentTongueResultActivity target;

  private View view2131296805;

  private View view2131298478;

  private View view2131298582;

  @UiThread
  public IndependentTongueResultActivity_ViewBinding(IndependentTongueResultActivity target) {
    // The decor view spans the whole window, so every id in the layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentTongueResultActivity_ViewBinding(final IndependentTongueResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.rl_try_again = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rl_try_again'", RelativeLayout.class);
    // have_no_wifi is both a field and a click target, so it is looked up once as a View and then
    // cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.have_no_wifi, "field 'have_no_wifi' and method 'onclickeds'");
    target.have_no_wifi = Utils.castView(view, R.id.have_no_wifi, "field 'have_no_wifi'", LinearLayout.class);
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickeds(p0);
      }
    });
    target.rl_pb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rl_pb'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onclickeds'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    view2131298478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickeds(p0);
      }
    });
    target.lv_record = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lv_record'", ListView.class);
    // The activity has no field for tv_try_again, so view2131298582 is the only reference kept to
    // it and is needed to remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onclickeds'");
    view2131298582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickeds(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentTongueResultActivity target = this.target;
    // Reading and then nulling the target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_try_again = null;
    target.have_no_wifi = null;
    target.rl_pb = null;
    target.tv_content = null;
    target.tvRecord = null;
    target.lv_record = null;

    // Listeners are removed through the stored views because the activity's fields were just
    // nulled.
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131298478.setOnClickListener(null);
    view2131298478 = null;
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
