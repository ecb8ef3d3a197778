/*
 * Wires a CountdownDialog's text field to the view with id dialog_countdown_txt inside a given
 * root view, and later clears it again. The constructor does the lookup, and unbind releases the
 * field and the dialog reference.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class CountdownDialog_ViewBinding implements Unbinder {
  private CountdownDialog target;

  @UiThread
  public CountdownDialog_ViewBinding(CountdownDialog target, View source) {
    this.target = target;

    target.dialogCountdownTxt = Utils.findRequiredViewAsType(source, R.id.dialog_countdown_txt, "field 'dialogCountdownTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownDialog target = this.target;
    // Because target is cleared on the first unbind, a second call throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCountdownTxt = null;
  }
}
