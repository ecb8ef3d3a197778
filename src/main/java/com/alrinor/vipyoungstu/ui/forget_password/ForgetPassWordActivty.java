/*
 * Drives the screen for resetting a forgotten password, or changing the current one, from a phone
 * number, an SMS code and a new password. createdViewByBase binds the views and then creates the
 * presenter. The presenter's constructor hands itself back through setPresenter, and its start
 * calls initView, which picks the title from the type in the bundle. Clicks on the code button
 * check the phone and ask the presenter for a code; the getSmsCode callback starts a countdown on
 * that button. The submit button works in two clicks, and editPassworde shows a toast matching the
 * type and leaves the screen.
 */
package com.alrinor.vipyoungstu.ui.forget_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.RegularMatchUtil;
import com.alrinor.vipyoungstu.utils.ui.GetSMSCodeUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class ForgetPassWordActivty extends BaseActivity implements ForgetPassWordContract.View {

    @BindView(R.id.toolbar_left_tv)
    TextView toolbarLeftTv;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.forget_password_phone)
    EditText forgetPasswordPhone;
    @BindView(R.id.forget_password_get_sms_code)
    TextView forgetPasswordGetSmsCode;
    @BindView(R.id.forget_password_sms_code)
    EditText forgetPasswordSmsCode;
    @BindView(R.id.forget_password_pwd)
    EditText forgetPasswordPwd;
    @BindView(R.id.forget_password_pwd_line)
    View forgetPasswordPwdLine;
    @BindView(R.id.forget_password_btn)
    Button forgetPasswordBtn;
    /**
     * Set once in initView from the bundle and read again in editPassworde to pick the success
     * toast.
     */
    private int type;
    public static final int Type_Forget = 1;
    public static final int Type_Edit = 2;
    private ForgetPassWordPresenter mPresenter;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Views must be bound before the presenter starts, because start runs initView, which
        // writes to titleName.
        ButterKnife.bind(this);
        // The constructor has already stored this same instance through setPresenter, so this
        // assignment keeps the same object.
        mPresenter = new ForgetPassWordPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    public void initView() {
        // A missing key falls back to Type_Forget, and any value other than 1 takes the edit
        // title: 2 gives the edit title, and so does 0.
        type = getBundle().getInt(Constans.KEY_TYPE,Type_Forget);
        if(type == Type_Forget){
            initToolBar("", MyApplication.getStringByResId(R.string.forget_password_title));
        }else{
            initToolBar("", MyApplication.getStringByResId(R.string.edit_user_pwd_title));
        }
        setToolBarBackground(R.color.white);
        titleName.setTextColor(MyApplication.getColorByResId(R.color.black_33));
        setToolBarLeftView(R.mipmap.icon_title_back_black);
    }

    @Override
    public void setPresenter(ForgetPassWordContract.Presenter presenter) {
        mPresenter = (ForgetPassWordPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown state is a static on GetSMSCodeUtil, so it is stopped here only while
        // custDownOver reports it is still running.
        if(!GetSMSCodeUtil.custDownOver){
            GetSMSCodeUtil.stopcountDown();
        }
    }

    @Override
    public void getSmsCode(String code) {
        // The code argument is not read; the countdown runs on the get-code TextView.
        GetSMSCodeUtil.countDownTimer(forgetPasswordGetSmsCode);
    }

    @Override
    public void editPassworde() {
        if(type == Type_Forget){
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.success_msg_edit_password));
        }else{
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.edit_user_pwd_success));
        }
        goBackBySlowly();
    }

    /**
     * One handler serves both clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.forget_password_btn, R.id.forget_password_get_sms_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_password_btn:
                // Each rule failure shakes the offending field, shows a toast and returns, so only
                // the first failing check is reported.
                String username = forgetPasswordPhone.getText().toString();
                String code = forgetPasswordSmsCode.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPhone);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_empty));
                    return;
                }
                // Rule 1 is the phone rule, also used in the SMS branch and in the presenter; the
                // code uses rule 5 and the password rule 4.
                if (!RegularMatchUtil.isMatch(username, 1)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPhone);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_principle));
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordSmsCode);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_input_sms_code_empty));
                    return;
                }
                if (!RegularMatchUtil.isMatch(code, 5)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordSmsCode);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_input_sms_code_principle));
                    return;
                }

                // First step only reveals the password field; the second step submits
                if(MyApplication.getStringByResId(R.string.next_tip).equals(forgetPasswordBtn.getText().toString())){
                    // The step is read from the button label, so the phone and code are checked
                    // again on every click, including the later commit click, before this reveal
                    // or the submit.
                    forgetPasswordPwd.setVisibility(View.VISIBLE);
                    forgetPasswordPwdLine.setVisibility(View.VISIBLE);
                    forgetPasswordBtn.setText(MyApplication.getStringByResId(R.string.commit));
                    return;
                }

                // The password is read only after the label has switched, so a first click with a
                // hidden password field never reaches these checks.
                String pwd = forgetPasswordPwd.getText().toString();
                if(TextUtils.isEmpty(pwd)){
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPwd);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_empty));
                    return;
                }
                if (!RegularMatchUtil.isMatch(pwd, 4)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPwd);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_principle));
                    return;
                }
                // Reached only when all six checks pass and the button already shows the commit
                // label.
                mPresenter.editPassworde( username, code,pwd);
                break;
            case R.id.forget_password_get_sms_code:
                // Only the phone is checked here; the SMS code field may still be empty when a
                // code is requested.
                String phone = forgetPasswordPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPhone);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_empty));
                    return;
                }
                if (!RegularMatchUtil.isMatch(phone, 1)) {
                    AnimUtils.shakeAnim(view.getContext(), forgetPasswordPhone);
                    ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_principle));
                    return;
                }
                mPresenter.getSmsCode(phone);
                break;
        }
    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        // The base activity inflates this layout; the ids bound above must exist in it.
        return R.layout.activity_forget_password;
    }
}
