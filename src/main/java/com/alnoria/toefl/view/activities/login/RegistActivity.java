/*
 * Runs phone-number sign-up as a two-step form. The first press of the register button only checks
 * the phone and code formats and, if they pass, reveals the password and terms rows; later presses
 * validate every field and send the registration request. A separate button asks the server to
 * text a code, and a 60-second CountTimer shares the isfinished flag with getCode to block repeat
 * requests until it ends. The isread flag tracks the terms checkbox and gates the final request.
 * On a successful response the user record is persisted, this screen and any open LoginActivity
 * are finished, and the home page opens.
 */
package com.alnoria.toefl.view.activities.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.LoginServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.InputUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.RegularMatchUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.RegistInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.UserEntity;
import com.alnoria.toefl.view.global.Constant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also implements PostDeviceCallback, whose doSomething hook responds by sending a broadcast.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, PostDeviceCallback {

    protected static final String TAG = "RegistActivity";
    /**
     * Phone and code inputs; each use reads them trimmed instead of caching the text.
     */
    private EditText xm_toefl_ll_et_username, xm_toefl_et_code;
    private Button xm_toefl_ll_bt_regist;
    private ImageView xm_toefl_iv_usernameX, xm_toefl_iv_codeX, xm_toefl_iv_pwdX;

    private String username, pwd, code;
    private TextView xm_toefl_tv_principal, tv_reg_email;
    private Button xm_toefl_btn_getcode;
    /* 验证码倒计时是否结束 */
    private boolean isfinished = true;
    /* 网络是否可用 */
    private boolean netIsAvailable;
    /* 请稍等 */
    private ProgressDialog pd;
    /**
     * Password input inside the xm_toefl_ll_psw row, which stays hidden until verifyCode accepts
     * the phone and code; that row's visibility decides what the register button does.
     */
    private EditText xm_toefl_ll_et_psw;
    /**
     * Created once in init and reused, so each successful code request restarts the same 60-second
     * countdown.
     */
    private CountTimer mCountTimer;
    /**
     * Non-cancelable dialog shown while the code request is in flight, unlike pd, which the user
     * may cancel.
     */
    private ProgressDialog pd_code;
    /**
     * Terms checkbox drawn only through background images; its real state lives in isread.
     */
    private ImageView xm_toefl_iv_cb;
    private boolean isread;
    /**
     * Password row and terms row, both made visible together by verifyCode.
     */
    private RelativeLayout xm_toefl_ll_psw, rl_principal;
    /* 跳转来源 */
    private String from;
    /**
     * Set in init to the most recently created instance and never cleared here, so getInstance
     * returns null before any init.
     */
    private static RegistActivity registActivity;

    public static RegistActivity getInstance() {
        return registActivity;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_regist);
        setTitle(getString(R.string.account_register));
    }

    @Override
    protected void findView() {
        xm_toefl_ll_et_username = (EditText) findViewById(R.id.xm_toefl_ll_et_username);
        xm_toefl_iv_usernameX = (ImageView) findViewById(R.id.xm_toefl_iv_usernameX);


        xm_toefl_et_code = (EditText) findViewById(R.id.xm_toefl_et_code);
        xm_toefl_iv_codeX = (ImageView) findViewById(R.id.xm_toefl_iv_codeX);
        // The code button is looked up by the xm_toefl_tv_getcode id, which is also the id onClick
        // matches for it.
        xm_toefl_btn_getcode = (Button) findViewById(R.id.xm_toefl_tv_getcode);

        xm_toefl_ll_psw = (RelativeLayout) findViewById(R.id.xm_toefl_ll_psw);
        xm_toefl_ll_et_psw = (EditText) findViewById(R.id.xm_toefl_ll_et_psw);
        xm_toefl_iv_pwdX = (ImageView) findViewById(R.id.xm_toefl_iv_pwdX);

        tv_reg_email = (TextView) findViewById(R.id.tv_reg_email);
        rl_principal = (RelativeLayout) findViewById(R.id.rl_principal);
        xm_toefl_iv_cb = (ImageView) findViewById(R.id.xm_toefl_iv_cb);
        xm_toefl_ll_bt_regist = (Button) findViewById(R.id.xm_toefl_ll_bt_regist);
        xm_toefl_tv_principal = (TextView) findViewById(R.id.xm_toefl_tv_principal);
    }

    @Override
    protected void setListener() {
        // All clickable views route to this activity's onClick, which dispatches on view id.
        xm_toefl_ll_bt_regist.setOnClickListener(this);
        xm_toefl_tv_principal.setOnClickListener(this);
        xm_toefl_iv_cb.setOnClickListener(this);
        xm_toefl_btn_getcode.setOnClickListener(this);
        tv_reg_email.setOnClickListener(this);

        xm_toefl_iv_usernameX.setOnClickListener(this);
        xm_toefl_iv_codeX.setOnClickListener(this);
        xm_toefl_iv_pwdX.setOnClickListener(this);
    }


    @Override
    protected void init() {
        // Publishes this instance for getInstance before the rest of init runs.
        registActivity = this;
        // Terms start out accepted, so onStart draws the checkbox as checked.
        isread = true;
        setIsSlideToRight(false);
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.regist_loading));
        pd.setCancelable(true);
        pd_code = new ProgressDialog(this);
        pd_code.setMessage(getResources().getString(R.string.regist_getting_code));
        pd_code.setCancelable(false);
        // 60000 ms total with 1000 ms ticks; it only starts once the server confirms a code was
        // sent.
        mCountTimer = new CountTimer(60000, 1000);
        // Origin of the navigation, forwarded to the email sign-up screen; a null or empty extra
        // becomes "all".
        from = getIntent().getStringExtra("FROM");
        if (TextUtils.isEmpty(from)) {
            from = "all";//默认值
        }
        // The underline flag is set on the paint as well as through the HTML u tag.
        xm_toefl_tv_principal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xm_toefl_tv_principal.setText(Html.fromHtml("<u>小马过河服务条款</u>"));
        tv_reg_email.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_reg_email.setText(Html.fromHtml("<u>邮箱注册</u>"));
        setName("RegistActivity");
        GlobalApplication.getInstance().addActivity(this);
        // Pairs each input with its clear icon; onClick empties the matching field when that icon
        // is tapped.
        CcUtils.setState(RegistActivity.this, xm_toefl_ll_et_username, 3, xm_toefl_iv_usernameX);
        CcUtils.setState(RegistActivity.this, xm_toefl_ll_et_psw, 1, xm_toefl_iv_pwdX);
        CcUtils.setState(RegistActivity.this, xm_toefl_et_code, 2, xm_toefl_iv_codeX);
        //设置最大长度
        CcUtils.setTC(RegistActivity.this, xm_toefl_ll_et_username, 11, 11, xm_toefl_btn_getcode);
        // Code and password fields get length limits of 6 and 16; only the username call also
        // involves the get-code button.
        CcUtils.setTC(RegistActivity.this, xm_toefl_et_code, 6);
        CcUtils.setTC(RegistActivity.this, xm_toefl_ll_et_psw, 16);
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_reg_email://邮箱注册
                startActivity(new Intent(this, RegistByEmailActivity.class).putExtra("FROM", from));
                overridePendingTransition(R.anim.enter_anim_right, R.anim.exit_anim_hide);
                break;
            case R.id.xm_toefl_iv_cb://勾选
                // Toggles isread and swaps the checkbox image to match; regist refuses to submit
                // while isread is false.
                if (isread) {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_nor);
                    isread = false;
                } else {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_hl);
                    isread = true;
                }
                break;
            case R.id.xm_toefl_iv_codeX://清空code
                xm_toefl_et_code.setText("");
                break;
            case R.id.xm_toefl_iv_pwdX://清空pwd
                xm_toefl_ll_et_psw.setText("");
                break;
            case R.id.xm_toefl_iv_usernameX://清空phone
                xm_toefl_ll_et_username.setText("");
                break;
            case R.id.xm_toefl_ll_bt_regist://注册
                // A hidden password row means step one, where only formats are checked and the row
                // is revealed. Once the row is visible, each press logs an analytics event and
                // runs full validation in regist.
                if (xm_toefl_ll_psw.getVisibility() != View.VISIBLE) {
                    verifyCode(xm_toefl_ll_et_username.getText().toString().trim(), xm_toefl_et_code.getText().toString().trim());
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), getResources().getString(R.string.login_model_name), getResources().getString(R.string.regist_regist));
                    regist();
                }
                break;
            case R.id.xm_toefl_tv_getcode://验证码
                getCode(xm_toefl_ll_et_username.getText().toString().trim());
                break;
            case R.id.xm_toefl_tv_principal://服务条款
                // Hides the keyboard before opening the terms page, which loads the agreement path
                // under Constant.JAVA_PATH.
                InputUtils.HideKeyboard(xm_toefl_ll_et_username);
                Intent intent = new Intent(this, PrincipalsActivity.class);
                intent.putExtra(PrincipalsActivity.PRINCIPALSTITLE, getString(R.string.user_use_agreement));
                intent.putExtra(PrincipalsActivity.PRINCIPALSURL, Constant.JAVA_PATH + "/app/agreement/1.action");
                startActivity(intent);
                overridePendingTransition(R.anim.enter_anim_right, R.anim.exit_anim_hide);
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号和验证码格式，通过后显示密码输入
     */
    private void verifyCode(String phone, String code) {
        // The phone is checked before the code, so only the first failure is shown.
        if (!RegularMatchUtil.isMatch(phone, 1)) {
            ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_phone_wrong));
        } else if (!RegularMatchUtil.isMatch(code, 5)) {
            ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_code_wrong));
        } else {
            // No server call happens here; the code is only checked by the server once
            // registNormal sends it.
            xm_toefl_ll_psw.setVisibility(View.VISIBLE);
            rl_principal.setVisibility(View.VISIBLE);
            // After the relabel, the next press takes the regist branch, because the password row
            // is now visible.
            xm_toefl_ll_bt_regist.setText("提交");
        }
    }

    /**
     * 获取code
     */
    private void getCode(String phone) {
        // While the countdown runs, isfinished is false, so repeated presses only show a
        // too-frequent toast.
        if (!isfinished) {
            ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_code_frequently));
            return;
        }

        // An empty phone shakes the field as well as showing a toast; a non-empty but badly
        // formatted phone only shows a toast.
        if (TextUtils.isEmpty(phone)) {
            AnimUtils.shakeAnim(RegistActivity.this, xm_toefl_ll_et_username);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.findpsw_input_phone));
        } else if (!RegularMatchUtil.isMatch(phone, 1)) {
            ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_phone_wrong));
        } else {
            // Moves focus to the code field before the request, so the user can type the code when
            // it arrives.
            xm_toefl_et_code.setFocusable(true);
            xm_toefl_et_code.setFocusableInTouchMode(true);
            xm_toefl_et_code.requestFocus();
            pd_code.show();


            ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).getCode(phone, new Callback<CodeInfoResponse>() {
                @Override
                public void success(CodeInfoResponse codeInfoResponse, Response response) {
                    pd_code.dismiss();
                    // Status 0 means the code was sent: the countdown starts and further requests
                    // are blocked. Any other status shows the user-exists message and leaves the
                    // button usable at once.
                    if (codeInfoResponse.status == 0) {
                        ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_code_arrived));
                        mCountTimer.start();
                        isfinished = false;
                    } else {
                        ToastUtil.show(RegistActivity.this, getResources().getString(R.string.regist_user_exit));
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // The whole failure path is wrapped, so a body that cannot be parsed as
                    // ApiResponse only prints a stack trace; the dialog is dismissed first.
                    try {
                        pd_code.dismiss();
                        Response r = error.getResponse();
                        // With no HTTP response, such as a network error, no toast appears.
                        // Statuses below 500 show the server's own message; 500 and above show the
                        // Retrofit error text.
                        if (r != null) {
                            if (r.getStatus() < 500) {
                                ApiResponse apiResponse = (ApiResponse) error.getBodyAs(ApiResponse.class);
                                Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                                ToastUtil.show(getApplicationContext(), apiResponse.getMessage());
                            } else {
                                ToastUtil.show(getApplicationContext(), error.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 注册
     */
    private void regist() {
        // The network is checked before any field is read, so offline users only see the
        // Constant.netStence toast.
        netIsAvailable = NetWork.netIsAvailable(getApplicationContext());
        if (netIsAvailable == false) {
            Toast.makeText(getApplicationContext(), Constant.netStence, Toast.LENGTH_SHORT).show();
            return;
        }
        username = xm_toefl_ll_et_username.getText().toString().trim();
        code = xm_toefl_et_code.getText().toString().trim();
        pwd = xm_toefl_ll_et_psw.getText().toString().trim();
        // Checks run in this order: phone format, code present, password present, password format,
        // terms accepted. Only the first failure is reported. Unlike verifyCode, this step only
        // checks that the code is non-empty.
        if (!RegularMatchUtil.isMatch(username, 1)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_ll_et_username);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_input_right_phone));
        } else if (TextUtils.isEmpty(code)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_et_code);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_code_none));
        } else if (TextUtils.isEmpty(pwd)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_ll_et_psw);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_input_psw));
        } else if (!RegularMatchUtil.isMatch(pwd, 4)) {
            AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_ll_et_psw);
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_psw_principle));
        } else if (!isread) {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_read_principle));
        } else {
            /*regtype 1 手机号注册*/
            registNormal(username, pwd, code, "1");
        }
    }
    /**
     * Shows pd, sends the registration request with the platform string "android", and dismisses
     * pd in both callbacks.
     */
    public void registNormal(String loginname, String pwd,String verify, String regtype) {
        pd.show();
        ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).regist(username, pwd, "android", verify, regtype, new Callback<RegistInfoResponse>() {

            @Override
            public void success(RegistInfoResponse response, Response response2) {
                pd.dismiss();
                // A null result means the server refused the registration, and its message is
                // shown instead.
                if (response.result != null) {
                    saveUserInfoSp(response.result);

                    /*关闭注册页和登录页*/
                    RegistActivity.this.finish();
                    // Closes LoginActivity through its static accessor only if it exists and is
                    // not already finishing, so the user goes straight to the home page rather
                    // than back to login.
                    LoginActivity loginActivity = LoginActivity.getInstance();
                    if (loginActivity != null && !loginActivity.isFinishing()) {
                        loginActivity.finish();
                    }
                    saveUserInfoSp(response.getResult());
                    goToMain();
                } else {
                    ToastUtil.show(RegistActivity.this, response.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                // Below 500, the body is parsed as ApiResponse for the server message, falling
                // back to the Retrofit message if parsing fails; with no response or a 5xx status,
                // the Retrofit message is shown.
                if (error.getResponse() != null && error.getResponse().getStatus() < 500) {
                    ApiResponse apiResponse = null;
                    try {
                        apiResponse = (ApiResponse) error.getBodyAs(ApiResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                    ToastUtil.show(getApplicationContext(), apiResponse != null ? apiResponse.getMessage() : error.getMessage());
                } else {
                    ToastUtil.show(getApplicationContext(), error.getMessage());
                }

            }
        });
    }


    /**
     * 保存用户信息到本地
     */
    private void saveUserInfoSp(final UserEntity userEntity) {
        // Persistence is handed entirely to ToolsPreferences.
        ToolsPreferences.persistenceUser(userEntity);
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 carries an isread extra, defaulting to false, which replaces isread; the
        // checkbox image is switched to checked only when the value is true.
        switch (resultCode) {
            case 11:
                isread = data.getBooleanExtra("isread", false);
                if (isread) {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_hl);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the checked image on every start, since isread may have changed while the screen
        // was hidden.
        if (isread) {
            xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_hl);
        }
    }

    /**
     * An inner class, so its callbacks can reach the get-code button and the isfinished flag.
     */
    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down; for example, 59500 ms gives 59, which is shown
            // followed by the seconds string.
            long time = millisUntilFinished / 1000;
            // A faded background marks the button as cooling down.
            xm_toefl_btn_getcode.setBackgroundColor(getResources().getColor(R.color.c_ffa92e_80));
            xm_toefl_btn_getcode.setText(time + getResources().getString(R.string.second));
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onFinish() {
            xm_toefl_btn_getcode.setText(getResources().getString(R.string.regist_reget));
            // Lets getCode send requests again and restores the full button color.
            isfinished = true;
            xm_toefl_btn_getcode.setBackgroundColor(getResources().getColor(R.color.c_ffa92e));
        }
    }

    /*
     * 发送广播
	 */
    @Override
    public void doSomething() {
        // Sends a bare "onsuccess" action with no extras.
        Intent intent = new Intent();
        intent.setAction("onsuccess");
        sendBroadcast(intent);
    }

}
