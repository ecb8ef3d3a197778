/*
 * Connects a list-row holder to the three child views of its row, and detaches them again on
 * unbind. The constructor finds each view in the row by id with Utils.findRequiredViewAsType,
 * which fails at bind time if a view is missing or has another type.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class OneToOneAdapter$OneToOneHolder_ViewBinding implements Unbinder {
  private OneToOneAdapter.OneToOneHolder target;

  @UiThread
  public OneToOneAdapter$OneToOneHolder_ViewBinding(OneToOneAdapter.OneToOneHolder target,
      View source) {
    this.target = target;

    target.itemOneToOneStatusColor = Utils.findRequiredViewAsType(source, R.id.item_one_to_one_status_color, "field 'itemOneToOneStatusColor'", ImageView.class);
    target.itemOneToOneTxt = Utils.findRequiredViewAsType(source, R.id.item_one_to_one_txt, "field 'itemOneToOneTxt'", TextView.class);
    target.itemOneToOneLayout = Utils.findRequiredViewAsType(source, R.id.item_one_to_one_layout, "field 'itemOneToOneLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneAdapter.OneToOneHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind throws here instead of
    // silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder's views be released; any use of them after unbind fails
    // with a null reference.
    target.itemOneToOneStatusColor = null;
    target.itemOneToOneTxt = null;
    target.itemOneToOneLayout = null;
  }
}
