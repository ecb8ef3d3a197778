/*
 * Connects LoginActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id and fails if a required one is missing or of the wrong
 * type. It stores each view on the activity and, for the five clickable ids, installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind later reverses all of this.
 */
package com.alrinor.vipyoungstu.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can detach the click listeners; forgetPwdView has no matching activity field.
   */
  private View loginLayView;
  private View loginBtnView;
  private View loginPhoneClearView;
  private View loginPwdClearView;
  private View forgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler for ids that need both.
    view = Utils.findRequiredView(source, R.id.login_lay, "field 'loginLay' and method 'onViewClicked'");
    target.loginLay = Utils.castView(view, R.id.login_lay, "field 'loginLay'", LinearLayout.class);
    loginLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_clear, "field 'loginPhoneClear' and method 'onViewClicked'");
    target.loginPhoneClear = Utils.castView(view, R.id.login_phone_clear, "field 'loginPhoneClear'", ImageView.class);
    loginPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_clear, "field 'loginPwdClear' and method 'onViewClicked'");
    target.loginPwdClear = Utils.castView(view, R.id.login_pwd_clear, "field 'loginPwdClear'", ImageView.class);
    loginPwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // login_forget_pwd only needs a listener, so it is looked up but never cast or assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.login_forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginLay = null;
    target.loginPhone = null;
    target.loginPwd = null;
    target.loginBtn = null;
    target.loginPhoneClear = null;
    target.loginPwdClear = null;

    // Listeners are removed along with the references, so the views no longer point back to the
    // activity.
    loginLayView.setOnClickListener(null);
    loginLayView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginPhoneClearView.setOnClickListener(null);
    loginPhoneClearView = null;
    loginPwdClearView.setOnClickListener(null);
    loginPwdClearView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
