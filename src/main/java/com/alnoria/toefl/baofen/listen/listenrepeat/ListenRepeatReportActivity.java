/*
 * Shows the result of one listening practice group. It reads the result JSON either from an
 * mContent extra or, when that is empty, from a GET request for the plan, day and group. An
 * AsyncTask parses the JSON off the main thread and also stores the result entity in
 * GloableParameters.listenRepeatResultEntity. onPostExecute then fills in the accuracy, time,
 * per-question list and rate-dependent images. The redo button reopens the exercise for the same
 * group. The next button reads the stored entity to decide which screen follows.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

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

public class ListenRepeatReportActivity extends BaseActivity implements View.OnClickListener{

	private NoScrollListView lv_report_content;
	protected static final String TAG = "ReadRepeatReportActivity";
	private RelativeLayout rl_unFull;
	private RelativeLayout rl_Full;
	private TextView tv_rate;
	private TextView spent_time_full;
	private TextView spent_time;
	private TextView do_again;
	private TextView tv_go_next;
	private RequestQueue requestQueue;
	private ImageView jiangbei;
	private String rate ;
	private int spend_time;
	private List<ListenRepeatResult.ResultEntity.ResultMessagesEntity> result_messages;
	private RelativeLayout pb;
	private LinearLayout no_wifi;
	private TextView tv_style;
	private TextView tv_tporepeat_style;
	private ProgressDialog pd;
	private int userPlanId;
	private int dateSeq;
	private ImageView back;
	private String fromLorE;
	private LinearLayout ll_bottom;
	private FrameLayout fl;
	private String mContent;
	private int group_number;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bao_tporepeat_report);
		
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		rl_unFull = (RelativeLayout) findViewById(R.id.rl_unFull);
		rl_Full = (RelativeLayout) findViewById(R.id.rl_Full);
		fl = (FrameLayout) findViewById(R.id.fl);
		jiangbei = (ImageView) findViewById(R.id.jiangbei);
		tv_rate = (TextView) findViewById(R.id.rate);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_tporepeat_style = (TextView) findViewById(R.id.tv_tporepeat_style);
		spent_time = (TextView) findViewById(R.id.spent_time);
		spent_time_full = (TextView) findViewById(R.id.spent_time_full);
		lv_report_content =  (NoScrollListView) findViewById(R.id.lv_report_content);
		
		do_again = (TextView) findViewById(R.id.do_again);
		tv_go_next = (TextView) findViewById(R.id.tv_go_next);
		pb = (RelativeLayout) findViewById(R.id.pb);
		no_wifi = (LinearLayout) findViewById(R.id.no_wifi);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		do_again.setOnClickListener(this);
		tv_go_next.setOnClickListener(this);
		
	}

	@Override
	protected void init() {
        // A non-empty mContent is parsed directly and no request is made.
        mContent = getIntent().getStringExtra("mContent");
        fromLorE = getIntent().getStringExtra("fromLorE");
        userPlanId = getIntent().getIntExtra("userPlanId", 0); 
        dateSeq = getIntent().getIntExtra("dateSeq",0);
        group_number = getIntent().getIntExtra("group_number",0);
        
		pd = new ProgressDialog(this);
		// The dialog is created through MyDialog and made cancelable so the user can dismiss it.
		new MyDialog(this).showPd("正在初始化题目，请稍后", pd);
		pd.setCancelable(true);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		
		if(!TextUtils.isEmpty(mContent)){
			no_wifi.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
			new myAsyncTask().execute(mContent);
			
		}else{
			requestForReport();
		}
		
	}
	private void requestForReport() {
		pb.setVisibility(View.VISIBLE);
		// The group is sent as groupNumber, taken from the group_number extra, and the headers
		// come from the getHeaders override below.
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, Constant.LISTEN_REPEAT_GET_RESULT+"?userPlanId="+userPlanId+"&dateSeq="+dateSeq+"&groupNumber="+group_number , null,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				pb.setVisibility(View.GONE);
				
				try {
					// Only the status field is read here. On success the whole JSON text goes to
					// myAsyncTask, which parses it fully, while status 1 shows the server message
					// and the retry view.
					switch (json.getInt("status")) {
					case 0:
						no_wifi.setVisibility(View.GONE);
						new myAsyncTask().execute(json.toString());
						break;
				
					case 1:
						no_wifi.setVisibility(View.VISIBLE);
							ToastUtil.show(ListenRepeatReportActivity.this, json.getString("message"));
						break;
	
					default:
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
			public void onErrorResponse(VolleyError arg0) {
				pb.setVisibility(View.GONE);
				no_wifi.setVisibility(View.VISIBLE);
				
			}

		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> map = new HashMap<String,String>();
				map.put("token", GloableParameters.userInfo.getToken());
				map.put("fromType", "android");
				return map;
			}
		};
		requestQueue.add(request);
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.do_again) {
			doAgain();
		} else if (id == R.id.tv_go_next) {
			goNext();
		}
	}


    private void goNext(){
    	// These values come from the static entity set in myAsyncTask.doInBackground, so this
    	// relies on a report having been parsed before the button is tapped.
    	int completeStatus = GloableParameters.listenRepeatResultEntity.getCompleteStatus();
    	int nextDateSeq = GloableParameters.listenRepeatResultEntity.getNextDateSeq();
    	int nextUnitSeq = GloableParameters.listenRepeatResultEntity.getNextUnitSeq();
    	GloableParameters.listenRepeatResultEntity.getNextUnitId();
    	int nextModuleType = GloableParameters.listenRepeatResultEntity.getNextModuleType();
    	int startDate = GloableParameters.listenRepeatResultEntity.getStartDate();
    	
        // A next day seq of 0 falls back to the current day. For example, nextDateSeq 0 with
        // dateSeq 3 sends 3, while nextDateSeq 4 sends 4.
        nextDateSeq = nextDateSeq==0?dateSeq:nextDateSeq;

		Intent intent;
		// Status -1 only shows a toast. 0 opens the exercise for the next unit, 1 opens this
		// report for the next unit, 2 opens GoNextActivity, and 3 or 4 open BaoFinishActivity. Any
		// other value does nothing. Each branch that starts a screen also finishes this one so it
		// does not stay on the back stack.
		switch (completeStatus) {		
		case -1://不可进行
			ToastUtil.show(this, getResources().getString(R.string.next_unit_is_locked));
			break;
		case 0:
			intent = new Intent(this, ListenRepeatExersiceActivity.class);
			intent.putExtra("group_number", nextUnitSeq);
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("dateSeq", nextDateSeq);
			startActivity(intent);
			finish();
			break;
		case 1:
			intent = new Intent(this,ListenRepeatReportActivity.class);
			intent.putExtra("fromLorE", "list");
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("dateSeq", nextDateSeq);
			intent.putExtra("group_number", nextUnitSeq);
			startActivity(intent);
			finish();
			break;
		case 2:
			intent = new Intent(this, GoNextActivity.class);
			intent.putExtra("planName", "阅读高分计划");
			intent.putExtra("dateSeq", dateSeq);
			intent.putExtra("openDate", startDate);
			intent.putExtra("nextModuleType", nextModuleType);
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("nextDateSeq", nextDateSeq);
			startActivity(intent);
			finish();
			break;
		case 3:
		case 4:
			intent = new Intent(this, BaoFinishActivity.class);
			intent.putExtra("planName", "阅读高分计划");
			intent.putExtra("dateSeq", dateSeq);
			intent.putExtra("openDate", startDate);
			intent.putExtra("nextModuleType", nextModuleType);
			startActivity(intent);
			finish();
			break;
		}

	}
	
	//再做一次
	private void doAgain(){
		// The global running time is cleared before the exercise restarts.
		GloableParameters.totalTime = 0;
		goToExersice();
	}
	//开始练习
	private void goToExersice() {
		Intent intent = new Intent(this, ListenRepeatExersiceActivity.class);
		intent.putExtra("group_number", group_number);
		intent.putExtra("userPlanId", userPlanId); 
		intent.putExtra("dateSeq", dateSeq);
		// An extra marking that the exercise was opened from this report.
		intent.putExtra("tporepeatreport", "tporepeatreport");
		startActivity(intent);
		finish();
	}
	
	private void setStyleText() {
		// "exer" gets the current-practice accuracy labels; any other value gets the best-score
		// labels.
		if(fromLorE.equals("exer")){
			tv_style.setText("本次练习：正确率");
			tv_tporepeat_style.setText("本次练习：正确率");
		}else{
			tv_style.setText("最好成绩：正确率");
			tv_tporepeat_style.setText("最好成绩：正确率");
		}
		
	}


	class myAsyncTask extends AsyncTask<String, Void, ListenRepeatResult.ResultEntity>{

		@Override
		protected ListenRepeatResult.ResultEntity doInBackground(String... params) {
			// Gson parsing and the static assignment run on the background thread, and
			// onPostExecute only updates views with the returned entity.
			ListenRepeatResult result = new Gson().fromJson(params[0], ListenRepeatResult.class);
			GloableParameters.listenRepeatResultEntity = result.getResult();
			return result.getResult();
		}
		@Override
		protected void onPostExecute(ListenRepeatResult.ResultEntity result) {
			super.onPostExecute(result);
			rate = result.getRate();
			spend_time = result.getSpendTime();
			result_messages = result.getResultMessages();
			ListenRepeatReportAdapter adapter = new ListenRepeatReportAdapter(ListenRepeatReportActivity.this, result_messages);
		    lv_report_content.setAdapter(adapter);
			setStyleText();
			tv_rate.setText(rate+"%");
			spent_time.setText("所用时长："+TimeUtil.getConsumeTime(spend_time));
			GloableParameters.listenRepeatResultEntity.getIsRewardCoupon();
			// The rate arrives as text and is shown with "%" appended, then parsed for choosing
			// images. For example, 96.5 gives jiangbei_1 on jieguo_2, 85 gives jiangbei_2 on
			// jieguo_2, 80 gives jieguo_3, 40 gives jieguo_4, and exactly 100 shows the full-marks
			// panel.
			double parseDouble =Double.parseDouble(rate) ;
			if(parseDouble!=100){//错题状态--未全对
				rl_unFull.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				rl_Full.setVisibility(View.GONE);
				if(parseDouble>=95 && parseDouble!=100){
					jiangbei.setImageResource(R.drawable.jiangbei_1);
					fl.setBackgroundResource(R.drawable.jieguo_2);
				}else{
				    jiangbei.setImageResource(R.drawable.jiangbei_2);
				     if(parseDouble>80){
				     	fl.setBackgroundResource(R.drawable.jieguo_2);
					 }else if(parseDouble<=80&&parseDouble>=50){
				     	fl.setBackgroundResource(R.drawable.jieguo_3);
					 }else{
						 fl.setBackgroundResource(R.drawable.jieguo_4);
					 }

				}
			}else{//全对状态
				rl_unFull.setVisibility(View.GONE);
				rl_Full.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				// The full-marks panel has its own time label, so the time is written there as
				// well.
				spent_time_full.setText("所用时长："+TimeUtil.getConsumeTime(spend_time));
			}
		}
	}
}
