/*
 * Binds the tip image, the tip text and the finish view to the activity's fields and routes clicks
 * on the finish view to its click method through a DebouncingOnClickListener, which drops a click
 * repeated too quickly. unbind clears those fields and the listener, and may be called only once.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class IndependentTongueSubmitActivity_ViewBinding implements Unbinder {
  private IndependentTongueSubmitActivity target;

  /**
   * Keeps the finish view so unbind can remove its click listener.
   */
  private View view2131296713;

  @UiThread
  public IndependentTongueSubmitActivity_ViewBinding(IndependentTongueSubmitActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentTongueSubmitActivity_ViewBinding(final IndependentTongueSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if a view is missing or has the wrong type, using the quoted
    // description in the message.
    target.ivTipPicture = Utils.findRequiredViewAsType(source, R.id.iv_tip_picture, "field 'ivTipPicture'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // The finish view is looked up once and used for both the field and the click listener.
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
    IndependentTongueSubmitActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTipPicture = null;
    target.tvTip = null;
    target.finish = null;

    // Removing the listener stops the view from calling back into a closed activity.
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
