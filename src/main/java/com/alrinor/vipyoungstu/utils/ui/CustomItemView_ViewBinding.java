/*
 * Assigns the four child views of a CustomItemView, found by id under a source view, to its
 * annotated fields, and clears them again on unbind. The one-argument constructor searches the
 * target itself, which is the case that ButterKnife.bind(this, this) in CustomItemView produces.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CustomItemView_ViewBinding implements Unbinder {
  private CustomItemView target;

  @UiThread
  public CustomItemView_ViewBinding(CustomItemView target) {
    this(target, target);
  }

  @UiThread
  public CustomItemView_ViewBinding(CustomItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.userItemViewLeftImage = Utils.findRequiredViewAsType(source, R.id.user_item_view_left_image, "field 'userItemViewLeftImage'", ImageView.class);
    target.userItemViewLeftTxt = Utils.findRequiredViewAsType(source, R.id.user_item_view_left_txt, "field 'userItemViewLeftTxt'", TextView.class);
    target.userItemViewRightTxt = Utils.findRequiredViewAsType(source, R.id.user_item_view_right_txt, "field 'userItemViewRightTxt'", TextView.class);
    target.vUserLine = Utils.findRequiredView(source, R.id.v_user_line, "field 'vUserLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of silently
    // repeating.
    CustomItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userItemViewLeftImage = null;
    target.userItemViewLeftTxt = null;
    target.userItemViewRightTxt = null;
    target.vUserLine = null;
  }
}
