/*
 * Connects to its view in the constructor, and start asks the view to set itself up. The view
 * stays in mView for any later callbacks. regularMatch checks a phone field and a password field
 * with the same rules and messages the activity uses. It shakes the first field that fails, shows
 * a toast and returns false; it returns true only when all four checks pass.
 */
package com.alrinor.vipyoungstu.ui.forget_password;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.RegularMatchUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class ForgetPassWordPresenter implements ForgetPassWordContract.Presenter {
    ForgetPassWordContract.View mView;

    public ForgetPassWordPresenter(ForgetPassWordContract.View view) {
        mView = view;
        // The view holds this presenter before start runs, so initView can already rely on it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getSmsCode(String mobile) {

    }

    @Override
    public void editPassworde(String mobile, String code, String password) {

    }

    /**
     * Checks run in order: phone empty, phone rule 1, password empty, password rule 4. For
     * example, a valid phone with an empty password shakes editPwd and returns false.
     */
    public boolean regularMatch(Context context, EditText editPhone, EditText editPwd) {
        String username = editPhone.getText().toString();
        String password = editPwd.getText().toString();

        if (TextUtils.isEmpty(username)) {
            AnimUtils.shakeAnim(context, editPhone);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_empty));
            return false;
        }
        if (!RegularMatchUtil.isMatch(username, 1)) {
            AnimUtils.shakeAnim(context, editPhone);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_principle));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            AnimUtils.shakeAnim(context, editPwd);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_empty));
            return false;
        }
        if (!RegularMatchUtil.isMatch(password, 4)) {
            AnimUtils.shakeAnim(context, editPwd);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_principle));
            return false;
        }
        return true;
    }
}
