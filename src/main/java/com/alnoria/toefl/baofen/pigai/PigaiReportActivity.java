/*
 * Shows the screen after a spoken answer is saved, where the user can either continue their study
 * plan or request a paid teacher correction. initData reads the intent extras, and the plan fields
 * are later passed unchanged to whichever screen comes next. Tapping tv_1 requests the user's
 * coupons from PigaiEvent, and the list arrives through EventBus in onEvent(List). That handler
 * picks a confirmation dialog, and confirming it places an order. The order result comes back
 * either as an OrderDetailResult or as an Integer error code.
 */
package com.alnoria.toefl.baofen.pigai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PigaiReportActivity extends BaseActivity {

	@ViewInject(R.id.diving)
	View diving;

	@ViewInject(R.id.voca_exer_ll)
	LinearLayout voca_exer_ll;

	@ViewInject(R.id.xm_pg_rl_iv_back)
	ImageView xm_pg_rl_iv_back;

	@ViewInject(R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;

	@ViewInject(R.id.rl_success)
	RelativeLayout rl_success;

	@ViewInject(R.id.tv_tijiao)
	TextView tv_tijiao;

	@ViewInject(R.id.tv_1)
	TextView tv_1;

	@ViewInject(R.id.tv_2)
	TextView tv_2;

	@ViewInject(R.id.waiting_correct)
	LinearLayout waiting_correct;

	private Intent intent;

	/**
	 * Defaults to -1 when the TITLE_TYPE extra is absent. It is appended to the answer key of
	 * every order and forwarded to the next screen.
	 */
	private int title_type;

	private ProgressDialog progressDialog;

	private SpeakingQuestions questions;

	private int moduleType;

	private int questionId;

	private int answerId;// 口语作文记录id

	/**
	 * answerId as text, so 42 becomes "42". Orders send it joined with the title type, e.g.
	 * "42_6".
	 */
	private String myAnswerId;

	private String planName;

	private int dateSeq;

	private int openDate;

	private int userPlanId;

	private int nextModuleType;

	private int nextDateSeq;

	/**
	 * Chooses where tv_2 leads: 0 loads the next unit, 2 opens the next-day screen, and 3 or 4
	 * open the completed screen. Any other value makes tv_2 do nothing.
	 */
	private int completeStatus;

	private int nextUnitId;

	private boolean isAlone = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pigai_report);
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		// The order matters here: progressDialog must exist before any onEvent handler dismisses
		// it, and initData must fill the fields the click handlers read.
		tv_tijiao.setText("保存成功");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		initData();
	}

	private void initData() {
		intent = getIntent();
		questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
		title_type = intent.getIntExtra("TITLE_TYPE", -1);

		moduleType = intent.getIntExtra("moduleType", -1);
		questionId = intent.getIntExtra("questionId", -1);
		answerId = intent.getIntExtra("answerId", -1);
		isAlone = intent.getBooleanExtra("isAlone", false);
		myAnswerId = answerId + "";
		// Only title types 6 and 8 set the title from questions, and questions must then be
		// non-null. Any other value keeps the title from the layout.
		switch (title_type) {
		case 6:// 独立口语
			xm_pg_tv_title.setText(questions.getTitle());
			break;
		case 8:// 综合口语
			xm_pg_tv_title.setText(questions.getTitle());
			break;
		}

		// These plan extras default to 0 when missing, unlike the -1 defaults used above.
		planName = getIntent().getStringExtra("planName");
		dateSeq = getIntent().getIntExtra("dateSeq", 0);
		openDate = getIntent().getIntExtra("openDate", 0);
		nextModuleType = getIntent().getIntExtra("nextModuleType", 0);
		userPlanId = getIntent().getIntExtra("userPlanId", 0);
		nextDateSeq = getIntent().getIntExtra("nextDateSeq", 0);
		completeStatus = getIntent().getIntExtra("CompleteStatus", 0);
		nextUnitId = getIntent().getIntExtra("NextUnitId", 0);
	}

	@OnClick({ R.id.xm_pg_rl_iv_back, R.id.tv_2, R.id.tv_1 })
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		case R.id.tv_2:
			
			switch(completeStatus){
			case 0:
				// The screen closes only when ModuleManager invokes the callback, so it stays open
				// until the next unit has been handled.
				ModuleManager.netService(this,nextUnitId, userPlanId, nextDateSeq, title_type, new CallBackInterfaceZdy() {

					public Object callBack(Object... object) {
						finish();
						return null;
					}
				});

				break;
			case 2:
				ModuleManager.startSaveScorePlanGoNextDayActivity(PigaiReportActivity.this, planName, dateSeq, openDate, nextModuleType, userPlanId, nextDateSeq);
				
				finish();
				break;
			case 3:
			case 4:
				ModuleManager.startSaveScorePlanCompletedActivity(PigaiReportActivity.this, planName, dateSeq, openDate, nextModuleType);
				finish();
				break;
			}
			
			
			break;
		case R.id.tv_1:
			// progressDialog is handed along, and the onEvent handlers below dismiss it when the
			// coupon list or an error code arrives.
			PigaiEvent.getInstance().getMyCoupon(PigaiReportActivity.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, progressDialog);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and dropped in onStop, so the coupon and order events reach the onEvent
		// methods only between onStart and onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 
	 * @param event
	 *            我的批改券列表
	 */
	public void onEvent(List<PigaiCoupon> event) {
		progressDialog.dismiss();
		int t = title_type;
		// Choice order: first, the first coupon with id "2" and a positive count. Otherwise, the
		// first entry with id "1" is used if the smaller of its maxCount and couponCount is above
		// 0, and if not, the user pays. With no such entry or an empty list, the user pays in
		// full.
		if (event.size() > 0) {
			// 优先用服务卡
			for (int i = 0; i < event.size(); i++) {
				if ("2".equals(event.get(i).getCouponId()) && event.get(i).getCouponCount() > 0) {
					useFuwuDg(event, i, t);
					return;
				}
			}
			for (int i = 0; i < event.size(); i++) {
				if ("1".equals(event.get(i).getCouponId())) {
					// Takes the smaller of maxCount and couponCount; for example, maxCount 3 and
					// couponCount 1 gives 1.
					int realUseMax = event.get(i).getMaxCount() > event.get(i).getCouponCount() ? event.get(i).getCouponCount() : event.get(i).getMaxCount();
					if (realUseMax > 0) {
						useQuanDg(event.get(i), realUseMax, t);
					} else {
						useMoney(t);
					}
					return;
				}
			}
			useMoney(t);
		} else {
			useMoney(t);
		}
	}

	private void useMoney(final int tt) {
		MyDialog.showPg(this, "提示", "录音已保存，名师口语批改1次需要60元，确定要支付吗？", "", "支付", new View.OnClickListener() {// 支付
					@Override
					public void onClick(View v) {
						progressDialog.show();
						// Passing null as the coupon argument places the order without using any
						// coupon.
						PigaiEvent.getInstance().addCorrectOrder(PigaiReportActivity.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId + "_" + tt, null);
					};
				}, new View.OnClickListener() {// 取消
					@Override
					public void onClick(View v) {
						// Cancel only closes the shared dialog held in MyDialog.dlgHomeWork, and
						// no order is placed.
						MyDialog.dlgHomeWork.cancel();
					}
				});
	}

	private void useQuanDg(final PigaiCoupon event, final int myCount, final int tt) {// 使用体验券
		MyDialog.showPg(this, "提示", "录音已保存，名师口语批改1次需要60元，可使用1张价值40元的vip-young券，还需支付20元", "", "支付", new View.OnClickListener() {// 支付
					@Override
					public void onClick(View v) {
						progressDialog.show();
						// The coupon argument is couponId_count; spends exactly one voucher, as
						// the dialog states, e.g. "1_1".
						PigaiEvent.getInstance().addCorrectOrder(PigaiReportActivity.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId + "_" + tt, event.getCouponId() + "_1");
					};
				}, new View.OnClickListener() {// 取消
					@Override
					public void onClick(View v) {
						MyDialog.dlgHomeWork.cancel();
					}
				});
	}

	private void useFuwuDg(final List<PigaiCoupon> event, final int i, final int tt) {// 使用服务卡
		// The prompt shows how many coupons entry i currently holds.
		String str = "录音已保存，你有" + event.get(i).getCouponCount() + "张小马名师批改券，一次可使用1张，要使用吗？";
		MyDialog.showPg(this, "提示", str, "", "使用", new View.OnClickListener() {// 使用
					@Override
					public void onClick(View v) {
						progressDialog.show();
						// Spends one coupon of entry i, written as couponId_1.
						PigaiEvent.getInstance().addCorrectOrder(PigaiReportActivity.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId + "_" + tt, event.get(i).getCouponId() + "_1");
					};
				}, new View.OnClickListener() {// 取消
					@Override
					public void onClick(View v) {
						MyDialog.dlgHomeWork.cancel();
					}
				});
	}

	/**
	 * 添加订单的回调信件
	 * 
	 * @param event
	 */
	public void onEvent(OrderDetailResult event) {
		int t = title_type;
		progressDialog.dismiss();
		// The confirmation dialog is cancelled here because the confirm listeners only show
		// progressDialog and leave that dialog open.
		if (MyDialog.dlgHomeWork != null) {
			MyDialog.dlgHomeWork.cancel();
		}
		if (event.status == 0) {// 请求订单接口成功
			if (event.result.orderInfo.orderStatus == 1) {// 已经支付过了
				commitSuccessView2();
			} else {// 订单支付的接口
				// An unpaid order goes to the payment screen along with the order and every plan
				// extra, so the plan can continue from there in the same way.
				Intent intent = new Intent(PigaiReportActivity.this, PayPigaiActivity.class);
				intent.putExtra("ORDER_INFO", event.result);
				intent.putExtra("TITLE_TYPE", t);
				intent.putExtra("planName", planName);
				intent.putExtra("dateSeq", dateSeq);
				intent.putExtra("openDate", openDate);
				intent.putExtra("nextModuleType", nextModuleType);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("nextDateSeq", nextDateSeq);
				intent.putExtra("CompleteStatus", completeStatus);
				intent.putExtra("NextUnitId", nextUnitId);
				
				startActivity(intent);
			}
		} else {
			// A non-zero status leaves the user on this screen, so they can tap tv_1 again and
			// retry.
			ToastUtil.showPg(getApplicationContext(), "提交订单失败！");
		}
	}

	/**
	 * 错误码的检测
	 * 
	 * @param event
	 */
	public void onEvent(Integer event) {
		// Codes -1 and 1 show the network message and 2 shows the order-failure message. Any other
		// code only hides progressDialog.
		int c = -1;
		c = event;
		progressDialog.dismiss();
		switch (c) {
		case -1: // 网络不给力
		case 1:
			ToastUtil.showPg(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			break;
		case 2: // 订单创建失败
			ToastUtil.showPg(this, "订单创建失败，请稍后重试！");
			break;
		}
	}

	// 上传成功的视图
	public void commitSuccessView2() {
		// Reuses the intent field instead of a local variable. TITLE is added only when questions
		// was passed in, while the plan extras are always forwarded.
		intent = new Intent(PigaiReportActivity.this, WaittingPigaiActiviy.class);
		intent.putExtra("TYPE", 1);
		if (questions != null) {
			intent.putExtra("TITLE", questions.getTitle());
		}
		intent.putExtra("TITLE_TYPE", title_type);
		intent.putExtra("planName", planName);
		intent.putExtra("dateSeq", dateSeq);
		intent.putExtra("openDate", openDate);
		intent.putExtra("nextModuleType", nextModuleType);
		intent.putExtra("userPlanId", userPlanId);
		intent.putExtra("nextDateSeq", nextDateSeq);
		intent.putExtra("CompleteStatus", completeStatus);
		intent.putExtra("NextUnitId", nextUnitId);
		startActivity(intent);
	}

}
