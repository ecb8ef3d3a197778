/*
 * Connects EditUserNameActivity to its layout. It looks up the name field and save button by id,
 * stores them in the activity, and routes save-button clicks to onViewClicked until unbind clears
 * everything.
 */
package com.alrinor.vipyoungstu.ui.user_info.edit_user_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class EditUserNameActivity_ViewBinding implements Unbinder {
  private EditUserNameActivity target;

  private View editUserNameBtnView;

  @UiThread
  public EditUserNameActivity_ViewBinding(EditUserNameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserNameActivity_ViewBinding(final EditUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.editUserNameEd = Utils.findRequiredViewAsType(source, R.id.edit_user_name_ed, "field 'editUserNameEd'", EditText.class);
    // A missing view throws, and the quoted text names the field and method in the error message.
    view = Utils.findRequiredView(source, R.id.edit_user_name_btn, "field 'editUserNameBtn' and method 'onViewClicked'");
    target.editUserNameBtn = Utils.castView(view, R.id.edit_user_name_btn, "field 'editUserNameBtn'", Button.class);
    editUserNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserNameActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUserNameEd = null;
    target.editUserNameBtn = null;

    // Removing the listener stops the button from calling back into an activity whose fields were
    // cleared.
    editUserNameBtnView.setOnClickListener(null);
    editUserNameBtnView = null;
  }
}
