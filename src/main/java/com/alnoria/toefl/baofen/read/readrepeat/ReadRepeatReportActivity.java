/*
 * Shows the result report for one reading practice group: accuracy rate, time spent, per-question
 * messages, and a trophy and background chosen by the rate, plus buttons to redo or continue. The
 * data either arrives as JSON text in the mContent extra or is fetched from READ_REPEAT_GET_RESULT
 * by plan, day and group number. Either way, MyAsyncTask parses it with Gson off the main thread,
 * stores the result entity in GloableParameters.readRepeatResultEntity and fills the views. goNext
 * reads that shared entity to decide where to go, so it depends on parsing having finished.
 */
package com.alnoria.toefl.baofen.read.readrepeat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRepeatReportActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "ReadRepeatReportActivity";
	private ImageView back,jiangbei;
	private TextView tv_rate,tv_style,tv_tporepeat_style,spent_time,spent_time_full;
	private int spend_time;
	private NoScrollListView lv_report_content;
	private String rate;
	private List<ReadRepeatResult.ResultEntity.ResultMessagesEntity> result_messages;
	private TextView do_again,tv_go_next;
	private LinearLayout no_wifi,ll_bottom;
	private RelativeLayout rl_unFull,rl_Full,pb;
	private int userPlanId;
	/**
	 * group_number is the unit sequence of the group being reported; redo and the report request
	 * both use it.
	 */
	private int dateSeq,group_number;
	private RequestQueue requestQueue;
	private String mContent,fromLorE;
	private ProgressDialog pd;
	private FrameLayout fl;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bao_tporepeat_report);
	}

	@Override
	protected void findView() {
		back=(ImageView) findViewById(R.id.back);
		rl_unFull=(RelativeLayout) findViewById(R.id.rl_unFull);
		rl_Full=(RelativeLayout) findViewById(R.id.rl_Full);
		fl=(FrameLayout) findViewById(R.id.fl);
		jiangbei=(ImageView) findViewById(R.id.jiangbei);
		tv_rate=(TextView) findViewById(R.id.rate);
		tv_style=(TextView) findViewById(R.id.tv_style);
		tv_tporepeat_style=(TextView) findViewById(R.id.tv_tporepeat_style);
		spent_time=(TextView) findViewById(R.id.spent_time);
		spent_time_full=(TextView) findViewById(R.id.spent_time_full);
		lv_report_content=(NoScrollListView) findViewById(R.id.lv_report_content);
		do_again=(TextView) findViewById(R.id.do_again);
		tv_go_next=(TextView) findViewById(R.id.tv_go_next);
		pb=(RelativeLayout) findViewById(R.id.pb);
		no_wifi=(LinearLayout) findViewById(R.id.no_wifi);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		do_again.setOnClickListener(this);
		tv_go_next.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// When this extra holds JSON, the network request is skipped and that text is parsed
		// directly. It must have the same shape as the server response parsed in MyAsyncTask.
		mContent=getIntent().getStringExtra("mContent");
		fromLorE=this.getIntent().getStringExtra("fromLorE");
		userPlanId=this.getIntent().getIntExtra("userPlanId", 0);
		dateSeq=this.getIntent().getIntExtra("dateSeq", 0);
		group_number=this.getIntent().getIntExtra("group_number", 0);
		//给出ProgressDialog
		 pd = new ProgressDialog(this);
		 MyDialog dialog=new MyDialog(this);
		 dialog.showPd("正在初始化题目，请稍后", pd);
		 pd.setCancelable(true);
		requestQueue=GlobalApplication.getInstance().getRequestQueue();
		
		// Both branches end in MyAsyncTask, so views are filled by the same code whichever source
		// is used.
		if (!TextUtils.isEmpty(mContent)) {       //已传入结果数据
			no_wifi.setVisibility(View.GONE);
			pb.setVisibility(View.GONE); 
			new MyAsyncTask().execute(mContent);
		}else{
			requestForReport();
		}
		
	}

	private void requestForReport() {
		pb.setVisibility(View.VISIBLE);
		
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, Constant.READ_REPEAT_GET_RESULT+"?userPlanId="+userPlanId+"&dateSeq="+dateSeq+"&groupNumber="+group_number, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				// The progress view is hidden first, whatever the status turns out to be.
				pb.setVisibility(View.GONE);
				try {
				// Status 0 passes the whole response text to MyAsyncTask, and 1 shows the server
				// message with the no_wifi panel. A response without an integer status lands in
				// the catch block.
				switch (json.getInt("status")) {
				case 0:
					no_wifi.setVisibility(View.GONE); 
					new MyAsyncTask().execute(json.toString());
					break;

				case 1:
					no_wifi.setVisibility(View.VISIBLE); 
					ToastUtil.show(ReadRepeatReportActivity.this, json.getString("message"));
					break;
				}
				} catch (JSONException e) {
					pb.setVisibility(View.GONE);
					no_wifi.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pb.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> token = new HashMap<String, String>();
				token.put("token", GloableParameters.userInfo.getToken());
				token.put("fromType", "android");
				return token;
			}
		};
		
		requestQueue.add(jor);
	}

	
	/**
	 * json转换成报告数据的线程
	 */
	class MyAsyncTask extends AsyncTask<String, Void, ReadRepeatResult.ResultEntity>{

		@Override
		protected ReadRepeatResult.ResultEntity doInBackground(String... params) {
			// Runs on a background thread. The global entity is written here, before onPostExecute
			// touches any view, so goNext can later read it.
			ReadRepeatResult resultObj = new Gson().fromJson(params[0], ReadRepeatResult.class);
			GloableParameters.readRepeatResultEntity=resultObj.getResult();
			return resultObj.getResult();
		}
		
		@Override
		protected void onPostExecute(ReadRepeatResult.ResultEntity resultObj) {
			super.onPostExecute(resultObj);
			 // The rate arrives as text and is later parsed with Double.parseDouble, so it must be
			 // numeric or parsing throws NumberFormatException.
			 rate = resultObj.getRate();
			 spend_time = resultObj.getSpendTime();
			 result_messages = resultObj.getResultMessages();
			
			ReadRepeatReportAdapter adapter = new ReadRepeatReportAdapter(
					ReadRepeatReportActivity.this, result_messages);
			lv_report_content.setAdapter(adapter);
			
			setStyleText();
			// For example, a rate of 87.5 is shown as 87.5%.
			tv_rate.setText(rate+"%");
			spent_time.setText("所用时长："+TimeUtil.getConsumeTime(spend_time));
			GloableParameters.readRepeatResultEntity.getIsRewardCoupon();
			double rateNumber=Double.parseDouble(rate);
			// Worked cases: 97 gives jiangbei_1 on jieguo_2; 90 gives jiangbei_2 on jieguo_2; 80
			// and 50 give jieguo_3; 49.9 gives jieguo_4; exactly 100 switches to the full-score
			// layout.
			if (rateNumber!=100) {//没有全对
				rl_unFull.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				rl_Full.setVisibility(View.GONE);
				if (rateNumber>=95&&rateNumber!=100) {
					jiangbei.setImageResource(R.drawable.jiangbei_1);
					fl.setBackgroundResource(R.drawable.jieguo_2);
				}else{
					jiangbei.setImageResource(R.drawable.jiangbei_2);
					if (rateNumber> 80) {
						fl.setBackgroundResource(R.drawable.jieguo_2);
					}else if(rateNumber<= 80&&rateNumber>=50){
						fl.setBackgroundResource(R.drawable.jieguo_3);
					}else{
						fl.setBackgroundResource(R.drawable.jieguo_4);
					}
				}
			}else{//全对
				rl_unFull.setVisibility(View.GONE);
				rl_Full.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				// The full-score layout has its own time label, so the time is written again here.
				spent_time_full.setText("所用时长："+TimeUtil.getConsumeTime(spend_time));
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
		case R.id.tv_go_next://接上
			goNext();
			break;

		}
	}
	
	
	private void goNext() {
		// Every routing value comes from the shared entity set in doInBackground, not from this
		// activity's intent.
		int completeStatus = GloableParameters.readRepeatResultEntity.getCompleteStatus();
		int nextDateSeq = GloableParameters.readRepeatResultEntity.getNextDateSeq();
		int nextUnitSeq = GloableParameters.readRepeatResultEntity.getNextUnitSeq();
		GloableParameters.readRepeatResultEntity.getNextUnitId();
		int nextModuleType = GloableParameters.readRepeatResultEntity.getNextModuleType();
		int openDate = GloableParameters.readRepeatResultEntity.getStartDate();
		// A next day sequence of 0 is treated as staying on the current day. For example, with
		// dateSeq 3 the next screen gets 3.
		if (nextDateSeq==0) {
			nextDateSeq=dateSeq;
		}
		Intent intent;
		// -1 shows a locked toast. 0 opens the exercise for the next unit, 1 opens this report for
		// the next unit in list mode, 2 opens the next-day screen, and 3 or 4 open the finish
		// screen. Any other value does nothing.
		switch (completeStatus) {
		case -1://这里是提示下个任务已锁    status
			ToastUtil.show(ReadRepeatReportActivity.this, getResources().getString(R.string.next_unit_is_locked));
			break;
		case  0://下个任务为未完成
			intent = new Intent(this,
					ReadRepeatExersiceActivity.class);
			intent.putExtra("group_number", nextUnitSeq);
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("dateSeq", nextDateSeq);
			startActivity(intent);
			finish();
			break;
		case  1://下个任务为完成
			intent = new Intent(this,
					ReadRepeatReportActivity.class);
			intent.putExtra("fromLorE", "list");
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("dateSeq", nextDateSeq);
			intent.putExtra("group_number", nextUnitSeq);
			startActivity(intent);
			finish();
			break;
		case  2://跳转到下天学习任务
			intent = new Intent(this,
					GoNextActivity.class);
			intent.putExtra("planName", "阅读高分计划");
			// The current day and the next day are passed as separate extras.
			intent.putExtra("dateSeq", dateSeq);
			intent.putExtra("openDate", openDate);
			intent.putExtra("nextModuleType", nextModuleType);
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("nextDateSeq", nextDateSeq);
			startActivity(intent);
			finish();
			break;
		case  3://完成整个模块的学习
		case  4://完成整个计划的学习
			intent = new Intent(this,
					BaoFinishActivity.class);
			intent.putExtra("planName", "阅读高分计划");
			intent.putExtra("dateSeq", dateSeq);
			intent.putExtra("openDate", openDate);
			intent.putExtra("nextModuleType", nextModuleType);
			startActivity(intent);
			finish();
			break;
		}
		
	}

	/**
	 * 重做，再做一遍
	 */
	private void doAgain() {
		// Resets the global practice timer so the redone exercise starts counting from zero.
		GloableParameters.totalTime=0;
		goToExersice();
	}

	private void goToExersice() {
		Intent intent = new Intent(ReadRepeatReportActivity.this,ReadRepeatExersiceActivity.class);
		intent.putExtra("group_number",group_number);
		intent.putExtra("userPlanId", userPlanId);
		intent.putExtra("dateSeq", dateSeq);
		// Tells the exercise screen it was opened from a report.
		intent.putExtra("tporepeatreport", "tporepeatreport");
		startActivity(intent);
		// This report is closed so going back from the exercise does not show the old result.
		finish();
	}
	
	/**
	 * 根据前一个界面传入的值，设置不同的字样
	 */
	private void setStyleText(){
		// fromLorE must be set by the caller. The value exer gives the single-practice wording,
		// and any other value gives the best-score wording.
		if (fromLorE.equals("exer")) {
			tv_style.setText("本次练习：正确率");
			tv_tporepeat_style.setText("本次练习：正确率");
		}else{
			tv_style.setText("最好成绩：正确率");
			tv_tporepeat_style.setText("最好成绩：正确率");
		}
	}
	
}
