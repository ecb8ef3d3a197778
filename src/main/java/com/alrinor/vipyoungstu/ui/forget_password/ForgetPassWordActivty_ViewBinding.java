/*
 * Connects ForgetPassWordActivty's annotated fields to views found under a root view and sends
 * clicks on the code button and the submit button to onViewClicked. The one-argument constructor
 * uses the activity window's decor view as that root. The two clickable views are kept in fields
 * so unbind can detach their listeners later. unbind clears the target and every field, and a
 * second call throws.
 */
package com.alrinor.vipyoungstu.ui.forget_password;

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

public class ForgetPassWordActivty_ViewBinding implements Unbinder {
  private ForgetPassWordActivty target;

  /**
   * Holds the get-code view so unbind can remove its listener.
   */
  private View view2131296409;

  /**
   * Holds the submit button for the same reason.
   */
  private View view2131296408;

  @UiThread
  public ForgetPassWordActivty_ViewBinding(ForgetPassWordActivty target) {
    // Searches the whole window, so every bound id must be present in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivty_ViewBinding(final ForgetPassWordActivty target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has a different type, and the message names the
    // field.
    target.toolbarLeftTv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_tv, "field 'toolbarLeftTv'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.forgetPasswordPhone = Utils.findRequiredViewAsType(source, R.id.forget_password_phone, "field 'forgetPasswordPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_get_sms_code, "field 'forgetPasswordGetSmsCode' and method 'onViewClicked'");
    target.forgetPasswordGetSmsCode = Utils.castView(view, R.id.forget_password_get_sms_code, "field 'forgetPasswordGetSmsCode'", TextView.class);
    view2131296409 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forgetPasswordSmsCode = Utils.findRequiredViewAsType(source, R.id.forget_password_sms_code, "field 'forgetPasswordSmsCode'", EditText.class);
    target.forgetPasswordPwd = Utils.findRequiredViewAsType(source, R.id.forget_password_pwd, "field 'forgetPasswordPwd'", EditText.class);
    target.forgetPasswordPwdLine = Utils.findRequiredView(source, R.id.forget_password_pwd_line, "field 'forgetPasswordPwdLine'");
    view = Utils.findRequiredView(source, R.id.forget_password_btn, "field 'forgetPasswordBtn' and method 'onViewClicked'");
    target.forgetPasswordBtn = Utils.castView(view, R.id.forget_password_btn, "field 'forgetPasswordBtn'", Button.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassWordActivty target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLeftTv = null;
    target.titleName = null;
    target.forgetPasswordPhone = null;
    target.forgetPasswordGetSmsCode = null;
    target.forgetPasswordSmsCode = null;
    target.forgetPasswordPwd = null;
    target.forgetPasswordPwdLine = null;
    target.forgetPasswordBtn = null;

    // The anonymous listeners capture the activity, so removing them releases it from the views.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
  }
}
