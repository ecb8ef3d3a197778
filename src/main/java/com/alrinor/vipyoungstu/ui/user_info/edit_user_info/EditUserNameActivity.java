/*
 * Lets the user change their display name. The save handler debounces the tap, trims and validates
 * the input, and on success sends an update carrying the stored user code plus the new name. The
 * server's returned user then replaces the shared Constans.userInfo and is written to shared
 * preferences as its string form before the screen closes. Views must be bound in
 * createdViewByBase before any click handler reads them.
 */
package com.alrinor.vipyoungstu.ui.user_info.edit_user_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditUserNameActivity extends BaseActivity {

    @BindView(R.id.edit_user_name_ed)
    EditText editUserNameEd;
    @BindView(R.id.edit_user_name_btn)
    Button editUserNameBtn;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Fills editUserNameEd and editUserNameBtn and wires the save click; until this runs those
        // fields are null.
        ButterKnife.bind(this);
        initToolBar("", MyApplication.getStringByResId(R.string.edit_user_name_title));
        setTitleNameColor(R.color.black_33);
        setToolBarStatusBgColor(R.color.colorAccent);
        setToolBarBackground(R.color.white);

        setToolBarLeftView(R.mipmap.icon_title_back_black);
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();

    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_edit_user_name;
    }


    @OnClick(R.id.edit_user_name_btn)
    public void onViewClicked() {
        // Drops a tap that ClickTooQucik reports as too soon after the last one, so a quick burst
        // of taps cannot start several update requests.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        // 保存
        String name = editUserNameEd.getText().toString().trim();
        // 2 to 12 letters, digits, CJK characters or !@#$%^&*()_+
        Matcher matcher = Pattern.compile("^[a-zA-Z0-9\u2e80-\ufe4f!@#\\$%\\^&\\*\\(\\)_\\+]{2,12}+$").matcher(name);
        // Empty input gets its own message before the pattern result is checked, even though the
        // matcher is built first; because of the trim, spaces alone count as empty.
        if (TextUtils.isEmpty(name)) {
            AnimUtils.shakeAnim(getApplicationContext(), editUserNameEd);
            Toast.makeText(getApplicationContext(), MyApplication.getStringByResId(R.string.edit_user_name_error_empty),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (!matcher.matches()) {
            AnimUtils.shakeAnim(getApplicationContext(), editUserNameEd);
            Toast.makeText(getApplicationContext(), MyApplication.getStringByResId(R.string.edit_user_name_error_not_matcher),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog(true, MyApplication.getStringByResId(R.string.edit_user_name_loading));
        UserInfo userInfo = new UserInfo();
        // Constans.userInfo must already hold the signed-in user, or this call throws before any
        // request is sent.
        userInfo.setUserCode(Constans.userInfo.getUserCode());
        userInfo.setAvatar("");
        userInfo.setRealname(name);
        ApiImp.getInstance().updateUserInfo(userInfo, this, new IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
            @Override
            public void onCompleted() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtil.showToastLong(errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<UserInfo> userInfoBaseApiResultData) {

                // The response body becomes the in-memory user and its toString is saved under
                // "userInfo", so later reads see the server's copy rather than the request object
                // built above.
                Constans.userInfo = userInfoBaseApiResultData.getBody();
                SharedPreferencesUtil.getInstance().putString("userInfo",Constans.userInfo.toString());
                ToastUtil.showToastLong(MyApplication.getStringByResId(R.string.edit_user_name_success));
                finish();
            }
        });

    }
}
