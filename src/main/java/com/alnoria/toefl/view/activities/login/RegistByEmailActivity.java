/*
 * Runs the register-by-email screen: it validates the typed address and password, hashes the
 * password, and posts both to the server. init compiles the two patterns and reads the FROM extra,
 * and setListener routes every click to onClick. The register button goes through register,
 * registerNoraml and the Retrofit callback, and a server success ends in doSomething. The isread
 * flag is shared by the checkbox click, the result from the terms screen and the check in
 * register. The progress dialog is shown before each request and dismissed in both callbacks.
 */
package com.alnoria.toefl.view.activities.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.shoppinglib.payment.processor.wechat.MD5Util;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.LoginServiceContractForJava;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.InputUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.loginbean.RegistInfoResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistByEmailActivity extends BaseActivity implements View.OnClickListener, PostDeviceCallback {

    private ImageView back, xm_toefl_iv_emailX, xm_toefl_iv_pwdX, xm_toefl_iv_cb;
    private EditText xm_toefl_rl_et_email, xm_toefl_ll_et_psw;
    private TextView xm_toefl_tv_principal;
    private Button xm_toefl_ll_bt_regist;
    /**
     * True while the terms box counts as checked. init sets it to true, each tap on the box flips
     * it, and a result from the terms screen overwrites it.
     */
    private boolean isread;
    private ProgressDialog progressDialog;
    private String from;//判断从那里进入
    /**
     * Both patterns are compiled once in init and matched on every register tap.
     */
    private Pattern patternEmail, patternPwd;

    protected static final String TAG = "RegistByEmailActivity";

    @Override
    protected void loadViewLayout() {
        // 这里写布局名字
        setContentView(R.layout.activity_regist_email);
    }

    @Override
    protected void findView() {
        // 这里通过findViewById初始化控件
        back = (ImageView) findViewById(R.id.xm_toefl_rl_iv_back);
        xm_toefl_iv_emailX = (ImageView) findViewById(R.id.xm_toefl_iv_emailX);
        xm_toefl_rl_et_email = (EditText) findViewById(R.id.xm_toefl_rl_et_email);
        xm_toefl_iv_pwdX = (ImageView) findViewById(R.id.xm_toefl_iv_pwdX);
        xm_toefl_ll_et_psw = (EditText) findViewById(R.id.xm_toefl_ll_et_psw);
        xm_toefl_iv_cb = (ImageView) findViewById(R.id.xm_toefl_iv_cb);
        xm_toefl_tv_principal = (TextView) findViewById(R.id.xm_toefl_tv_principal);
        xm_toefl_ll_bt_regist = (Button) findViewById(R.id.xm_toefl_ll_bt_regist);
    }

    @Override
    protected void init() {
        // 各种初始化写在这里
        isread = true;
        setIsSlideToRight(false);
        progressDialog = new ProgressDialog(RegistByEmailActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.regist_loading));
        // Back can close the dialog while the request is still running; both callbacks still call
        // dismiss on it afterwards.
        progressDialog.setCancelable(true);
        xm_toefl_tv_principal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xm_toefl_tv_principal.setText(Html.fromHtml("<u>示例公司服务条款</u>"));// 下划线

        setName("RegistByEmailActivity");
        GlobalApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Read once here and used only by doSomething to pick the success toast; it is null when
        // the extra is absent.
        from = intent.getStringExtra("FROM");
        CcUtils.setState(RegistByEmailActivity.this, xm_toefl_rl_et_email, 4, xm_toefl_iv_emailX);
        CcUtils.setState(RegistByEmailActivity.this, xm_toefl_ll_et_psw, 1, xm_toefl_iv_pwdX);
        CcUtils.setTC(RegistByEmailActivity.this, xm_toefl_rl_et_email, 30);
        CcUtils.setTC(RegistByEmailActivity.this, xm_toefl_ll_et_psw, 16);
        // Case-insensitive: letters and digits, optionally joined by runs of dots, underscores or
        // hyphens, then @, then one to 63 labels that each end in a dot, then a final alphanumeric
        // label. A name with no dot after the @ fails.
        patternEmail = Pattern.compile("^[a-z0-9]+([._-]*[a-z0-9])*@([a-z0-9]([-a-z0-9]*[a-z0-9])?\\.){1,63}[a-z0-9]+$", Pattern.CASE_INSENSITIVE);
        // The password must be 6 to 16 characters, each a letter, a digit or one of !@#$%^&*()_+.
        // For example, "abc12" fails at 5 characters, "abc123" passes, and "abc 123" fails on the
        // space.
        patternPwd = Pattern.compile("^[a-zA-Z0-9!@#\\$%\\^&\\*\\(\\)_\\+]{6,16}+$");

    }

    @Override
    protected void setListener() {
        // 在这里设置控件监听
        back.setOnClickListener(this);
        xm_toefl_iv_emailX.setOnClickListener(this);
        xm_toefl_iv_pwdX.setOnClickListener(this);
        xm_toefl_iv_cb.setOnClickListener(this);
        xm_toefl_tv_principal.setOnClickListener(this);
        xm_toefl_ll_bt_regist.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_toefl_rl_iv_back:// 退出
                finish();
                overridePendingTransition(R.anim.enter_anim_show, R.anim.exit_anim_left);
                break;
            case R.id.xm_toefl_iv_emailX:// 清空邮箱编辑框
                xm_toefl_rl_et_email.setText("");
                break;
            case R.id.xm_toefl_iv_pwdX:// 清空密码编辑框
                xm_toefl_ll_et_psw.setText("");
                break;
            case R.id.xm_toefl_iv_cb:// 勾选或取消服务条款
                if (isread) {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_nor);
                    isread = false;
                } else {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_hl);
                    isread = true;
                }
                break;
            case R.id.xm_toefl_tv_principal:
                InputUtils.HideKeyboard(xm_toefl_rl_et_email);
                Intent intent = new Intent(RegistByEmailActivity.this, PrincipalsActivity.class);
                // Request code 1 is sent, but onActivityResult switches only on the result code.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.enter_anim_right, R.anim.exit_anim_hide);
                break;
            case R.id.xm_toefl_ll_bt_regist:
                // Both fields are trimmed, so leading or trailing spaces count toward neither
                // pattern nor the hash.
                String email = xm_toefl_rl_et_email.getText().toString().trim();
                String psw = xm_toefl_ll_et_psw.getText().toString().trim();
                register(email, psw);
                break;
        }
    }

    /**
     * 邮箱注册
     *
     * @param email
     * @param psw
     */
    private void register(String email, String psw) {
        // The checks run in a fixed order: address, then password, then the terms box. Only the
        // first failure shows its toast. The request receives the MD5 hash of the trimmed
        // password, not the typed text.
        if (patternEmail.matcher(email).matches()) {
            if (patternPwd.matcher(psw).matches()) {
                if (isread) {// 勾选服务条款
                    registerNoraml(email, MD5Util.MD5Encode(psw));
                } else {
                    ToastUtil.show(RegistByEmailActivity.this, getResources().getString(R.string.regist_read_principle));
                }

            } else {
                ToastUtil.show(RegistByEmailActivity.this, getResources().getString(R.string.regist_psw_principle));
            }
        } else {
            ToastUtil.show(RegistByEmailActivity.this, getResources().getString(R.string.regist_email_wrong));

        }

    }

    /**
     * 普通注册
     */
    private void registerNoraml(String email, String psw) {
        // Shown before the request starts. Both success and failure dismiss it, so it never
        // outlives the call.
        progressDialog.show();
        ServiceApi.getInstance().getServiceContract(LoginServiceContractForJava.class)
                .registEmail(email, psw, new Callback<RegistInfoResponse>() {

                    @Override
                    public void success(RegistInfoResponse registInfoResponse, Response response) {
                        progressDialog.dismiss();
                        // A null result means the server refused, for example an address already
                        // registered: its message is shown instead.
                        if (registInfoResponse.result != null) {
                            doSomething();
                        } else {
                            ToastUtil.show(RegistByEmailActivity.this, registInfoResponse.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {// 网络有问题
                        progressDialog.dismiss();
                        ToastUtil.show(RegistByEmailActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    }
                });
    }

    @Override
    public void doSomething() {
        Intent intent = new Intent();
        intent.setAction("onsuccess");
        // The broadcast with action "onsuccess" goes out for every entry point, before any toast,
        // including the silent "retell" case.
        sendBroadcast(intent);
        if ("geren".equals(from)) {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_success));
        } else if ("retell".equals(from)) {
            // 从复述进入时不提示
        } else if ("choose".equals(from)) {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_choose_after_success));
        } else {
            ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_submit_after_success));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored. Only a result code of 11 changes state, and any other
        // result leaves the flag as it was.
        switch (resultCode) {
            case 11:
                // If the extra is missing, the flag becomes false. The image is set only when the
                // flag is true, so a false result leaves the box's picture unchanged.
                isread = data.getBooleanExtra("isread", false);
                if (isread) {
                    xm_toefl_iv_cb.setBackgroundResource(R.drawable.checkbox_hl);
                }
                break;

            default:
                break;
        }
    }

}
