/*
 * Lets a user reset a forgotten password with a phone verification code. Sending a code checks the
 * phone number, shows a progress dialog and calls getPwdCode. On success, a 60-second CountTimer
 * disables resending through the isfinished flag. The submit button works in two steps: the first
 * press reveals the new-password section, and later presses check the phone number, code and new
 * password before calling resetPwd, which closes the screen on success. For failed requests,
 * responses with a status below 500 show the message parsed from the error body, while other
 * failures show the error's own message.
 */
package com.alnoria.toefl.view.activities.login;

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

public class FindPswActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "FindPswActivity";

	private EditText xm_toefl_rl_et_findpsw;
	private ImageView xm_toefl_rl_iv_findpswX;
	private EditText xm_toefl_rl_et_vrcode;
	private Button xm_toefl_rl_bt_findpsw;
	private ImageView xm_toefl_rl_iv_vrcodeX;
	private RelativeLayout xm_toefl_rl_resetpwd;
	private EditText xm_toefl_rl_et_resetpwd;
	private ImageView xm_toefl_rl_iv_resetpwdX;
	private Button xm_toefl_ll_bt_findpsw;

	/**
	 * Set in init, so getInstance returns the most recently initialised instance, or null before
	 * any init has run.
	 */
	private static FindPswActivity activity ;

	public static FindPswActivity getInstance(){
		return activity;
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_findpsw);
		setTitle(getString(R.string.login_forget_psw));
	}

	@Override
	protected void findView() {
		xm_toefl_rl_et_findpsw = (EditText) findViewById(R.id.xm_toefl_rl_et_findpsw);
		xm_toefl_rl_iv_findpswX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_findpswX);
		xm_toefl_rl_et_vrcode = (EditText) findViewById(R.id.xm_toefl_rl_et_vrcode);
		// This is the send-code button. onClick matches it by its id, R.id.xm_toefl_rl_tv_findpsw.
		xm_toefl_rl_bt_findpsw = (Button) findViewById(R.id.xm_toefl_rl_tv_findpsw);
		xm_toefl_rl_iv_vrcodeX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_vrcodeX);
		xm_toefl_rl_resetpwd = (RelativeLayout) findViewById(R.id.xm_toefl_rl_resetpwd);
		xm_toefl_rl_et_resetpwd = (EditText) findViewById(R.id.xm_toefl_rl_et_resetpwd);
		xm_toefl_rl_iv_resetpwdX = (ImageView) findViewById(R.id.xm_toefl_rl_iv_resetpwdX);
		xm_toefl_ll_bt_findpsw = (Button) findViewById(R.id.xm_toefl_ll_bt_findpsw);
	}

	@Override
	protected void setListener() {
		xm_toefl_rl_bt_findpsw.setOnClickListener(this);
		xm_toefl_ll_bt_findpsw.setOnClickListener(this);
		xm_toefl_rl_iv_findpswX.setOnClickListener(this);
		xm_toefl_rl_iv_vrcodeX.setOnClickListener(this);
		xm_toefl_rl_iv_resetpwdX.setOnClickListener(this);
	}

	private String username;// 用户输入的用户名
	private CountTimer mCountTimer;
	protected static final int SENDVERIFYCODE = 0;
	private String from;

	@Override
	protected void init() {
		activity = this;

		setIsSlideToRight(false);//禁止右滑关闭本页面

		// Defaults to "all" below when the extra is missing or empty.
		from = getIntent().getStringExtra("FROM");//跳转来源

		//（防止空指针）设置跳转过来的From
		if(TextUtils.isEmpty(from)){
			from = "all";
		}

		// One progress dialog is reused for every send-code request.
		pd = new ProgressDialog(this);

		// Ticks about once a second for 60000 ms. Each tick shows the whole seconds left, and
		// onFinish allows sending again.
		mCountTimer = new CountTimer(60000,1000);//倒计时

		setName(TAG);//设置tag

		//设置输入框清除按钮的显示隐藏
		CcUtils.setState(this, xm_toefl_rl_et_findpsw, 3,
				xm_toefl_rl_iv_findpswX);
		CcUtils.setState(this, xm_toefl_rl_et_resetpwd, 1,
				xm_toefl_rl_iv_resetpwdX);
		CcUtils.setState(this, xm_toefl_rl_et_vrcode, 2,
				xm_toefl_rl_iv_vrcodeX);

		CcUtils.setTC(this,xm_toefl_rl_et_findpsw,11, 11, xm_toefl_rl_bt_findpsw);
		CcUtils.setTC(this, xm_toefl_rl_et_findpsw, 16);
		CcUtils.setTC(this, xm_toefl_rl_et_resetpwd, 16);
	}

	private ProgressDialog pd;

	/**
	 * True while no countdown is running. It becomes false only after a code is sent successfully
	 * and true again in CountTimer.onFinish.
	 */
	private boolean isfinished = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_toefl_ll_bt_findpsw://找回密码
			// The first press, while the reset section is hidden, only reveals it and relabels the
			// button as submit. Only later presses validate the fields and submit.
			int visibility = xm_toefl_rl_resetpwd.getVisibility();
			if(visibility==View.GONE||visibility==View.INVISIBLE){
				xm_toefl_rl_resetpwd.setVisibility(View.VISIBLE);
				xm_toefl_ll_bt_findpsw.setText(getResources().getString(R.string.submit));
			}else {
				String mUsername = xm_toefl_rl_et_findpsw.getText().toString().trim();
				String mVrcode = xm_toefl_rl_et_vrcode.getText().toString().trim();
				String mResetpsw = xm_toefl_rl_et_resetpwd.getText().toString().trim();
				// The checks run in this order: empty phone, empty code, empty password, phone
				// pattern, password pattern. The first one that fails shakes its field, shows a
				// toast and ends the click without a request.
				if (TextUtils.isEmpty(mUsername)) {
					AnimUtils.shakeAnim(this, xm_toefl_rl_et_findpsw);
					ToastUtil.show(
							getApplicationContext(),
							getResources().getString(
									R.string.findpsw_phone_none));
					return;
				}
				if (TextUtils.isEmpty(mVrcode)) {
					AnimUtils.shakeAnim(this, xm_toefl_rl_et_vrcode);
					ToastUtil.show(getApplicationContext(), getResources()
							.getString(R.string.regist_code_none));
					return;
				}
				if (TextUtils.isEmpty(mResetpsw)) {
					AnimUtils.shakeAnim(getApplicationContext(),
							xm_toefl_rl_et_resetpwd);
					ToastUtil.show(getApplicationContext(), getResources()
							.getString(R.string.regist_input_psw));
					return;
				}

				// 合法性校验
				boolean isTrueUsername = RegularMatchUtil.isMatch(mUsername, 1);
				if (!isTrueUsername) {
					AnimUtils.shakeAnim(getApplicationContext(),
							xm_toefl_rl_et_findpsw);
					ToastUtil.show(getApplicationContext(),
							getResources().getString(R.string.regist_input_right_phone));
					break;
				}
				// 找回密码合法性校验
				boolean isTruePwd = RegularMatchUtil.isMatch(mResetpsw, 4);
				if (!isTruePwd) {
					AnimUtils.shakeAnim(getApplicationContext(),
							xm_toefl_rl_et_resetpwd);
					ToastUtil.show(getApplicationContext(),getResources().getString(R.string.login_psw_principle));
					break;
				}
				// Passed in the order phone, code, new password, which findPWD rearranges for the
				// service call.
				findPWD(mUsername, mVrcode, mResetpsw);// 找回密码
			}
			break;
		case R.id.xm_toefl_rl_iv_findpswX:
			xm_toefl_rl_et_findpsw.setText("");
			break;
		case R.id.xm_toefl_rl_iv_vrcodeX:
			xm_toefl_rl_et_vrcode.setText("");
			break;
		case R.id.xm_toefl_rl_tv_findpsw://发送验证码

			// While a countdown runs, clicks on the send-code button do nothing.
			if(isfinished){
				username = xm_toefl_rl_et_findpsw.getText().toString().trim();
				//防止手机号码为空
				if (TextUtils.isEmpty(username)) {
					AnimUtils.shakeAnim(this, xm_toefl_rl_et_findpsw);
					ToastUtil.show(getApplicationContext(), getResources()
							.getString(R.string.findpsw_input_phone));
					return;
				}
				// 合法性校验
				boolean isTrueUsername = RegularMatchUtil.isMatch(username, 1);
				if (!isTrueUsername) {
					ToastUtil.show(this,
							getResources().getString(R.string.regist_phone_wrong));
					return;
				}
				// Moves focus to the code field so the user can type the code as soon as it
				// arrives.
				xm_toefl_rl_et_vrcode.setFocusable(true);
				xm_toefl_rl_et_vrcode.setFocusableInTouchMode(true);
				xm_toefl_rl_et_vrcode.requestFocus();
				sendCode(username);// 请求发送验证码
			}

			break;
		case R.id.xm_toefl_rl_iv_resetpwdX:
			xm_toefl_rl_et_resetpwd.setText("");
			break;
		default:
			break;
		}

	}

	class CountTimer extends CountDownTimer{
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 45678 ms left shows as "45秒".
			long seconds = millisUntilFinished / 1000;
			xm_toefl_rl_bt_findpsw.setBackgroundColor(getResources().getColor(R.color.c_ffa92e_80));
			xm_toefl_rl_bt_findpsw.setText(seconds + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the normal colour, shows the re-get label and clears the block on sending.
			xm_toefl_rl_bt_findpsw.setBackgroundColor(getResources().getColor(R.color.c_ffa92e));
			xm_toefl_rl_bt_findpsw.setText(getString(R.string.regist_reget));
			isfinished = true;
		}
	}

	/**
	 * Asks the server to check a code for the given number. An empty error field counts as
	 * success, which reveals the reset section and relabels the button just like the first press
	 * of the submit button.
	 */
	private void verifyCode(String username,final String code){
		ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).verifyCodeForFind(username, code,
				new Callback<SendCodeInfoResponse>() {
					@Override
					public void success(SendCodeInfoResponse infoResponse, Response response) {
						if (TextUtils.isEmpty(infoResponse.error)) {
							ToastUtil.show(
									FindPswActivity.this,
									getResources().getString(
											R.string.findpsw_verify_success));
							xm_toefl_rl_resetpwd.setVisibility(View.VISIBLE);
							xm_toefl_ll_bt_findpsw.setText(getResources().getString(R.string.submit));
						}else{
							ToastUtil.show(
									FindPswActivity.this,
									getResources().getString(
											R.string.findpsw_verify_wrong));
						}
					}

					@Override
					public void failure(RetrofitError error) {
						ToastUtil.show(FindPswActivity.this,"当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
	}

	/**
	 * 请求重置密码
	 * @param userName
	 * @param code
	 * @param newPwd
	 */
	private void findPWD(String userName, String code, String newPwd) {
		// The service takes the new password before the code, the reverse of this method's
		// parameter order.
		ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).resetPwd(userName, newPwd,
				code, new Callback<SimpleResponseEntity>() {

					@Override
					public void success(SimpleResponseEntity infoResponse, Response response) {
						ToastUtil.show(FindPswActivity.this, infoResponse.message); //重置成功后关闭当前页面
						finish();
						// Runs after finish so that the exit uses these animations.
						overridePendingTransition(R.anim.enter_anim_show, R.anim.exit_anim_left);
					}

					@Override
					public void failure(RetrofitError error) {
						//根据error 做进一步的处理
						Response response = error.getResponse();

						// A response with a status below 500 is read as an ApiResponse to show its
						// message. If parsing throws, the exception is only printed. With no
						// response, or a status of 500 or more, the raw error message is shown.
						if(response != null && response.getStatus()<500) {
							try {
								ApiResponse errorResponse = (ApiResponse) error.getBodyAs(ApiResponse.class);
								Logger.v(TAG, "normalLogin failure = " + error.getMessage());
								ToastUtil.show(getApplicationContext(), errorResponse.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							ToastUtil.show(getApplicationContext(), error.getMessage());
						}
					}
				});
	}


	/**
	 * 发送验证码
	 */
	private void sendCode(final String username) {
		new MyDialog(getApplicationContext()).showPd(getResources()
				.getString(R.string.findpsw_code_loading), pd);
		// Shown until either callback dismisses it.
		pd.show();
		ServiceApi.getInstance().getServiceContract(LoginServiceContract.class).getPwdCode(username,
				new Callback<CodeInfoResponse>() {

					@Override
					public void success(CodeInfoResponse codeInfoResponse, Response response) {
						pd.dismiss();
						ToastUtil.show(
								getApplicationContext(),
								String.format(
										getResources()
												.getString(
														R.string.findpsw_code_send_mobile_success),
										username));
						
						// The countdown starts only after the server succeeds. On failure
						// isfinished stays true, so the user can try again at once.
						isfinished = false;
						mCountTimer.start();
					}

					@Override
					public void failure(RetrofitError error) {
						pd.dismiss();
						Response response = error.getResponse();
						// No HTTP response was received, so a fixed "获取验证码失败" toast is shown
						// instead of a server message.
						if(response == null ){
							ToastUtil.show(FindPswActivity.this,"获取验证码失败");
							return;
						}
						// Same status split as in findPWD: below 500 the server's message is
						// parsed from the body, otherwise the error's own message is shown.
						if(response.getStatus()<500){
							try {
								ApiResponse errorResponse = (ApiResponse)error.getBodyAs(ApiResponse.class);
								Logger.v(TAG,"normalLogin failure = " + error.getMessage());
								ToastUtil.show(getApplicationContext(), errorResponse.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							ToastUtil.show(getApplicationContext(), error.getMessage());
						}
					}
				});
	}
}
