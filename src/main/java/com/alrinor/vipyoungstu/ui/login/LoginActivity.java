/*
 * Shows the login screen: the user enters a name and password, LoginPresenter checks and submits
 * them, and on success the screen registers a push alias and moves on to WelcomeActivity. The
 * presenter is created after ButterKnife binding, and its start() calls back into initView, which
 * wires the keyboard listener and the text watchers that enable the login button. Clicks from the
 * bound views all arrive at onViewClicked, and the outcome of a login request comes back through
 * loginByName(boolean).
 */
package com.alrinor.vipyoungstu.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.splash.WelcomeActivity;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.MyTextWatcher;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements LoginContract.View, CompoundButton.OnCheckedChangeListener {

    /**
     * The view fields below are filled by ButterKnife.bind in createdViewByBase and stay null
     * before that call.
     */
    @BindView(R.id.login_lay)
    LinearLayout loginLay;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_phone_clear)
    ImageView loginPhoneClear;
    @BindView(R.id.login_pwd_clear)
    ImageView loginPwdClear;

    /**
     * Assigned twice with the same instance: once by the presenter's constructor through
     * setPresenter, then by the assignment in createdViewByBase.
     */
    private LoginPresenter mPresenter;
    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Binding must come first, because start() below leads to initView, which reads loginLay,
        // loginPhone and loginPwd.
        ButterKnife.bind(this);
        mPresenter = new LoginPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        goLogin=false;
    }

    @Override
    public void initView() {
        // Moves the form up while the soft keyboard is open. The top margin becomes minus 70% of
        // the keyboard height, so a 600 px keyboard gives -420, and hiding the keyboard resets it
        // to 0. requestLayout makes the changed params take effect.
        SoftKeyBoardListener.setListener(LoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginLay.getLayoutParams();
                params.setMargins(70, -((int) (height * 0.7)), 70, 0);
                loginLay.requestLayout();
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginLay.getLayoutParams();
                params.setMargins(70, 0, 70, 0);
                loginLay.requestLayout();
            }
        });
        initUserInputListen();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // Called from LoginPresenter's constructor, before the constructor call in
        // createdViewByBase has returned.
        mPresenter = (LoginPresenter) presenter;
    }

    @Override
    public void loginByName(boolean result) {
        // A false result only shows a failure toast and keeps the user on this screen.
        if (!result) {
            ToastUtil.showToastLong("登录失败");
            return;
        } else {
            //绑定别名
            PushAgent.getInstance(this).addAlias(Constans.userInfo.getUsername(), Constans.userInfo.getClassCode(), new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtil.e("友盟注册别名", isSuccess + "====" + message);
                }
            });

            Constans.appLife = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean(Constans.KEY_TYPE, false);
            // Finishing after the redirect means Back does not return to the login form.
            redirectActivity(WelcomeActivity.class, bundle);
            finish();
        }

    }


    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    protected void onClickTitleBack() {
    }

    @OnClick({R.id.login_lay, R.id.login_forget_pwd, R.id.login_btn, R.id.login_phone_clear, R.id.login_pwd_clear})
    public void onViewClicked(View view) {
        // Returns early whenever ClickTooQucik.isFastClick(1000) is true, so no case below runs
        // for that click.
        if (ClickTooQucik.isFastClick(1000))
            return;
        switch (view.getId()) {
            case R.id.login_lay:
                hideSoftInput(view);
                break;
            case R.id.login_forget_pwd:
                // Both dialog buttons do nothing, so the dialog only displays its message.
                new MessageButtonDialog(LoginActivity.this, "", "请联系任教教师重置密码", true, new MessageButtonDialog.MyDialogOnClick() {
                    @Override
                    public void btnOk(Dialog dialog) {
                    }

                    @Override
                    public void btnNo(Dialog dialog) {
                    }
                }).show();

                break;
            case R.id.login_btn:
                String userName = loginPhone.getText().toString();
                String pwd = loginPwd.getText().toString();
                // regularMatch shows its own error for bad input; the request is sent only when it
                // returns true.
                if (mPresenter.regularMatch(view.getContext(), loginPhone, loginPwd)) {
                    mPresenter.loginByName(userName, pwd);
                }
                break;
            case R.id.login_phone_clear:
                loginPhone.setText("");
                break;
            case R.id.login_pwd_clear:
                loginPwd.setText("");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            loginPwd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        loginPwd.setSelection(loginPwd.getText().length());
    }

    /**
     * Enables the login button once the name is non-empty and the password has at least 6
     * characters, and disables it when either condition is lost. Each clear icon shows only while
     * its field has text. For example, name "a" with password "abcdef" enables the button, and
     * deleting one password character disables it again.
     */
    private void initUserInputListen() {
        loginPhone.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0) {
                    if (loginPwd.getText().length() > 5) {
                        // The isEnabled checks skip resetting the background when the button is
                        // already in the wanted state.
                        if (!loginBtn.isEnabled()) {
                            loginBtn.setEnabled(true);
                            loginBtn.setBackgroundResource(R.drawable.bg_main_color_radius_30);
                        }
                    }
                    loginPhoneClear.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    if (loginBtn.isEnabled()) {
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.bg_main_color_enble_radius_30);
                    }
                    loginPhoneClear.setVisibility(View.GONE);
                }
            }
        });
        loginPwd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable.length() > 0) {
                    if (editable.length() > 5 && loginPhone.getText().length() > 0 && !loginBtn.isEnabled()) {
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.bg_main_color_radius_30);
                    } else if (editable.length() < 6 && loginBtn.isEnabled()) {
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.bg_main_color_enble_radius_30);
                    }
                    loginPwdClear.setVisibility(View.VISIBLE);
                } else if (editable.length() == 0) {
                    if (loginBtn.isEnabled()) {
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.bg_main_color_enble_radius_30);
                    }
                    loginPwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (!(v instanceof EditText)) {
                    hideSoftInput(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // When no view in the window consumes the event, it falls back to the activity's own
        // onTouchEvent.
        return onTouchEvent(ev);
    }

    //隐藏键盘
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 判断是否需要隐藏软键盘
     * 若当前触摸点不在输入框区域，则隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are inclusive. A field at (100, 400) of size 500 by 80 spans x 100 to 600
            // and y 400 to 480, so a touch at y 600 returns true and one at y 480 returns false.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() < left || event.getX() > right
                    || event.getY() < top || event.getY() > bottom) {
                // 点击的是输入框以外的区域
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
