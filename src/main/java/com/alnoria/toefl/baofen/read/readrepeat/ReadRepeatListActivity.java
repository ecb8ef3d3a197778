/*
 * Lists the units of one day of a reading practice plan in a grid and sends a tap to either the
 * exercise or the report screen. The plan id and day sequence come from the starting intent, and
 * each onStart fetches the list again from GRAMMAR_LIST with the user's token header. While it
 * loads, only the progress view is shown; afterwards either the grid or the retry panel is shown.
 * The parsed GrammarList stays in dataList, and the item click handler reads it again, so taps
 * follow the last loaded response.
 */
package com.alnoria.toefl.baofen.read.readrepeat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.alnoria.toefl.baofen.read.grammar.GrammarList;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReadRepeatListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView gv_main;
	private ImageView back;
	private RequestQueue requestQueue;
	private GrammarList dataList;
	private int userPlanId ;
	private int dateSeq;
	private int openDate;
	private LinearLayout nowifi;
	private RelativeLayout pb;
	private TextView tv_baofen_readrepeat_record;
	private TextView main_repeat_title;
	private TextView sub_repeat_title;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bao_tporead_repeat_main);
	}

	@Override
	protected void findView() {
		back=(ImageView) findViewById(R.id.back);
		tv_baofen_readrepeat_record=(TextView) findViewById(R.id.tv_baofen_readrepeat_record);
		main_repeat_title=(TextView) findViewById(R.id.main_repeat_title);
		sub_repeat_title=(TextView) findViewById(R.id.sub_repeat_title);
		pb=(RelativeLayout) findViewById(R.id.pb);
		nowifi=(LinearLayout) findViewById(R.id.nowifi);
		gv_main=(GridView) findViewById(R.id.gv_main);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		nowifi.setOnClickListener(this);
		tv_baofen_readrepeat_record.setOnClickListener(this);
		gv_main.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// Missing extras default to 0 and are sent to the server as they are.
		userPlanId=this.getIntent().getIntExtra("userPlanId", 0);
		dateSeq=this.getIntent().getIntExtra("dateSeq", 0);
		openDate=this.getIntent().getIntExtra("openDate", 0);
		requestQueue=GlobalApplication.getInstance().getRequestQueue();
		gv_main.setSelector(R.color.transparent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart rather than once in init refreshes the unit levels whenever the
		// screen becomes visible again, for example after returning from a report.
		requestForList();
	}
	
	private void requestForList() {
		// Shows only the progress view, so the grid cannot be tapped while dataList is being
		// replaced.
		pb.setVisibility(View.VISIBLE);
		nowifi.setVisibility(View.GONE);
		gv_main.setVisibility(View.GONE);
		// The query is built by string concatenation from the two int ids.
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, Constant.GRAMMAR_LIST+"?userPlanId="+userPlanId+"&dateSeq="+dateSeq, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				// The whole response is parsed with Gson on the main thread and kept for
				// onItemClick.
				dataList=new Gson().fromJson(json.toString(), GrammarList.class);
				// Status 0 shows the grid with a new adapter, and 1 shows the server message plus
				// the retry panel. Any other status leaves the progress view on screen.
				switch (dataList.getStatus()) {
				case 0:
					pb.setVisibility(View.GONE);
					nowifi.setVisibility(View.GONE);
					gv_main.setVisibility(View.VISIBLE);
					GrammarList.ResultEntity result = dataList.getResult();
					main_repeat_title.setText("阅读刷题");
					sub_repeat_title.setText(result.getModuleName());
					ReadRepeatAdapter readAdapter = new ReadRepeatAdapter(ReadRepeatListActivity.this, result);
					gv_main.setAdapter(readAdapter);
					break;

				case 1:
					ToastUtil.show(ReadRepeatListActivity.this, dataList.getMessage());
					pb.setVisibility(View.GONE);
					nowifi.setVisibility(View.VISIBLE);
					gv_main.setVisibility(View.GONE);
					break;
				}
			}
			
		}, new Response.ErrorListener () {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error shows the retry panel; tapping it calls requestForList again
				// through onClick.
				pb.setVisibility(View.GONE);
				nowifi.setVisibility(View.VISIBLE);
				gv_main.setVisibility(View.GONE);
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.nowifi:
			requestForList();
			break;
		case R.id.tv_baofen_readrepeat_record:
			// Opens the plan detail for this plan and day, passing the plan title shown to the
			// user.
			ModuleManager.startSaveScorePlanDetailActivity(this, userPlanId, dateSeq, "阅读高分计划");
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same level rules as the adapter. For example, -1 shows the locked toast, 0 or 2
		// open the report, and -2 opens the exercise.
		if (dataList.getResult().getDetailList().get(position).getPointLevel()!=-1) {//到底是否被解锁
			Intent intent;
			if (dataList.getResult().getDetailList().get(position).getPointLevel()>=0) {//到底是否完成该项目
				intent = new Intent(this, ReadRepeatReportActivity.class);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", dateSeq);
				// The value list makes the report screen use its best-score wording instead of the
				// single-practice wording.
				intent.putExtra("fromLorE", "list");
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("group_number", dataList.getResult().getDetailList().get(position).getUnitSeq());
				
		    }else{
		    	intent=new Intent(this, ReadRepeatExersiceActivity.class);
		    	intent.putExtra("group_number",dataList.getResult().getDetailList().get(position).getUnitSeq());
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", dateSeq);
		    }
			startActivity(intent);
		}else{
			ToastUtil.show(ReadRepeatListActivity.this, getResources().getString(R.string.baofen_tporepeat_lock));
		}
		
	}

}
