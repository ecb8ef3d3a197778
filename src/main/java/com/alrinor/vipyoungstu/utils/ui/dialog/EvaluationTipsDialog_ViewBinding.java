/*
 * Looks up the message TextView and the GIF view of an EvaluationTipsDialog inside a root view and
 * stores them in the dialog's fields. unbind later nulls both fields and drops the dialog
 * reference, and calling it a second time throws.
 */
package com.alrinor.vipyoungstu.utils.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

import pl.droidsonroids.gif.GifImageView;

public class EvaluationTipsDialog_ViewBinding implements Unbinder {
  private EvaluationTipsDialog target;

  @UiThread
  public EvaluationTipsDialog_ViewBinding(EvaluationTipsDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view is not of the requested type,
    // so construction either fills both fields or does not complete.
    target.dialogEvaluationtopsMas = Utils.findRequiredViewAsType(source, R.id.dialog_evaluation_tips_msg, "field 'dialogEvaluationtopsMas'", TextView.class);
    target.dialogEvaluationtGig = Utils.findRequiredViewAsType(source, R.id.dialog_evaluation_gif_logo, "field 'dialogEvaluationtGig'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogEvaluationtopsMas = null;
    target.dialogEvaluationtGig = null;
  }
}
