/*
 * Lets the user submit a new email address to bind. Tapping the submit button trims the input,
 * rejects it with a shake and a toast if it is empty or fails the email pattern, and otherwise
 * passes it to BindEmail. BindEmail shows a progress dialog, guarded by isBindEmail so it happens
 * at most once per screen. The clear icon empties the field. init uses the views assigned in
 * findView, so findView must have run first.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定邮箱的 Activity
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in init and handed to MyDialog.showPd before BindEmail shows it.
     */
    private ProgressDialog pd;
    private boolean isfinished = true;
    private static final String TAG = "BindEmailActivity";
    protected static final int SENDCODE = 0;

    private boolean isGetVerifyCode = true;
    /**
     * Set to false on the first BindEmail call and not reset in this class, so later valid submits
     * skip the dialog.
     */
    private boolean isBindEmail = true;

    private String email;
    private boolean isCheckPhone = true;

    private String oldPsw;
    private EditText et_input;
    private ImageView xm_toefl_rl_iv_oldpwdX;
    private TextView button_bindemail;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bindemail);
        setName(TAG);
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
        pd = new ProgressDialog(this);
        et_input.setHint("请输新的邮箱");
        button_bindemail.setText("提交");
        // Pairs the input with its clear icon through CcUtils.setFC; the icon's own click is
        // handled in onClick.
        CcUtils.setFC(et_input, xm_toefl_rl_iv_oldpwdX);
        setName(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bindemail:
                // Trimmed so that stray spaces neither fail the pattern nor count as content: "  "
                // becomes "" and takes the empty branch.
                email = et_input.getText().toString().trim();

                Pattern pattern = Pattern
                        .compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
                Matcher matcher = pattern.matcher(email);
                // Emptiness is tested before the pattern so that empty input gets its own message
                // rather than the format message.
                if (TextUtils.isEmpty(email)) {
                    AnimUtils.shakeAnim(this, et_input);
                    ToastUtil.showToast(this, "邮箱不能为空");
                } else if (!matcher.matches()) {
                    AnimUtils.shakeAnim(this, et_input);
                    ToastUtil.showToast(this, "请输入正确的邮箱");
                } else {
                    BindEmail(email);
                }

                break;
            case R.id.xm_toefl_rl_iv_oldpwdX:
                et_input.setText("");
                break;
        }
    }

    /**
     * 绑定邮箱
     */
    private void BindEmail(String email) {
        if (isBindEmail) {
            isBindEmail = false;
            MyDialog md = new MyDialog(getApplicationContext());
            String msg = "正在绑定邮箱，请稍候";
            md.showPd(msg, pd);
            pd.show();
        }
    }

}
