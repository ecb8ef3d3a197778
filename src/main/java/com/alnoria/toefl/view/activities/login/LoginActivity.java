/*
 * Runs the login screen, which offers a username and password form sent with Retrofit and a WeChat
 * sign-in that goes through Umeng OAuth and then the analysis presenter. Both paths end in the
 * same steps: dismiss the progress dialog, persist the returned user, report a first-app-login
 * install event, then either open the home page or, when the server flags the account, ask the
 * user to change the password. The typed username (kept in openid) and password (kept in pwd) are
 * read again from the fields on each action. init must run before any click, because it creates
 * the share API, the presenter and the progress dialog that the handlers use.
 */
package com.alnoria.toefl.view.activities.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.LoginServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.analysis.presenter.AnalysisPresenter;
import com.alnoria.toefl.module.analysis.presenter.AnalysisPresenterImpl;
import com.alnoria.toefl.module.analysis.view.AnalysisView;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.pay.model.AnalysisData;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.RegularMatchUtil;
import com.alnoria.toefl.utils.SharePreferenceUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.UserEntity;
import com.alnoria.toefl.view.activities.login.loginbean.WXLoginRequest;
import com.alnoria.toefl.view.activities.personalcenter.ModifyPhoneActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for the eight controls wired in setListener, and as the
 * AnalysisView that the presenter calls back with WeChat login results and failures.
 */
public class LoginActivity extends BaseActivity implements AnalysisView, View.OnClickListener, PostDeviceCallback {
    protected static final String TAG = "LoginActivity";


    /**
     * Intent extra key; init reads its value into mLoginSuccessMessage.
     */
    public static final String ARG_LOGIN_SUCCESS_MESSAGE = "arg_login_success_message";

    /**
     * Request code for the password-change screen; onActivityResult treats only RESULT_OK under
     * this code as success.
     */
    public static final int REQUEST_CODE_MODIFY_PWD = 100;

    /**
     * Value of the incoming "FROM" extra, passed on unchanged as "FROM" to the register,
     * forgot-password and password-change screens.
     */
    private String from;//请求页面

    /** 返回按钮 */
    private ImageView iv_close;
    /** 注册 */
    private TextView xm_toefl_rl_tv_regist;
    /** 微信登录 */
    private TextView tvWeixin;
    /** 登录 */
    private Button xm_toefl_ll_bt_login;
    /** 用户名 */
    private EditText xm_toefl_rl_et_username;
    /** 密码 */
    private EditText xm_toefl_ll_et_psw;
    /** 忘记密码 */
    private TextView xm_toefl_ll_forget;
    /** 用户名 */
    private ImageView xm_toefl_rl_iv_userX;
    /** 密码 */
    private ImageView xm_toefl_rl_iv_lockX;
    /** 显示密码 */
    private ImageView xm_toefl_rl_iv_show;
    /** 头像 */
    private ImageView xm_toefl_iv_head;
    /** 获取提示语对话框 */
    private ProgressDialog progressDialog;

    /**
     * Holds the trimmed username text, refreshed by normalLogin and whenever the username field
     * loses focus.
     */
    private String openid;
    private String pwd;

    /**
     * True means the password is masked; updateSwitchPw flips it only when the field is non-empty.
     */
    private boolean isShowPw = true;
    private boolean netIsAvailable;
    /**
     * Set in init so getInstance returns the last login screen whose init ran; it is null before
     * any has run.
     */
    private static LoginActivity loginActivity;


    private FinalBitmap finalBitmap;
    private UMShareAPI mShareApi;
    private String mLoginSuccessMessage;
    private AnalysisPresenter mAnalysisPresenterImpl;

    public static LoginActivity getInstance() {
        return loginActivity;
    }

    /**
     * Sets the layout and toolbar, and clears the IsShowBf and IsShowBfHome flags on the in-memory
     * user info when it is present; a null userInfo is skipped.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);
        if (GloableParameters.userInfo != null) {
            GloableParameters.userInfo.setIsShowBf(false);
            GloableParameters.userInfo.setIsShowBfHome(false);
        }
        setTitle("登录");
        setLeftBackVisible(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.actionbar_close_1));
    }

    /**
     * Only logs, so the default back handling that would finish this screen does not run here; the
     * back key reaches onKeyDown, which calls GlobalApplication.exit before the superclass
     * handling.
     */
    @Override
    public void onBackPressed() {
        Logger.v(TAG, "onBackPressed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlobalApplication.exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by view id; the login and forgot-password buttons first record a MobclickAgent
     * event under the login module name, and unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_weixin:
                // Starts the two-step WeChat flow: OAuth here, then the profile request in
                // getWxAuthListener, then weixinLogin with the profile map.
                mShareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, getWxAuthListener);
                break;
            case R.id.xm_toefl_rl_tv_regist:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class).putExtra("FROM", from));
                break;
            case R.id.xm_toefl_rl_iv_lockX:
                xm_toefl_ll_et_psw.setText("");
                break;
            case R.id.xm_toefl_rl_iv_show:
                updateSwitchPw();
                break;
            case R.id.xm_toefl_rl_iv_userX:
                xm_toefl_rl_et_username.setText("");
                break;
            case R.id.xm_toefl_ll_bt_login:
                MobclickAgent.onEvent(getApplicationContext(), getResources().getString(R.string.login_model_name), getResources().getString(R.string.login_login));
                normalLogin();
                break;
            case R.id.xm_toefl_ll_forget:
                MobclickAgent.onEvent(getApplicationContext(), getResources().getString(R.string.login_model_name), getResources().getString(R.string.login_forget_psw));
                startActivity(new Intent(LoginActivity.this, FindPswActivity.class).putExtra("FROM", from));
                break;

            default:
                break;
        }
    }

    /**
     * First-step listener: a completed authorization requests the WeChat profile, whose result
     * goes to getWXUserInfoListener; errors and cancellation at this step show nothing.
     */
    private UMAuthListener getWxAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //调用userinfo对象获取信息
            mShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, getWXUserInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Second-step listener: the profile map goes to weixinLogin, while failure or cancellation
     * shows a short toast.
     */
    private UMAuthListener getWXUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            weixinLogin(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Copies profile fields by their Umeng map keys into a WXLoginRequest; a key missing from the
     * map leaves that field null. The server reply comes back through bindWeiXinLoginResp or
     * isFailure.
     */
    private void weixinLogin(Map<String, String> data) {
        WXLoginRequest request = new WXLoginRequest();
        request.setHeadimgurl(data.get("profile_image_url"));
        request.setNickname(data.get("screen_name"));
        request.setOpenid(data.get("openid"));
        request.setSex(data.get("gender"));
        request.setUnionid(data.get("unionid"));
        mAnalysisPresenterImpl.weixinLogin(request);
    }

    /**
     * The views found here must exist before setListener and init, which dereference them.
     */
    @Override
    protected void findView() {
        xm_toefl_rl_tv_regist = (TextView) findViewById(R.id.xm_toefl_rl_tv_regist);
        xm_toefl_rl_et_username = (EditText) findViewById(R.id.xm_toefl_rl_et_username);
        xm_toefl_ll_et_psw = (EditText) findViewById(R.id.xm_toefl_ll_et_psw);
        xm_toefl_ll_forget = (TextView) findViewById(R.id.xm_toefl_ll_forget);
        xm_toefl_ll_bt_login = (Button) findViewById(R.id.xm_toefl_ll_bt_login);
        xm_toefl_rl_iv_userX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_userX);
        xm_toefl_rl_iv_lockX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_lockX);
        xm_toefl_rl_iv_show = (ImageView) findViewById(R.id.xm_toefl_rl_iv_show);
        xm_toefl_iv_head = (ImageView) findViewById(R.id.xm_toefl_iv_head);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
    }

    @Override
    protected void setListener() {
        iv_close.setOnClickListener(this);
        xm_toefl_rl_tv_regist.setOnClickListener(this);
        xm_toefl_ll_bt_login.setOnClickListener(this);
        xm_toefl_ll_forget.setOnClickListener(this);
        xm_toefl_rl_iv_userX.setOnClickListener(this);
        xm_toefl_rl_iv_lockX.setOnClickListener(this);
        xm_toefl_rl_iv_show.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
    }

    /**
     * Creates the share API, progress dialog and presenter; the dialog is built before
     * MyDialog.showPd receives it, and the presenter attached here is detached in onDestroy.
     */
    @Override
    protected void init() {
        loginActivity = this;
        mShareApi = UMShareAPI.get(getBaseContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a login request is pending; the
        // login callbacks dismiss it.
        progressDialog.setCancelable(false);
        mAnalysisPresenterImpl = new AnalysisPresenterImpl(this);
        mAnalysisPresenterImpl.attachView(this);
        new MyDialog(LoginActivity.this).showPd(getResources().getString(R.string.login_loading),progressDialog);
        from = getIntent().getStringExtra("FROM");
        mLoginSuccessMessage = getIntent().getStringExtra(ARG_LOGIN_SUCCESS_MESSAGE);
        setName("LoginActivity");
        GlobalApplication.getInstance().addActivity(this);
        //输入框清空
        CcUtils.setFC(xm_toefl_rl_et_username, xm_toefl_rl_iv_userX);
        CcUtils.setFC(xm_toefl_ll_et_psw, xm_toefl_rl_iv_lockX);
        CcUtils.setTC(LoginActivity.this, xm_toefl_rl_et_username, 11);
        CcUtils.setTC(LoginActivity.this, xm_toefl_ll_et_psw, 16);
        CcUtils.setState(LoginActivity.this, xm_toefl_rl_et_username, 3, xm_toefl_rl_iv_userX);
        CcUtils.setState(LoginActivity.this, xm_toefl_ll_et_psw, 1, xm_toefl_rl_iv_lockX);
        //头像
        setHeadImg();
        // Installs the focus listener that captures the username when the field is left.
        updateUserHead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAnalysisPresenterImpl.detachView();
    }

    /**
     * 读取本地保存的头像
     */
    public void setAvactar(String data) {
        ToolsPreferences.getPreferences("avatar", "");
    }

    /**
     * 对话框自定义头像 参数设置
     */

    private void setHeadImg() {
        // Uses the same default drawable for both the loading state and a failed load.
        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.icon_dl_head);//设置默认图片
        finalBitmap.configLoadfailImage(R.drawable.icon_dl_head);//设置显示失败的图片
    }

    /**
     * Toggles masking. Example: with "abc123" typed and isShowPw true, a tap sets it false, shows
     * the open-eye icon and plain text; a second tap restores the mask. An empty field returns
     * without changing the flag or the icon.
     */
    private void updateSwitchPw() {
        pwd = xm_toefl_ll_et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        isShowPw = !isShowPw;// 取反
        if (isShowPw) {
            xm_toefl_rl_iv_show.setBackgroundResource(R.drawable.icon_dl_eye_2);
            xm_toefl_ll_et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            xm_toefl_rl_iv_show.setBackgroundResource(R.drawable.icon_dl_eye);
            xm_toefl_ll_et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        xm_toefl_ll_et_psw.setSelection(xm_toefl_ll_et_psw.getText().length());
    }


    private void updateUserHead() {
        xm_toefl_rl_et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only on focus loss, passing the trimmed username to setAvactar.
                if (!hasFocus) {
                    openid = xm_toefl_rl_et_username.getText().toString().trim();
                    setAvactar(openid);
                }
            }
        });
    }

    /**
     * 保存用户信息到SP
     *
     * @param userEntity
     */
    private void saveUserInfoSp(UserEntity userEntity) {
        // Persists the whole user entity through ToolsPreferences; only the refresh token is
        // logged.
        ToolsPreferences.persistenceUser(userEntity);
        Logger.v(TAG, "token = " + userEntity.getRefresh_token());
    }


    /**
     * Clears the stored cloud token, the in-memory user info and the saved preferences, and marks
     * the global token as not logged in. It then restarts this screen as the root of a fresh task
     * and exits the application.
     */
    private void logout() {
        com.example.test.base.utils.ToolsPreferences.setPreferences("rong_cloud_token", "");// 退出登陆，清除融云token
        CcUtils.clearUserInfo(this);
        GlobalParameters.token = Constant.NOT_LOGIN;
        GloableParameters.userInfo.clear();//清除内存中用户对象
        ToolsPreferences.clear();//清除sp中的数据

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every other activity from the task before this
        // screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        GlobalApplication.exit();
    }

    /**
     * Finishes this screen after starting the home page, so back does not return to login.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Validates in order: empty username, empty password, then the RegularMatchUtil check with
     * argument 4. The first failing check shakes its field, shows a toast and returns.
     * Connectivity is only acted on after validation passes, so an offline user with an empty
     * username sees the username message, not the network one.
     */
    public void normalLogin() {
        netIsAvailable = NetWork.netIsAvailable(getApplicationContext());
        openid = xm_toefl_rl_et_username.getText().toString().trim();
        pwd = xm_toefl_ll_et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(openid)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_rl_et_username);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_username_none));
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_ll_et_psw);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_psw_none));
            return;
        } else if (!RegularMatchUtil.isMatch(pwd, 4)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_ll_et_psw);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_psw_principle));
            return;
        }
        if (netIsAvailable) {
            progressDialog.show();
            UserEntity user = new UserEntity();
            user.setUsername(openid);
            user.setPassword(pwd);
            user.setToken("1");
            LoginServiceContract loginModule = ServiceApi.getInstance().getServiceContract(LoginServiceContract.class);
            // The success branch runs the same steps as bindWeiXinLoginResp; failure always
            // dismisses the dialog before reporting.
            loginModule.login(user, new Callback<LoginInfoResponse>() {
                @Override
                public void success(LoginInfoResponse result, Response response) {
                    Logger.v(TAG, "normalLogin success");
                    progressDialog.dismiss();
                    saveUserInfoSp(result.result);
                    gotoAnalysis(result.result.getUsername(),result.result.getId(),(1 == result.result.getFirst_app_login()));
                    // A fast_login_tip of 1 shows the change-password dialog instead of going
                    // home; any other value opens the home page at once.
                    if(result.result.getFast_login_tip() == 1){
                        showModifyPsw();
                    }else {
                        goToMain();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    // With no HTTP response, such as a dropped connection, a fixed retry message
                    // is shown. A status below 500 tries to read the server's ApiResponse message,
                    // and a status of 500 or more shows the error text. Example: a 401 with a
                    // readable body shows its message, while a 503 shows error.getMessage().
                    if (error.getResponse() != null) {
                        if (error.getResponse().getStatus() < 500) {
                            ApiResponse result = null;
                            // Body conversion can throw; catching it leaves result null, so the
                            // toast falls back to the error text.
                            try {
                                result = (ApiResponse) error.getBodyAs(ApiResponse.class);
                            } catch (RuntimeException e) {
                                Logger.v(TAG, "normalLogin body conversion failed");
                            }
                            Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                            ToastUtil.show(getApplicationContext(), result != null ? result.getMessage() : error.getMessage());
                        } else {
                            ToastUtil.show(getApplicationContext(), error.getMessage());
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                    }
                }
            });
        } else {
            ToastUtil.show(getApplicationContext(), Constant.netStence);
        }
    }

    /**
     * Cancel clears stored preferences through loginOut and leaves the user on this screen; the
     * change button opens ModifyPhoneActivity for a result under REQUEST_CODE_MODIFY_PWD.
     */
    private void showModifyPsw() {
        DialogHelper.showMessageDialog(this, "", getString(R.string.default_pwd_tips), new DialogButton[]{new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                loginOut();
            }
        }), new DialogButton(getString(R.string.change_pwd), new OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                startActivityForResult(new Intent(LoginActivity.this, ModifyPhoneActivity.class).putExtra("FROM", from), REQUEST_CODE_MODIFY_PWD);
            }
        })});
    }

    /**
     * Clears the preferences written by saveUserInfoSp; the in-memory user info and the global
     * token are not touched here.
     */
    private void loginOut(){
        ToolsPreferences.clear();
    }

    /**
     * Only RESULT_OK for REQUEST_CODE_MODIFY_PWD goes home; any other code or result, including a
     * cancelled password change, clears the stored preferences.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(REQUEST_CODE_MODIFY_PWD == requestCode && resultCode == Activity.RESULT_OK){
            goToMain();
        }else {
            loginOut();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindAnalysis() {
        Logger.v(TAG," LoginActivity bindAnalysis");
    }

    @Override
    public void bindWeiXinLoginResp(LoginInfoResponse result) {
        Logger.v(TAG, "normalLogin success");
        progressDialog.dismiss();
        saveUserInfoSp(result.result);
        gotoAnalysis(result.result.getUsername(),result.result.getId(),(1 == result.result.getFirst_app_login()));
        if(result.result.getFast_login_tip() == 1){
            showModifyPsw();
        }else {
            goToMain();
        }
    }

    @Override
    public void doSomething() {

    }

    /**
     * Only failure type 611 dismisses the progress dialog and shows the server message; other
     * types are only logged and the dialog stays as it is.
     */
    @Override
    public void isFailure(int type, int code, BaseInfo base) {
        Logger.v(TAG," isFailure type = " + type + " code = " + code);
        if(type == 611){
            progressDialog.dismiss();
            ToastUtil.show(getApplicationContext(),base.getMessage());
        }
    }

    /**
     * Requests the install analysis event only when isFirstLogin is true, sending the device
     * token, the id as a string and the account; the account is saved with SharePreferenceUtil in
     * either case. Example: id 42 is sent as "42".
     */
    private void gotoAnalysis(String account,int id,boolean isFirstLogin){
        if (isFirstLogin) {
            Logger.v(TAG, "first login analysis");
            mAnalysisPresenterImpl.requestAnalysis(
                    GloableParameters.device_token,
                    "",
                    id+"",
                    account,
                    "install",
                    "",
                    AnalysisData.AppSystemID
            );
        }
        SharePreferenceUtil.setIsAnalysisData(this, account);
    }


}
