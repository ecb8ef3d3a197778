/*
 * Lets the user change their password. Three text watchers keep a not-empty flag for each field
 * and call enditBtnEnble, which turns the save button on only while all three fields hold text. A
 * save tap is debounced, then regularMatch checks the old and new passwords against
 * RegularMatchUtil rule 4 and checks the confirmation against the new one. The change request is
 * sent only when all of these pass. On success the stored user string is rewritten and the screen
 * slides back.
 */
package com.alrinor.vipyoungstu.ui.user_info.edit_user_info;

import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.user.EditUserPwdRequest;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.MyTextWatcher;
import com.alrinor.vipyoungstu.utils.tools.RegularMatchUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class EditUserPwdActivity extends BaseActivity {


    @BindView(R.id.edit_pwd_old_pwd)
    EditText editPwdOldPwd;
    @BindView(R.id.edit_pwd_new_pwd)
    EditText editPwdNewPwd;
    @BindView(R.id.edit_pwd_again_pwd)
    EditText editPwdAgainPwd;
    @BindView(R.id.edit_pwd_save_btn)
    Button editPwdSaveBtn;
    @BindView(R.id.title_name)
    TextView titleName;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initToolBar("", MyApplication.getStringByResId(R.string.edit_user_pwd_title));
        // The button starts disabled because all three flags start false; the watchers set up next
        // enable it once each field has text.
        editPwdSaveBtn.setEnabled(false);
        initTextWatch();
    }

    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;

    /**
     * Each flag is true while its field is non-empty; only the watchers write them, and
     * enditBtnEnble reads all three together.
     */
    private boolean oldPwdNotNull;
    private boolean newPwdNotNull;
    private boolean againPwdNotNull;

    private void initTextWatch() {
        editPwdOldPwd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Length alone decides, so a field holding only spaces counts as filled.
                oldPwdNotNull = s.length() == 0 ? false : true;
                enditBtnEnble();
            }
        });
        editPwdNewPwd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                newPwdNotNull = s.length() == 0 ? false : true;
                enditBtnEnble();
            }
        });
        editPwdAgainPwd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                againPwdNotNull = s.length() == 0 ? false : true;
                enditBtnEnble();
            }
        });
    }

    /**
     * Once all fields are filled, the enabling branch reapplies the active style on every
     * keystroke. The disable branch runs only when the button goes from enabled to disabled, so a
     * button that is already disabled keeps whatever look it has.
     */
    private void enditBtnEnble() {
        if (oldPwdNotNull && newPwdNotNull && againPwdNotNull) {
            editPwdSaveBtn.setEnabled(true);
            editPwdSaveBtn.setBackgroundResource(R.drawable.bg_main_color_radius_30);
            editPwdSaveBtn.setTextColor(MyApplication.getColorByResId(R.color.white));

        } else {
            if (editPwdSaveBtn.isEnabled()) {
                editPwdSaveBtn.setEnabled(false);
                editPwdSaveBtn.setBackgroundResource(R.drawable.bg_grayf5_radius_30);
                editPwdSaveBtn.setTextColor(MyApplication.getColorByResId(R.color.gray_99));
            }
        }
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_edit_user_pwd;
    }


    @OnClick(R.id.edit_pwd_save_btn)
    public void onViewClicked() {
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        // The text is read untrimmed, so leading or trailing spaces become part of each password.
        String oldPwd = editPwdOldPwd.getText().toString();
        String newPwd = editPwdNewPwd.getText().toString();
        String againPwd = editPwdAgainPwd.getText().toString();
        if (regularMatch(oldPwd, newPwd, againPwd)) {
            showLoadingDialog(true);
            // The request takes the new password first and the old one second.
            ApiImp.getInstance().editUserPwd(new EditUserPwdRequest(newPwd, oldPwd), this, new IApiSubscriberCallBack<BaseApiResultData<String>>() {
                @Override
                public void onCompleted() {
                    showLoadingDialog(false);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    ToastUtil.showToastShort(errorResponse.getMessage());
                }

                @Override
                public void onNext(BaseApiResultData<String> baseApiResultData) {
                    ToastUtil.showToastShort("修改成功");
                    // Constans.userInfo is stored again unchanged and must be non-null at this
                    // point.
                    SharedPreferencesUtil.getInstance().putString("userInfo", Constans.userInfo.toString());
                    goBackBySlowly();
                }
            });
        }


    }

    /**
     * Checks run in order (old, new, then confirmation) and stop at the first failure, which
     * shakes that field and shows one toast. For example, if both new entries pass rule 4 but are
     * "Abc123" and "abc123", the case-sensitive equals fails and the confirmation field shakes.
     * Returns true only when every check passes.
     */
    public boolean regularMatch(String oldPwd, String newPwd, String againPwd) {
        if (!RegularMatchUtil.isMatch(oldPwd, 4)) {
            AnimUtils.shakeAnim(this, editPwdOldPwd);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_principle));
            return false;
        } else if (!RegularMatchUtil.isMatch(newPwd, 4)) {
            AnimUtils.shakeAnim(this, editPwdNewPwd);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_principle));
            return false;
        } else if (!againPwd.equals(newPwd)) {
            AnimUtils.shakeAnim(this, editPwdAgainPwd);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.edit_user_pwd_error_newpwd_not_same));
            return false;
        } else {
            return true;
        }
    }
}
