/*
 * Lets the user reset the account password by SMS code. The top button requests a code for the
 * typed phone number. The bottom button first reveals the new-password section, and on a second
 * press it validates the three fields and submits them. A successful code request clears
 * isfinished and starts CountTimer, and further code presses are ignored until CountTimer.onFinish
 * sets the flag back. Every server call is made through a LoginServiceContract obtained from
 * ServiceApi, and its Retrofit callback reports the outcome by toast; a successful reset returns
 * RESULT_OK and closes the screen.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.LoginServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.module.SimpleResponseEntity;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.RegularMatchUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.SendCodeInfoResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 通过手机验证码重置密码
 * @ClassName: ModifyPhoneActivity
 */
public class ModifyPhoneActivity extends BaseActivity implements	View.OnClickListener {
	/**
	 * Used as the log tag in the failure callbacks and passed to setName in init.
	 */
	protected static final String TAG = "ModifyPhoneActivity";
	protected  static final int SENDVERIFYCODE = 0;
	private EditText xm_toefl_rl_et_findpsw;
	private ImageView xm_toefl_rl_iv_findpswX;
	private EditText xm_toefl_rl_et_vrcode;

	private String username;
	private RelativeLayout xm_toefl_rl_resetpwd;
	private EditText xm_toefl_rl_et_resetpwd;
	private ProgressDialog pd;
	/**
	 * True while no countdown is running, and the code button only sends a request while it is
	 * true. It is cleared only after the server confirms a code was sent, and set again when
	 * CountTimer finishes.
	 */
	private boolean isfinished = true;
	/**
	 * Created once in init with a 60,000 ms span and 1,000 ms ticks, so the code button counts
	 * down for about a minute before it can be pressed again.
	 */
	private CountTimer mCountTimer;
	private String from;

	private Button xm_toefl_rl_bt_findpsw;

	private ImageView xm_toefl_rl_iv_vrcodeX;

	private ImageView xm_toefl_rl_iv_resetpwdX;

	private Button xm_toefl_ll_bt_findpsw;

	@Override
	protected void findView() {
		xm_toefl_rl_et_findpsw = (EditText) this.findViewById(R.id.xm_toefl_rl_et_findpsw);
		xm_toefl_rl_iv_findpswX = (ImageView) this.findViewById(R.id.xm_toefl_rl_iv_findpswX);
		xm_toefl_rl_et_vrcode = (EditText) this.findViewById(R.id.xm_toefl_rl_et_vrcode);
		// This is the code request button; its layout id is xm_toefl_rl_tv_findpsw, and that is
		// the id onClick switches on.
		xm_toefl_rl_bt_findpsw = (Button) this.findViewById(R.id.xm_toefl_rl_tv_findpsw);
		xm_toefl_rl_iv_vrcodeX = (ImageView) this.findViewById(R.id.xm_toefl_rl_iv_vrcodeX);
		xm_toefl_rl_resetpwd = (RelativeLayout) this.findViewById(R.id.xm_toefl_rl_resetpwd);
		xm_toefl_rl_et_resetpwd = (EditText) this.findViewById(R.id.xm_toefl_rl_et_resetpwd);
		xm_toefl_rl_iv_resetpwdX = (ImageView) this.findViewById(R.id.xm_toefl_rl_iv_resetpwdX);
		// Has two roles: the first press only reveals the password section, and later presses
		// validate the fields and submit the reset.
		xm_toefl_ll_bt_findpsw = (Button) this.findViewById(R.id.xm_toefl_ll_bt_findpsw);
	}

	@Override
	protected void setListener() {
		// One listener, this activity, serves all five views, and onClick tells them apart by view
		// id.
		xm_toefl_rl_bt_findpsw.setOnClickListener(this);
		xm_toefl_ll_bt_findpsw.setOnClickListener(this);
		xm_toefl_rl_iv_findpswX.setOnClickListener(this);
		xm_toefl_rl_iv_vrcodeX.setOnClickListener(this);
		xm_toefl_rl_iv_resetpwdX.setOnClickListener(this);
		
	}

	@Override
	protected void init() {
		setIsSlideToRight(false);
		// When the extra is missing or empty, from falls back to "all".
		from = getIntent().getStringExtra("FROM");
		if (TextUtils.isEmpty(from)) {
			from = "all";
		}
		pd = new ProgressDialog(this);
		mCountTimer = new CountTimer(60 * 1000, 1 * 1000);
		setName(TAG);
		// These calls configure the views looked up in findView, so findView must already have set
		// those fields when init runs.
		CcUtils.setState(ModifyPhoneActivity.this,xm_toefl_rl_et_findpsw,3,xm_toefl_rl_iv_findpswX);
		CcUtils.setState(ModifyPhoneActivity.this,xm_toefl_rl_et_resetpwd,1,xm_toefl_rl_iv_resetpwdX);
		CcUtils.setState(ModifyPhoneActivity.this,xm_toefl_rl_et_vrcode,2,xm_toefl_rl_iv_vrcodeX);
		CcUtils.setTC(ModifyPhoneActivity.this, xm_toefl_rl_et_findpsw, 11, 11, xm_toefl_rl_bt_findpsw);
		CcUtils.setTC(this, xm_toefl_rl_et_findpsw, 16);
		CcUtils.setTC(this, xm_toefl_rl_et_resetpwd, 16);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_fmodify_phone);
        setTitle(getString(R.string.change_pwd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_toefl_rl_tv_findpsw:
			// While a countdown is running the press does nothing, with no message.
			if (isfinished) {
				username = xm_toefl_rl_et_findpsw.getText().toString().trim();
				if (TextUtils.isEmpty(username)) {
					AnimUtils.shakeAnim(ModifyPhoneActivity.this, xm_toefl_rl_et_findpsw);
					ToastUtil.show(getApplicationContext(), getResources().getString(R.string.findpsw_input_phone));
					return;
				}

				// 使code获取焦点
				xm_toefl_rl_et_vrcode.setFocusable(true);
				xm_toefl_rl_et_vrcode.setFocusableInTouchMode(true);
				xm_toefl_rl_et_vrcode.requestFocus();
				// Only emptiness is checked before the request; the phone format rule is applied
				// at submit time.
				sendCode(username);
			}
			break;
		case R.id.xm_toefl_ll_bt_findpsw:
			// On the first press the section is GONE or INVISIBLE, so it is shown, the label
			// becomes submit and nothing is sent. Later presses find it VISIBLE and go on to
			// validation.
			int visibility = xm_toefl_rl_resetpwd.getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				xm_toefl_rl_resetpwd.setVisibility(View.VISIBLE);
				xm_toefl_ll_bt_findpsw.setText(getResources().getString(R.string.submit));
				break;
			}
			String phone = xm_toefl_rl_et_findpsw.getText().toString().trim();
			String code = xm_toefl_rl_et_vrcode.getText().toString().trim();
			String password = xm_toefl_rl_et_resetpwd.getText().toString().trim();

			// The checks run in this order: phone, code and password not empty, then phone rule 1
			// and password rule 4. The first failure shakes that field, shows one toast and
			// returns, so each press shows at most one message.
			if (TextUtils.isEmpty(phone)) {
				AnimUtils.shakeAnim(ModifyPhoneActivity.this, xm_toefl_rl_et_findpsw);
				ToastUtil.show(getApplicationContext(), getResources().getString(R.string.findpsw_phone_none));
				return;
			}
			if (TextUtils.isEmpty(code)) {
				AnimUtils.shakeAnim(ModifyPhoneActivity.this, xm_toefl_rl_et_vrcode);
				ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_code_none));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_rl_et_resetpwd);
				ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_input_psw));
				return;
			}
		
			if(!RegularMatchUtil.isMatch(phone, 1)){
				AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_rl_et_findpsw);
				ToastUtil.show(getApplicationContext(), getResources().getString(R.string.regist_input_right_phone));
				return;
			}
			if (!RegularMatchUtil.isMatch(password, 4)) {
				AnimUtils.shakeAnim(getApplicationContext(), xm_toefl_rl_et_resetpwd);
				ToastUtil.show(getApplicationContext(),  getResources().getString(R.string.login_psw_principle));
				return;
			}
			findPWD(phone, code, password);
			break;

		case R.id.xm_toefl_rl_iv_findpswX:
			xm_toefl_rl_et_findpsw.setText("");
			break;
		case R.id.xm_toefl_rl_iv_vrcodeX:
			xm_toefl_rl_et_vrcode.setText("");
			break;
		case R.id.xm_toefl_rl_iv_resetpwdX:
			xm_toefl_rl_et_resetpwd.setText("");
			break;
		}
	}

	/**
	 * 校验验证码
	 * @param phone
	 * @param code
	 */
	private void verifyCode(String phone, String code) {
		LoginServiceContract contract = ServiceApi.getInstance()
				.getServiceContract(LoginServiceContract.class);
		contract.verifyCodeForFind(phone, code, new Callback<SendCodeInfoResponse>() {

			@Override
			public void failure(RetrofitError error) {
				ToastUtil.show(ModifyPhoneActivity.this,
						"\u5f53\u524d\u65e0\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u5019\u518d\u8bd5");
			}

			@Override
			public void success(SendCodeInfoResponse codeResponse, Response response) {
				if (TextUtils.isEmpty(codeResponse.error)) {
					ToastUtil.show(ModifyPhoneActivity.this,
							getResources().getString(R.string.findpsw_verify_success));
					xm_toefl_rl_resetpwd.setVisibility(View.VISIBLE);
					xm_toefl_ll_bt_findpsw.setText(getResources().getString(R.string.submit));
				} else {
					ToastUtil.show(ModifyPhoneActivity.this,
							getResources().getString(R.string.findpsw_verify_wrong));
				}
			}
		});
	}

	/**
	 * 修改密码
	 * @param phone
	 * @param code
	 * @param password    
	 */
	private void findPWD(final String phone, String code, String password) {
		LoginServiceContract contract = ServiceApi.getInstance()
				.getServiceContract(LoginServiceContract.class);
		contract.resetPwd(phone, password, code, new Callback<SimpleResponseEntity>() {

			@Override
			public void failure(RetrofitError error) {
				// A response with a status below 500 may carry an ApiResponse body whose message
				// is shown. If conversion throws, the Retrofit error message is shown instead. A
				// 5xx status or no response at all shows the raw error message.
				if (error.getResponse() != null && error.getResponse().getStatus() < 500) {
					ApiResponse response = null;
					try {
						response = (ApiResponse) error.getBodyAs(ApiResponse.class);
					} catch (RuntimeException e) {
						Logger.v(TAG, "resetPwd body conversion failed");
					}
					Logger.v(TAG, "normalLogin failure = " + error.getMessage());
					ToastUtil.show(getApplicationContext(),
							response != null ? response.getMessage() : error.getMessage());
				} else {
					
					ToastUtil.show(getApplicationContext(),
							error.getMessage());
				}
			}

			@Override
			public void success(SimpleResponseEntity entity, Response response) {
				// The server's message is shown, then RESULT_OK is returned to the caller and the
				// screen closes with a custom transition.
				ToastUtil.show(ModifyPhoneActivity.this, entity.message);
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.enter_anim_show, R.anim.exit_anim_left);
			}
		});
	}

	/**
	 * 获取手机验证码
	 * @param username1   
	 */
	private void sendCode(final String username1) {
		// The progress dialog stays up until either callback dismisses it.
		new MyDialog(getApplicationContext()).showPd(getResources().getString(R.string.findpsw_code_loading), pd);
		pd.show();
		LoginServiceContract contract = ServiceApi.getInstance()
				.getServiceContract(LoginServiceContract.class);
		contract.getPwdCode(username1, new Callback<CodeInfoResponse>() {

			@Override
			public void failure(RetrofitError error) {
				pd.dismiss();
				Response response = error.getResponse();
				// No HTTP response, as on a network failure, gives a fixed toast. isfinished stays
				// true, so the user can retry at once.
				if (response == null) {
					ToastUtil.show(ModifyPhoneActivity.this, "获取验证码失败");
					return;
				}

				if (response.getStatus() < 500) {
					ApiResponse response2 = null;
					try {
						response2 = (ApiResponse) error.getBodyAs(ApiResponse.class);
					} catch (RuntimeException e) {
						Logger.v(TAG, "getPwdCode body conversion failed");
					}
					Logger.v(TAG, "normalLogin failure = " + error.getMessage());
					ToastUtil.show(getApplicationContext(),
							response2 != null ? response2.getMessage() : error.getMessage());
				} else {
					
					ToastUtil.show(getApplicationContext(),
							error.getMessage());
				}
			}

			@Override
			public void success(CodeInfoResponse codeInfo, Response response) {
				pd.dismiss();
				ToastUtil.show(
						getApplicationContext(),
						String.format(getResources().getString(
								R.string.findpsw_code_send_mobile_success),
								username1));
				// This is the only place the flag is cleared, so the countdown starts only after a
				// confirmed send.
				isfinished = false;
				mCountTimer.start();
			}
		});

	}

	/**
	 * 倒计时
	 * @ClassName: CountTimer
	 */
	class CountTimer extends CountDownTimer {
		
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the full button colour and the re-get label, and reopens the code button by
			// setting isfinished.
			xm_toefl_rl_bt_findpsw.setBackgroundColor(getResources().getColor(
					R.color.c_ffa92e));
			xm_toefl_rl_bt_findpsw.setText(getString(R.string.regist_reget));
			isfinished = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,400 ms left shows "59秒". The dimmed colour marks
			// the button as waiting.
			long secondsLeft = millisUntilFinished / 1000;
			xm_toefl_rl_bt_findpsw.setBackgroundColor(getResources().getColor(
					R.color.c_ffa92e_80));
			xm_toefl_rl_bt_findpsw.setText(secondsLeft + "秒");
		}

	}

}
