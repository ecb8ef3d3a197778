/*
 * Loads the unit list for the plan and day given in the intent, then shows it in a grid through
 * ListenRepeatAdapter. The loading view, retry view and grid are switched so only one is shown per
 * outcome. The request is repeated on every onStart and on each tap of the retry view. The parsed
 * response is kept in dataList, which item clicks read to pick the next screen.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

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

public class ListenRepeatListActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	
	/**
	 * Set only by a successful or status-1 response. Item clicks index into its detail list, which
	 * matches the grid's adapter positions.
	 */
	private GrammarList dataList;
	private TextView main_repeat_title;
	private TextView sub_repeat_title;
	private GridView gv_main;
	private RelativeLayout pb;
	private LinearLayout nowifi;
	private RequestQueue requestQueue;
	private ImageView back;
	private int userPlanId;
	private int dateSeq;
	private int openDate;
	private TextView tv_baofen_readrepeat_record;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bao_tporead_repeat_main);
		
	}

	@Override
	protected void findView() {
		back =  (ImageView) findViewById(R.id.back);
		tv_baofen_readrepeat_record =  (TextView) findViewById(R.id.tv_baofen_readrepeat_record);
		main_repeat_title =  (TextView) findViewById(R.id.main_repeat_title);
		sub_repeat_title =  (TextView) findViewById(R.id.sub_repeat_title);
		pb =  (RelativeLayout) findViewById(R.id.pb);
		nowifi =  (LinearLayout) findViewById(R.id.nowifi);
		gv_main =  (GridView) findViewById(R.id.gv_main);
		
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
		// Missing extras default to 0, which is then sent as-is in the request query.
		userPlanId = getIntent().getIntExtra("userPlanId", 0);
		dateSeq = getIntent().getIntExtra("dateSeq", 0);
		openDate = getIntent().getIntExtra("openDate", 0);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		
		// A transparent selector stops the grid drawing its own press highlight over the cell
		// backgrounds.
		gv_main.setSelector(R.color.transparent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The list is fetched here rather than in init so it is reloaded each time the user comes
		// back from a report or exercise screen.
		requestForList();
	}

	private void requestForList(){
		// Starts the loading state; the response or error callback then replaces it with the grid
		// or the retry view.
		pb.setVisibility(View.VISIBLE);
		nowifi.setVisibility(View.GONE);
		gv_main.setVisibility(View.GONE);
		// The two query values are concatenated into the URL. The token and fromType travel as
		// headers through the getHeaders override below.
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, Constant.GRAMMAR_LIST+"?userPlanId="+userPlanId+"&dateSeq="+dateSeq , null,new Response.Listener<JSONObject>() {
	
			@Override
			public void onResponse(JSONObject json) {
				dataList = new Gson().fromJson(json.toString(), GrammarList.class);
				// Status 0 shows the grid and sets the titles from the result. Status 1 shows the
				// server's message and the retry view.
				switch (dataList.getStatus()) {
				case 0:
					pb.setVisibility(View.GONE);
					nowifi.setVisibility(View.GONE);
					gv_main.setVisibility(View.VISIBLE);
					GrammarList.ResultEntity resultEntity = dataList.getResult();
					main_repeat_title.setText("听力刷题");
					sub_repeat_title.setText(resultEntity.getModuleName());
					// The adapter receives the whole result entity and takes its detail list, so
					// grid positions line up with dataList's detail list used in onItemClick.
					ListenRepeatAdapter listenRepeatAdapter=new ListenRepeatAdapter(ListenRepeatListActivity.this, resultEntity);
					gv_main.setAdapter(listenRepeatAdapter);
					break;
				case 1:
					ToastUtil.show(ListenRepeatListActivity.this, dataList.getMessage());
					pb.setVisibility(View.GONE);
					nowifi.setVisibility(View.VISIBLE);
					gv_main.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Any network or parse failure from Volley falls back to the retry view; tapping
				// it calls requestForList again.
				pb.setVisibility(View.GONE);
				nowifi.setVisibility(View.VISIBLE);
				gv_main.setVisibility(View.GONE);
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
		} else if (id == R.id.nowifi) {
			requestForList();
		} else if (id == R.id.tv_baofen_readrepeat_record) {//计划成绩
			ModuleManager.startSaveScorePlanDetailActivity(this, userPlanId, dateSeq,"听力高分计划");
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same point-level rules as the adapter. A level of -1 only shows the lock toast.
		// A level of 0 or above opens the report with fromLorE "list". Other values, such as -2,
		// open the exercise. Both screens receive the unit's seq as group_number.
		if (dataList.getResult().getDetailList().get(position).getPointLevel()!=-1) {//解锁状态
			Intent intent = null;
			if(dataList.getResult().getDetailList().get(position).getPointLevel()>=0){
				intent = new Intent(this, ListenRepeatReportActivity.class);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", dateSeq);
				intent.putExtra("fromLorE", "list");
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("group_number", dataList.getResult().getDetailList().get(position).getUnitSeq());
			}else{
				intent = new Intent(this, ListenRepeatExersiceActivity.class);
				intent.putExtra("group_number", dataList.getResult().getDetailList().get(position).getUnitSeq());
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", dateSeq);
			}
			
			startActivity(intent);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.baofen_tporepeat_lock));
		}
	}


}
