/*
 * Runs the login flow for LoginContract.View: it validates the entered name and password, sends
 * the login request and, on success, chains a second request for school details before reporting
 * the outcome. Results go into the shared static Constans fields and into SharedPreferences, so
 * LoginActivity reads Constans.userInfo only after loginByName(true). The constructor registers
 * itself with the view, and start() asks the view to build its UI.
 */
package com.alrinor.vipyoungstu.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.login.LoginRequest;
import com.alrinor.vipyoungstu.bean.login.UserInfo;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.RegularMatchUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

public class LoginPresenter implements LoginContract.Presenter {
    LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void loginByName(String userName, String pwd) {
        // The dialog stays up across both requests. It is hidden on either request's error or when
        // the second request completes.
        mView.showLoadingDialog(true, "正在登录中...");
        ApiImp.getInstance().loginByName(new LoginRequest(userName, pwd), mView, new  IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse response) {
                // A login error only shows the server message; the view's loginByName is not
                // called on this path.
                ToastUtil.showToastShort(response.getMessage());
                mView.showLoadingDialog(false);
            }

            @Override
            public void onNext(BaseApiResultData<UserInfo> userinfo) {
                // Stores the user, token and server URL globally and persists the token under
                // "token". getUserSchoolInfo then adds school fields to this same
                // Constans.userInfo object.
                Constans.userInfo = userinfo.getBody();
                Constans.appToken = Constans.userInfo.getToken();
                SharedPreferencesUtil.getInstance().putString("token",Constans.userInfo.getToken());
                Constans.ServerUrl = Constans.userInfo.getSiteUrl();
                getUserSchoolInfo();
            }
        });
    }

    @Override
    public void getUserSchoolInfo() {
        ApiImp.getInstance().getUserSchoolInfo(mView, new IApiSubscriberCallBack<BaseApiResultData<UserInfo>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                ToastUtil.showToastShort(response.getMessage());
                mView.showLoadingDialog(false);
                // Unlike a login error, a school-info error also reports failure to the view.
                mView.loginByName(false);
            }

            @Override
            public void onNext(BaseApiResultData<UserInfo> userinfo) {
                // A missing body counts as a failed login even though the first request succeeded.
                if (userinfo.getBody()==null){
                    mView.loginByName(false);
                }else {
                    // Copies only the school fields onto the existing user. oneToOne is true only
                    // when vipStudent is exactly 1, so 0 or 2 both give false.
                    Constans.userInfo.setSchoolLogo(userinfo.getBody().getSchoolLogo());
                    Constans.userInfo.setSchoolName(userinfo.getBody().getSchoolName());
                    Constans.userInfo.setMaxBaseVideoScore(userinfo.getBody().getMaxBaseVideoScore());
                    Constans.userInfo.setMinBaseVideoScore(userinfo.getBody().getMinBaseVideoScore());
                    Constans.userInfo.setClassCode(userinfo.getBody().getClassCode());
                    Constans.userInfo.setStandard(userinfo.getBody().getStandard());
                    Constans.userInfo.setOneToOne(userinfo.getBody().getVipStudent()==1);
                    // The merged user is saved in its toString form under "userInfo" before the
                    // view is told of success.
                    SharedPreferencesUtil.getInstance().putString("userInfo", Constans.userInfo.toString());
                    mView.loginByName(true);
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty name, then empty password, then
     * RegularMatchUtil.isMatch(pwd, 4). The failing field is shaken and a toast explains why. For
     * example, an empty name with an empty password reports only the name.
     */
    public boolean regularMatch(Context context, EditText userNameEdit, EditText pwdEdit) {
        String userName = userNameEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            AnimUtils.shakeAnim(context, userNameEdit);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_username_empty));
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            AnimUtils.shakeAnim(context, pwdEdit);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_empty));
            return false;
        } else if (!RegularMatchUtil.isMatch(pwd, 4)) {
            AnimUtils.shakeAnim(context, pwdEdit);
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.error_msg_pwd_principle));
            return false;
        }
        return true;
    }

}
