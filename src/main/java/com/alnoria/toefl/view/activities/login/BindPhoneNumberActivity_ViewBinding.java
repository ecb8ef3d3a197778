/*
 * Binds BindPhoneNumberActivity's views with Butter Knife. The constructor finds btn_confirm and
 * et_phone under the source view and stores them in the activity's fields. It also adds a
 * TextWatcher to et_phone that forwards afterTextChanged to the activity's onAfterTextChanged.
 * unbind reverses this: it clears the fields and removes the watcher. A second call throws because
 * target is already null.
 */
package com.alnoria.toefl.view.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class BindPhoneNumberActivity_ViewBinding implements Unbinder {
  private BindPhoneNumberActivity target;

  /**
   * The phone EditText is kept here so that unbind can remove the watcher from it after the
   * activity's field is cleared.
   */
  private View view2131296591;

  private TextWatcher view2131296591TextWatcher;

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(BindPhoneNumberActivity target) {
    // When only the activity is given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneNumberActivity_ViewBinding(final BindPhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // The Butter Knife findRequired* helpers throw if the id is missing or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onAfterTextChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    view2131296591 = view;
    // Only afterTextChanged does anything; the other two methods are required by TextWatcher and
    // left empty.
    view2131296591TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296591TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumberActivity target = this.target;
    // Clearing target first makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.etPhone = null;

    ((TextView) view2131296591).removeTextChangedListener(view2131296591TextWatcher);
    view2131296591TextWatcher = null;
    view2131296591 = null;
  }
}
