/*
 * Lets the signed-in user attach a phone number to their account in two steps. Typing exactly 11
 * characters enables the confirm button, and pressing it asks the presenter to send a verification
 * code to that number. When the presenter reports success, a dialog opens for the code and a
 * 60-second resend countdown starts. Submitting the code sends it with the stored phone number and
 * user id. On success the phone is saved to preferences and the activity finishes with result 613.
 * The presenter is attached in onCreate and detached in onDestroy, and every result arrives
 * through the BindPhoneNumberView callbacks.
 */
package com.alnoria.toefl.view.activities.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.RegularMatchUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.loginbean.BindPhoneRequest;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;

public class BindPhoneNumberActivity extends BaseActivity implements
    View.OnClickListener, BindPhoneNumberView {

  //发送验证码对话框
  private Dialog dialog;
  private Context mContext;
  @BindView(R.id.btn_confirm)
  Button btnConfirm;
  @BindView(R.id.et_phone)
  EditText etPhone;
  private View inflate;
  private ImageView ivClose;
  private TextView tvSendNumber;
  private TextView tvTiming;
  private EditText etVerification;
  private Button btnVerificationConfirm;
  private BindPhoneNumberPresenter presenter;
  private String phoneNumber;
  private int timingCount;
  /**
   * Drives the resend countdown by counting down once a second. Each message decrements
   * timingCount and, while it stays above 0, posts itself again after 1000 ms. Starting from 60,
   * the label reads "59s后重发" after the first message, and the 60th message reaches 0, which
   * re-enables the label as "重新发送".
   */
  private Handler timingHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      timingCount--;
      if (timingCount <= 0) {
        timingHandler.removeMessages(0);
        tvTiming.setText("重新发送");
        tvTiming.setEnabled(true);
      } else {
        tvTiming.setText(timingCount + "s后重发");
        timingHandler.sendEmptyMessageDelayed(0, 1000);
      }
    }
  };

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_bind_phone;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    presenter = new BindPhoneNumberPresenterImpl(mContext);
    presenter.attachView(this);
    setTabTitle("关联手机号码");
    setLeftViewAsBackButton();
    setListener();
  }

  /**
   * 给输入框添加文字改变监听事件，判断手机号码长度是否为11位
   *
   * @param s
   */
  @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void onAfterTextChanged(Editable s) {
    // The button is enabled only at exactly 11 characters. For example, 10 or 12 characters both
    // disable it.
    if (s.length() == 11) {
      btnConfirm.setEnabled(true);
    } else if (s.length() < 11) {
      btnConfirm.setEnabled(false);
    } else if (s.length() > 11) {
      btnConfirm.setEnabled(false);
    }
  }

  private void setListener() {
    // Only the confirm button is registered here. The dialog's close, resend and submit views get
    // this same listener when the dialog is first built.
    btnConfirm.setOnClickListener(this);
    }

  /**
   * 点击事件
   *
   * @param v
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        // Kept in a field so that a resend and the final bind request use the number that was
        // confirmed, even if the text is edited later.
        phoneNumber = etPhone.getText().toString();
        // 正则验证
        boolean match = RegularMatchUtil.isMatch(phoneNumber, 1);
        if (match) {
          // The dialog does not open here. It opens only after the presenter reports success
          // through bindVerification.
          presenter.getVerificationCode(phoneNumber);
        } else {
          ToastUtil.show(this, "手机号码不存在");
        }
        break;
      case R.id.tv_timing:
        // Reuses the number saved at confirm. The label is clickable only after the countdown has
        // reached 0.
        presenter.getVerificationCode(phoneNumber);
        break;
      case R.id.iv_close:
        // Hides the dialog but does not stop the countdown. Opening the dialog again resets the
        // countdown to 60.
        dialog.cancel();
        break;
      case R.id.btn_verification_confirm:
        ToolsPreferences.getPreferences("access_token");
        // Falls back to 0 when no id is stored.
        int id = ToolsPreferences.getPreferences("id", 0);
        String code = etVerification.getText().toString();
        // Combines the typed code, the confirmed phone number and the stored user id into one bind
        // request.
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.setCode(code);
        bindPhoneRequest.setPhone(phoneNumber);
        bindPhoneRequest.setUserid(id);
        presenter.bindPhone(bindPhoneRequest);
        break;
    }
  }

  /**
   * 弹出输入验证码的对话框并开始倒计时
   */
  private void confirmTheVerificationCode() {
    // The dialog and its views are built only once. Later calls, such as after a resend or after
    // the dialog was closed, show it again and restart the countdown.
    if (dialog == null) {
      dialog = new Dialog(mContext, R.style.dialog);
      dialog.setCancelable(false);
      inflate = View.inflate(mContext, R.layout.dialog_send_verification_code,
          null);
      dialog.setContentView(inflate);
      ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
      tvSendNumber = (TextView) inflate.findViewById(R.id.tv_send_number);
      tvTiming = (TextView) inflate.findViewById(R.id.tv_timing);
      etVerification = (EditText) inflate.findViewById(R.id.et_verification);
      btnVerificationConfirm = (Button) inflate
          .findViewById(R.id.btn_verification_confirm);

      ivClose.setOnClickListener(this);
      tvTiming.setOnClickListener(this);
      btnVerificationConfirm.setOnClickListener(this);

      etVerification.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (s.length() >= 1) {
            btnVerificationConfirm.setEnabled(true);
          } else {
            btnVerificationConfirm.setEnabled(false);
          }
        }
      });
    }
    dialog.show();
    // The number of the latest request.
    tvSendNumber.setText("验证码发送至 " + phoneNumber);
    // The label stays disabled for 60 seconds, until the handler counts down to 0. A countdown
    // still running from before is dropped, so only one counts.
    timingCount = 60;
    tvTiming.setText(timingCount + "s后重发");
    tvTiming.setEnabled(false);
    timingHandler.removeMessages(0);
    timingHandler.sendEmptyMessageDelayed(0, 1000);
  }

  /**
   * 获取手机验证码成功的回调
   * @param codeInfoResponse
   */
  @Override
  public void bindVerification(CodeInfoResponse codeInfoResponse) {
    // Runs for every successful code request, including a resend, so each success shows the dialog
    // again and restarts the countdown.
    confirmTheVerificationCode();
  }

  /**
   * 绑定手机号码成功的回调
   * @param codeInfoResponse
   */
  @Override
  public void bindPhone(CodeInfoResponse codeInfoResponse) {
    // The dialog exists only if a code was requested successfully, so it is checked before it is
    // cancelled.
    if (dialog != null) {
      dialog.cancel();
    }
    ToastUtil.show(mContext, codeInfoResponse.getMessage());
    // Stores the bound number under the "phone" key before returning result code 613 to the
    // caller.
    ToolsPreferences.setPreferences("phone", phoneNumber);
    setResult(613);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaching also unregisters the presenter from EventBus, so no results are delivered to this
    // activity after it is destroyed.
    presenter.detachView();
  }

  @Override
  public void isFailure(int type, int code, BaseInfo data) {
    // A failure of either request only shows the server's message. Failures with any other type
    // are ignored.
    switch (type) {
      case 612:
        ToastUtil.show(mContext, data.getMessage());
        break;
      case 613:
        ToastUtil.show(mContext, data.getMessage());
        break;
    }
  }
}
