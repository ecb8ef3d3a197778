/*
 * Binds the views of ComputerExerciseTongueResultActivity for Butter Knife. Six views are stored
 * in the activity's fields. Of these, tv_record and have_no_wifi are also click targets, and
 * tv_try_again is bound only as a click target, with no field. All three clicks go to onclickeds
 * through debouncing listeners. unbind clears the fields and removes the three listeners, and may
 * be called only once.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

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

public class ComputerExerciseTongueResultActivity_ViewBinding implements Unbinder {
  private ComputerExerciseTongueResultActivity target;

  private View tvRecordView;

  private View haveNoWifiView;

  /**
   * tv_try_again has no field in the activity, so this is the only reference through which unbind
   * can remove its listener.
   */
  private View tryAgainView;

  @UiThread
  public ComputerExerciseTongueResultActivity_ViewBinding(
      ComputerExerciseTongueResultActivity target) {
    // Uses the decor view as the lookup root, so every id below must be present in the window's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseTongueResultActivity_ViewBinding(
      final ComputerExerciseTongueResultActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the message names the field.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onclickeds'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickeds(p0);
      }
    });
    target.rl_try_again = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rl_try_again'", RelativeLayout.class);
    target.lv_record = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lv_record'", ListView.class);
    view = Utils.findRequiredView(source, R.id.have_no_wifi, "field 'have_no_wifi' and method 'onclickeds'");
    target.have_no_wifi = Utils.castView(view, R.id.have_no_wifi, "field 'have_no_wifi'", LinearLayout.class);
    haveNoWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickeds(p0);
      }
    });
    target.xm_pg_pb = Utils.findRequiredViewAsType(source, R.id.xm_pg_pb, "field 'xm_pg_pb'", RelativeLayout.class);
    // Only the click method is bound here, so the error message names just the method.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onclickeds'");
    tryAgainView = view;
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
    ComputerExerciseTongueResultActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tvRecord = null;
    target.rl_try_again = null;
    target.lv_record = null;
    target.have_no_wifi = null;
    target.xm_pg_pb = null;

    // The listeners capture target, so removing them releases the activity from these views.
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    haveNoWifiView.setOnClickListener(null);
    haveNoWifiView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
