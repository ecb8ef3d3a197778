/*
 * Binds the submit confirmation views into CompositeTongueSubmitActivity and routes finish taps to
 * click, which closes the activity; unbind reverses this once. Every lookup is required, so a
 * layout without iv_tip_picture, tv_tip or finish fails at bind time.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class CompositeTongueSubmitActivity_ViewBinding implements Unbinder {
  private CompositeTongueSubmitActivity target;

  /**
   * Kept only so that unbind can detach the listener, which captures the activity.
   */
  private View view2131296713;

  @UiThread
  public CompositeTongueSubmitActivity_ViewBinding(CompositeTongueSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompositeTongueSubmitActivity_ViewBinding(final CompositeTongueSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivTipPicture = Utils.findRequiredViewAsType(source, R.id.iv_tip_picture, "field 'ivTipPicture'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The message names both the field and the click method, so a missing finish view reports
    // which bindings depend on it.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'click'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", TextView.class);
    view2131296713 = view;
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
    CompositeTongueSubmitActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTipPicture = null;
    target.tvTip = null;
    target.finish = null;

    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
