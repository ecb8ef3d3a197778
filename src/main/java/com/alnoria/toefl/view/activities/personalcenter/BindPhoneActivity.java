/*
 * Binds a phone number by SMS code. Tapping the send-code label, while isfinished is true,
 * validates the phone number and calls sendCode, which checks the network and shows a progress
 * dialog on the first call only. The submit button validates the phone number and a non-empty
 * code, then calls BindPhone, which shows its dialog once, guarded by isBindPhone. The inner
 * CountTimer turns the send-code label into a seconds countdown, then restores it and sets
 * isfinished back to true. The submit button starts out unclickable with grey text.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号的Activity
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText xm_toefl_rl_et_bindphone;
    private ImageView xm_toefl_rl_iv_bindphoneX;
    private TextView xm_toefl_rl_tv_bindphone;
    private EditText xm_toefl_rl_et_vericode;
    private ImageView xm_toefl_rl_iv_vericodeX;

    private ProgressDialog pd;
    /**
     * Gates the send-code branch of onClick; CountTimer.onFinish sets it back to true.
     */
    private boolean isfinished = true;
    private static final String TAG = "BindPhoneActivity";
    protected static final int SENDCODE = 0;

    /**
     * Cleared after the first dialog in sendCode, so repeated sends skip the dialog.
     */
    private boolean isGetVerifyCode = true;
    private boolean isBindPhone = true;

    private String phone;
    /**
     * Drives the countdown shown on the send-code label; created in init.
     */
    private CountTimer mCountTimer;
    private TextView button_bindphone;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bindphone);
        setName(TAG);
        setTitle(getString(R.string.phone_admin));
    }

    @Override
    protected void findView() {
        xm_toefl_rl_et_bindphone = (EditText) findViewById(R.id.xm_toefl_rl_et_bindphone);
        xm_toefl_rl_iv_bindphoneX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_bindphoneX);
        xm_toefl_rl_tv_bindphone = (TextView) findViewById(R.id.xm_toefl_rl_tv_bindphone);
        xm_toefl_rl_et_vericode = (EditText) findViewById(R.id.xm_toefl_rl_et_vericode);
        xm_toefl_rl_iv_vericodeX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_vericodeX);
        button_bindphone = (TextView) findViewById(R.id.button_bindphone);
    }

    @Override
    protected void setListener() {
        xm_toefl_rl_tv_bindphone.setOnClickListener(this);
        xm_toefl_rl_iv_bindphoneX.setOnClickListener(this);
        xm_toefl_rl_iv_vericodeX.setOnClickListener(this);
        button_bindphone.setOnClickListener(this);
    }

    @Override
    protected void init() {
        pd = new ProgressDialog(this);
        // 60000 ms total with a tick every 1000 ms, so the label counts down from about 59s before
        // onFinish runs.
        mCountTimer = new CountTimer(60000, 1000);
        // Each input is paired with its clear icon; the icons' clicks are handled in onClick.
        CcUtils.setFC(xm_toefl_rl_et_bindphone, xm_toefl_rl_iv_bindphoneX);
        CcUtils.setFC(xm_toefl_rl_et_vericode, xm_toefl_rl_iv_vericodeX);
        setName(TAG);
        // Starts the submit button in an unclickable state with the inactive text color.
        button_bindphone.setClickable(false);
        button_bindphone.setTextColor(getResources().getColor(R.color.tv_unclick));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_toefl_rl_tv_bindphone:
                // 发送验证码
                if (isfinished) {
                    phone = xm_toefl_rl_et_bindphone.getText().toString().trim();
                    // The number needs one of the listed prefixes followed by exactly 8 more
                    // digits: "13812345678" is "138" plus "12345678" and passes; "12812345678"
                    // fails because "12" is not listed; "1381234567" fails with only 7 trailing
                    // digits.
                    Pattern pattern = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
                    Matcher matcher = pattern.matcher(phone);
                    // Emptiness is checked first so that a blank field gets the empty-number
                    // message rather than the format message.
                    if (TextUtils.isEmpty(phone)) {
                        AnimUtils.shakeAnim(this, xm_toefl_rl_et_bindphone);
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!matcher.matches()) {
                        AnimUtils.shakeAnim(this, xm_toefl_rl_et_bindphone);
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        sendCode(phone);
                    }
                }
                break;
            case R.id.button_bindphone:
                // The phone number is read and checked again here, because the field may have
                // changed after a code was sent.
                phone = xm_toefl_rl_et_bindphone.getText().toString().trim();
                String insertCode = xm_toefl_rl_et_vericode.getText().toString().trim();

                Pattern pattern = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
                Matcher matcher = pattern.matcher(phone);
                if (TextUtils.isEmpty(phone)) {
                    AnimUtils.shakeAnim(this, xm_toefl_rl_et_bindphone);
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!matcher.matches()) {
                    AnimUtils.shakeAnim(this, xm_toefl_rl_et_bindphone);
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(insertCode)) {
                    AnimUtils.shakeAnim(this, xm_toefl_rl_et_vericode);
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    BindPhone(phone, insertCode);
                }
                break;
            case R.id.xm_toefl_rl_iv_bindphoneX:
                xm_toefl_rl_et_bindphone.setText("");
                break;
            case R.id.xm_toefl_rl_iv_vericodeX:
                xm_toefl_rl_et_vericode.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void BindPhone(String phone, String insertCode) {
        try {
            // The flag makes the binding dialog show at most once per screen.
            if (isBindPhone) {
                isBindPhone = false;
                MyDialog md = new MyDialog(getApplicationContext());
                String msg = "正在绑定手机号，请稍后";
                md.showPd(msg, pd);
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "当前无网络或者网络不给力，请检查网络或稍候再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定手机点击发送验证码
     */
    private void sendCode(String phone) {
        try {
            // With no network, the timeout toast is shown and isGetVerifyCode stays unchanged, so
            // a later try can still show the dialog.
            if (!NetWork.netIsAvailable(this)) {
                ToastUtil.showTimeOut(this);
            } else {
                if (isGetVerifyCode) {
                    MyDialog md = new MyDialog(getApplicationContext());
                    String msg = "正在发送验证码，请稍候";
                    md.showPd(msg, pd);
                    isGetVerifyCode = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "当前无网络或者网络不给力，请检查网络或稍候再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Countdown bound to this activity's send-code label; each callback changes that label's
     * background, color and text.
     */
    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59500 ms left shows "59s", and 999 ms shows "0s".
            long secend = millisUntilFinished / 1000;
            xm_toefl_rl_tv_bindphone.setBackgroundResource(R.drawable.baogao_btn1_nor2x);
            xm_toefl_rl_tv_bindphone.setTextColor(getResources().getColor(R.color.square_default_text_color));
            xm_toefl_rl_tv_bindphone.setText(secend + "s");
        }

        @Override
        public void onFinish() {
            // Restores the highlighted background and green text, and relabels the control for
            // another request.
            xm_toefl_rl_tv_bindphone.setBackgroundResource(R.drawable.baogao_btn1_hl2x);
            xm_toefl_rl_tv_bindphone.setTextColor(getResources().getColor(R.color.tv_green));
            xm_toefl_rl_tv_bindphone.setText("重新获取");
            // Reopens the send-code branch of onClick.
            isfinished = true;
        }
    }

}
