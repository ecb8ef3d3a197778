/*
 * Shows a result report for one practice group from JSON passed in the "mContent" extra. The JSON
 * is parsed in an AsyncTask, and onPostExecute then fills the rate, the time spent and the
 * per-item list through TpoRepeatReportAdapter, choosing images and backgrounds by rate band.
 * fromLorE "exer" selects the current-practice label and anything else the best-score label. Share
 * builds a title, content and URL from the rate band and section. Do-again resets the shared total
 * time, relaunches the exercise and finishes this screen.
 */
package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoRepeatErrorNoEntity;
import com.alnoria.toefl.entity.TpoRepeatReportEntity;
import com.alnoria.toefl.utils.JsonParseUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.List;

public class TpoRepeatReportActivity extends BaseActivity implements View.OnClickListener{

	protected static final String TAG = "TpoRepeatReportActivity";

	private ImageView back;

	private NoScrollListView lv_report_content;

	private String from;

	private TextView tv_rate;

	private TextView spent_time;

	private TextView spent_time_full;

	private FrameLayout fl;

	private ImageView jiangbei;

	/**
	 * Holds the rate string from the parsed report; onClick's share branch parses it again, so
	 * share relies on onPostExecute having set it.
	 */
	private String rate;

	private int spend_time;

	private ImageView iv_share;

	private TextView do_again;

	private List<TpoRepeatErrorNoEntity> result_messages;

	private String mContent;

	private ProgressDialog pd;

	private String fromLorE;

	private TextView tv_style;

	private boolean is_reward_coupon;

	private RelativeLayout rl_unFull;

	private RelativeLayout rl_Full;

	private String mMContent;

	/**
	 * Comes from the intent with a default of 0. It is used in the share URL and passed back to
	 * the exercise on redo.
	 */
	private int group_number;

	private int group_amount;

	private TextView tv_tporepeat_style;

	private String atitle;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tporepeat_report);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		rl_unFull = (RelativeLayout) findViewById(R.id.rl_unFull);
		rl_Full = (RelativeLayout) findViewById(R.id.rl_Full);
		fl = (FrameLayout) findViewById(R.id.fl);
		jiangbei = (ImageView) findViewById(R.id.jiangbei);
		tv_rate = (TextView) findViewById(R.id.rate);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_tporepeat_style = (TextView) findViewById(R.id.tv_tporepeat_style);
		spent_time = (TextView) findViewById(R.id.spent_time);
		spent_time_full = (TextView) findViewById(R.id.spent_time_full);
		lv_report_content = (NoScrollListView) findViewById(R.id.lv_report_content);
		do_again = (TextView) findViewById(R.id.do_again);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		do_again.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The launching intent must supply "mContent", "from" and "fromLorE", since they are
		// parsed or compared with equals later.
		mContent = getIntent().getStringExtra("mContent");
		mMContent = getIntent().getStringExtra("MContent");
		from = getIntent().getStringExtra("from");
		fromLorE = getIntent().getStringExtra("fromLorE");
		atitle = getIntent().getStringExtra("atitle");
		group_number = getIntent().getIntExtra("group_number", 0);
		is_reward_coupon = getIntent().getBooleanExtra("is_reward_coupon", false);
		pd = new ProgressDialog(this);
		new MyDialog(this).showPd("正在初始化题目，请稍后", pd);
		pd.setCancelable(true);
		// The parse runs off the main thread, and the views are filled in onPostExecute.
		new myAsyncTask().execute(mContent);
	}

	class myAsyncTask extends AsyncTask<String, Void, TpoRepeatReportEntity>{

		@Override
		protected TpoRepeatReportEntity doInBackground(String... params) {
			// params[0] is the raw report JSON passed to execute.
			return JsonParseUtils.parseTpoRepeatJsonForReport(params[0]);
		}

		@Override
		protected void onPostExecute(TpoRepeatReportEntity entity) {
			super.onPostExecute(entity);
			rate = entity.getRate();
			spend_time = entity.getSpend_time();
			group_amount = entity.getGroup_amount();
			result_messages = entity.getResult_messages();
			
			TpoRepeatReportAdapter adapter = new TpoRepeatReportAdapter(TpoRepeatReportActivity.this, result_messages);
			lv_report_content.setAdapter(adapter);
			
			setStyleText();

			
			// The rate string is shown as received, with "%" appended.
			tv_rate.setText(rate + "%");
			spent_time.setText("所用时长：" + TimeUtil.getConsumeTime(spend_time));
			// Rate bands work as follows: exactly 100 switches to the full layout with its own
			// time text. From 90 up to below 100 gives jiangbei_1 on jieguo_2, above 80 up to
			// below 90 gives jiangbei_2 on jieguo_2, 50 to 80 gives jieguo_3, and below 50 gives
			// jieguo_4. For example, 85 gives jiangbei_2 on jieguo_2, and 80 gives jieguo_3.
			double mRate = Double.parseDouble(rate);
			if(mRate != 100){
				rl_unFull.setVisibility(View.VISIBLE);
				rl_Full.setVisibility(View.GONE);
				if(mRate >= 90 && mRate != 100){
					jiangbei.setImageResource(R.drawable.jiangbei_1);
					fl.setBackgroundResource(R.drawable.jieguo_2);
				}else{
					jiangbei.setImageResource(R.drawable.jiangbei_2);
					if(mRate > 80){
						fl.setBackgroundResource(R.drawable.jieguo_2);
					}else if(mRate <=80 && mRate >=50){
						fl.setBackgroundResource(R.drawable.jieguo_3);
					}else{
						fl.setBackgroundResource(R.drawable.jieguo_4);
					}
				}
			}else{
				rl_unFull.setVisibility(View.GONE);
				rl_Full.setVisibility(View.VISIBLE);
				spent_time_full.setText("所用时长：" + TimeUtil.getConsumeTime(spend_time));
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.do_again:
			doAgain();
			break;
			
		case R.id.iv_share:
			double mrate = Double.parseDouble(rate);
			String shareTitle = null;
			String shareContent = null;
			String share_url = null;
			if (from.equals("read")) {
				// The share bands are 0–50, 51–80 and 81–99, and anything else uses the report_100
				// strings; for example, 75 selects report_51_80. Reading and listening use the
				// same strings and differ only in the URL.
				if (mrate <=50 && mrate >=0) {
					shareTitle = getString(R.string.report_0_50);
					shareContent = getString(R.string.report_0_50_plus);
				}else if(mrate <=80 && mrate >=51){
					shareTitle = getString(R.string.report_51_80);
					shareContent = getString(R.string.report_51_80_plus);
				}else if(mrate <=99 && mrate >=81){
					shareTitle = getString(R.string.report_81_99);
					shareContent = getString(R.string.report_81_99_plus);
				}else{
					shareTitle = getString(R.string.report_100);
					shareContent = getString(R.string.report_100_plus);
				}
				// typeId is 1 in the "read" branch and 2 in the other branch, followed by the user
				// id and group number.
				share_url = Constant.SHARE_PATH + "/html/shuati.html?userId=" + GloableParameters.userInfo.getId() + "&typeId=1&groupId=" + group_number;
			}else{
				if (mrate <=50 && mrate >=0) {
					shareTitle = getString(R.string.report_0_50);
					shareContent = getString(R.string.report_0_50_plus);
				}else if(mrate <=80 && mrate >=51){
					shareTitle = getString(R.string.report_51_80);
					shareContent = getString(R.string.report_51_80_plus);
				}else if(mrate <=99 && mrate >=81){
					shareTitle = getString(R.string.report_81_99);
					shareContent = getString(R.string.report_81_99_plus);
				}else{
					shareTitle = getString(R.string.report_100);
					shareContent = getString(R.string.report_100_plus);
				}
				share_url = Constant.SHARE_PATH + "/html/shuati.html?userId=" + GloableParameters.userInfo.getId() + "&typeId=2&groupId=" + group_number;
			}
			// Recomputes shareContent from the same bands used above, and this value is the one
			// passed to UmShare.
			shareContent = mrate <= 50 && mrate >= 0 ? getString(R.string.report_0_50_plus) : mrate <= 80 && mrate >= 51 ? getString(R.string.report_51_80_plus) : mrate <= 99 && mrate >= 81 ? getString(R.string.report_81_99_plus) : getString(R.string.report_100_plus);
			UmShare.share(this, share_url, shareTitle , shareContent, R.drawable.ic_share);
			break;
			
		default:
			break;
		}
	}

	private void doAgain() {
		// Resets the shared GloableParameters.totalTime to 0 before the exercise is relaunched.
		GloableParameters.totalTime = 0L;
		if(from.equals("read")){
			MobclickAgent.onEvent(getApplicationContext(), "阅读刷题", "再来一遍");
			goToExersice(Constant.TPOREADREPEATUNIT);
		}else{
			MobclickAgent.onEvent(getApplicationContext(), "听力刷题", "再来一遍");
			goToExersice(Constant.TPOLISTENREPEATUNIT);
		}
	}

	private void goToExersice(String url) {
		Intent intent = new Intent(this,TpoRepeatExersiceActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("from", from);
		intent.putExtra("title", atitle);
		intent.putExtra("group_number", group_number);
		// This extra marks the exercise launch as coming from the report screen.
		intent.putExtra("tporepeatreport", "tporepeatreport");
		startActivity(intent);
		// Finishing here removes the report from the back stack, so leaving the new exercise does
		// not return to this old result.
		finish();
	}

	private void setStyleText() {
		// The main activity sends "best", and only "exer" selects the current-practice label. Both
		// TextViews always get the same text.
		if(fromLorE.equals("exer")){
			tv_style.setText("本次练习：正确率");
			tv_tporepeat_style.setText("本次练习：正确率");
		}else{
			tv_style.setText("最好成绩：正确率");
			tv_tporepeat_style.setText("最好成绩：正确率");
		}
	}
	
}
