/*
 * Binds the result screen's views into CompositeTongueResultActivity and sends taps on
 * have_no_wifi and tv_try_again to onclickeds. unbind clears the fields and both listeners. Every
 * lookup is required, so the constructor fails if the activity's layout lacks any of these ids.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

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

public class CompositeTongueResultActivity_ViewBinding implements Unbinder {
  private CompositeTongueResultActivity target;

  private View view2131296805;

  /**
   * tv_try_again has no field on the activity, so this is the only reference kept to it, and it is
   * held so that unbind can remove its listener.
   */
  private View view2131298582;

  @UiThread
  public CompositeTongueResultActivity_ViewBinding(CompositeTongueResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompositeTongueResultActivity_ViewBinding(final CompositeTongueResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.rl_try_again = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rl_try_again'", RelativeLayout.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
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
    target.lv_record = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lv_record'", ListView.class);
    // tv_try_again is looked up only as a click target, so no cast is done and the error message
    // names just the method.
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
    CompositeTongueResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.rl_try_again = null;
    target.v_line = null;
    target.have_no_wifi = null;
    target.rl_pb = null;
    target.lv_record = null;

    // Clearing the listeners drops the anonymous instances that capture the activity, so the views
    // no longer hold it after unbind.
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
