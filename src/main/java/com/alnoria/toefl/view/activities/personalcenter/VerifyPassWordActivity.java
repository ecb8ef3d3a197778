/*
 * Runs one input screen whose job is picked by the integer "type" extra. Types 0 and 1 ask for the
 * current password in a masked field, under a phone or an email title; type 2 edits the nickname.
 * The confirm button calls updateNickName for type 2 and the password check for any other type.
 * Both paths trim the text and test it against a regex; on failure they shake the field and show a
 * toast. A valid password is MD5-hashed and passed to checkOldPWD. A valid nickname goes to the
 * server through LoginServiceContract. On success the nickname is saved in preferences and
 * returned with result code 100. waitFor builds the progress dialog that the callbacks cancel.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.LoginServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.module.SimpleResponseEntity;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Md5Util;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyPassWordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView xm_toefl_rl_iv_oldpwdX;
    private EditText et_input;
    private TextView button_bindemail;
    /**
     * Starts true and is cleared by the first online password check, so that check shows its wait
     * dialog at most once per activity instance.
     */
    private boolean isCheckPhone = true;
    /**
     * Public and static, set in loadViewLayout, so code outside this class can reach the most
     * recently created screen.
     */
    public static VerifyPassWordActivity instance;
    private String TAG = "VerifyPassWordActivity";
    /**
     * Holds the trimmed input first, then its MD5 hash.
     */
    private String oldPsw;

    /**
     * Replaced on every waitFor call; the Retrofit callbacks cancel whichever dialog was created
     * last.
     */
    private ProgressDialog pd;

    /**
     * 0 and 1 mean password entry, 2 means nickname edit.
     */
    private int type;

    @Override
    protected void loadViewLayout() {
        instance = this;
        setContentView(R.layout.activity_bindemail);

    }

    @Override
    protected void findView() {
        xm_toefl_rl_iv_oldpwdX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_oldpwdX);
        et_input = (EditText) findViewById(R.id.et_input);
        button_bindemail = (TextView) findViewById(R.id.button_bindemail);
    }

    @Override
    protected void setListener() {
        button_bindemail.setOnClickListener(this);
        xm_toefl_rl_iv_oldpwdX.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // A missing extra gives 0, the phone-titled password screen. Any value other than 0, 1 or
        // 2 keeps the layout's title and button text, yet onClick still sends it down the password
        // path.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle(getString(R.string.phone_admin));
            button_bindemail.setText(getString(R.string.next_step));
            CcUtils.setTC(this, et_input, 16);
            et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 1) {
            setTitle(getString(R.string.email_admin));
            button_bindemail.setText(getString(R.string.next_step));
            CcUtils.setTC(this, et_input, 16);
            et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 2) {
            setTitle(getString(R.string.change_nickname));
            CcUtils.setTC(this, et_input, 12);
            et_input.setHint(getString(R.string.input_nickname));
            button_bindemail.setText(getString(R.string.save));
        }
        // Called for every type, with the input field and the clear icon that onClick uses to
        // empty the field.
        CcUtils.setFC(et_input, xm_toefl_rl_iv_oldpwdX);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.xm_toefl_rl_iv_oldpwdX:
                // The clear icon only empties the field; no validation runs.
                et_input.setText("");
                break;
            case R.id.button_bindemail:
                if (type == 2) {
                    //确认修改昵称
                    updateNickName();
                } else {
                    // 验证原始密码
                    oldPsw = et_input.getText().toString().trim();
                    // Accepts 6 to 16 characters drawn from ASCII letters, digits and
                    // !@#$%^&*()_+. For example, "abc12" fails on length, "abc123" passes, and
                    // "abc 123" fails because spaces are not in the set.
                    Pattern pt = Pattern
                            .compile("^[a-zA-Z0-9!@#\\$%\\^&\\*\\(\\)_\\+]{6,16}+$");
                    Matcher mt = pt.matcher(oldPsw);
                    // An empty string would also fail the regex. Testing emptiness first is what
                    // picks the "cannot be empty" toast over the format message.
                    if (TextUtils.isEmpty(oldPsw)) {
                        AnimUtils.shakeAnim(this,
                                et_input);
                        ToastUtil.showToast(this, "密码不能为空");
                        return;
                    }
                    if (!mt.matches()) {
                        AnimUtils.shakeAnim(this,
                                et_input);
                        ToastUtil.showToast(this, "密码只能为6-16位字母(区分大小写)和数字及特殊符号(!@#$%^&*()_+)");
                        return;
                    }
                    // Only the hash is passed on; the plain text in oldPsw is overwritten here.
                    oldPsw = Md5Util.MD5(oldPsw);
                    checkOldPWD(oldPsw);
                }
                break;
        }

    }

    private void checkOldPWD(final String password) {
        // When offline it shows the timeout toast and returns before isCheckPhone is touched, so a
        // later tap can still reach the check.
        if (!NetWork.netIsAvailable(this)) {
            ToastUtil.showTimeOut(this);
            return;
        }
        if (isCheckPhone) {
            isCheckPhone = false;
            waitFor("正在验证密码，请稍候");
        }
    }

    public void waitFor(String message) {
        pd = new ProgressDialog(this);
        // Cancelable, so the back key can dismiss the dialog before any callback cancels it.
        pd.setCancelable(true);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        pd.show();
    }

    private void updateNickName() {
        //修改昵称
        final String nickname = et_input.getText().toString().trim();
        Pattern pt = Pattern
                .compile("^[a-zA-Z0-9\u2E80-\uFE4F!@#\\$%\\^&\\*\\(\\)_\\+]{2,12}+$");
        Matcher mt = pt.matcher(nickname);
        if (TextUtils.isEmpty(nickname)) {
            AnimUtils.shakeAnim(this.getApplicationContext(), et_input);
            Toast.makeText(this.getApplicationContext(), "昵称不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mt.matches()) {
            AnimUtils.shakeAnim(this.getApplicationContext(), et_input);
            Toast.makeText(this.getApplicationContext(), "昵称应该为2-12个字母，数字，汉字或特殊符号（!@#$%^&*()_+）", Toast.LENGTH_SHORT).show();
            return;
        }
        waitFor("正在修改昵称，请稍候......");
        ToolsPreferences.getPreferences("avatar", "");
        // Sends the stored "id" preference (0 when absent), an empty string as the second argument
        // and the nickname. The result arrives asynchronously in the callback below.
        ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).updateUserInfo(ToolsPreferences.getPreferences("id", 0), "", nickname,
                new retrofit.Callback<SimpleResponseEntity>() {
                    @Override
                    public void success(SimpleResponseEntity entity, Response response) {
                        //昵称修改成功，保存昵称
                        ToolsPreferences.setPreferences("nickname", nickname);

                        if (pd != null) {
                            pd.cancel();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("name", nickname);
                        // Result code 100 and the "name" extra let the starting activity show the
                        // new nickname without reloading it.
                        setResult(100, intent);
                        finish();

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the activity stays open with the input intact, so the user
                        // can retry straight away.
                        ToastUtil.showTimeOut(VerifyPassWordActivity.this);
                        if (pd != null) {
                            pd.cancel();
                        }
                    }
                });
    }
}
