/*
 * Connects EditUserPwdActivity to its layout. It finds the three password fields, the toolbar
 * right text, the save button and the title by id, stores each in the activity, and forwards
 * save-button clicks to onViewClicked. unbind clears those fields and the click listener, so the
 * activity can no longer be reached through the button.
 */
package com.alrinor.vipyoungstu.ui.user_info.edit_user_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class EditUserPwdActivity_ViewBinding implements Unbinder {
  private EditUserPwdActivity target;

  private View editPwdSaveBtnView;

  @UiThread
  public EditUserPwdActivity_ViewBinding(EditUserPwdActivity target) {
    // The decor view is the lookup root, so the activity's content layout must be in place before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserPwdActivity_ViewBinding(final EditUserPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent or the view has the wrong type, naming the
    // field from the quoted text.
    target.editPwdOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd_old_pwd, "field 'editPwdOldPwd'", EditText.class);
    target.editPwdNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new_pwd, "field 'editPwdNewPwd'", EditText.class);
    target.editPwdAgainPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd_again_pwd, "field 'editPwdAgainPwd'", EditText.class);
    target.toolbarRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_pwd_save_btn, "field 'editPwdSaveBtn' and method 'onViewClicked'");
    target.editPwdSaveBtn = Utils.castView(view, R.id.edit_pwd_save_btn, "field 'editPwdSaveBtn'", Button.class);
    editPwdSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserPwdActivity target = this.target;
    // Calling unbind twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwdOldPwd = null;
    target.editPwdNewPwd = null;
    target.editPwdAgainPwd = null;
    target.toolbarRightTv = null;
    target.editPwdSaveBtn = null;
    target.titleName = null;

    editPwdSaveBtnView.setOnClickListener(null);
    editPwdSaveBtnView = null;
  }
}
