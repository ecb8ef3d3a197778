/*
 * Shows the speaking questions of one group and lets the user switch groups from a popup. Every
 * onStart rebuilds the adapter and calls getNetData, a Volley request whose reply fills
 * jijingGroupsAll for the popup and maryFirstPageData for the list. Choosing a group in the popup
 * sets groupId and reloads. Choosing an index past the groups opens the question bank instead.
 * Tapping a question opens DoingHomeWork when its correctType is "0", otherwise
 * CorrectedSpeakInfosActivity.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.JijingGroup;
import com.alnoria.toefl.entity.MaryFirstPageData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PopUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.MaryFistPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MaryFirstPageBank extends BaseActivity implements View.OnClickListener, PullListView.IXListViewListener, AdapterView.OnItemClickListener {
	private static final String TAG = "MaryFirstPageBank";
	private View view;
	private PullListView xm_pg_lv;
	private ImageView xm_pg_tv_right;
	private ImageView xm_pg_rl_iv_back;
	private RelativeLayout xm_pg_pb;
	private TextView xm_pg_tv_top_title;
	private RelativeLayout xm_pg_rl;
	private LinearLayout have_no_wifi;

	private MaryFistPageAdapter maryFistPageAdapter;
	private ProgressDialog progressDialog;
	private boolean isAsknet=false;
	private int myPage=1;// 页码
	private List<SpeakingQuestions> maryFirstPageData;
	List<JijingGroup> jijingGroupsAll=new ArrayList<JijingGroup>();
	/**
	 * -1 means no group is chosen, so the request leaves out group_id.
	 */
	private int groupId=-1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mary_firstpage_bank);
		// Registers this activity with the application object.
		GlobalApplication.getInstance().addActivity(this);
	}

	/** 初始化控件 **/
	@Override
	protected void findView() {
		xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
		xm_pg_tv_right = (ImageView) findViewById(R.id.xm_pg_tv_right);
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
		view = findViewById(R.id.no_wifi_warning);
		xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
		xm_pg_rl = (RelativeLayout) findViewById(R.id.xm_pg_rl);
		// The retry panel is found inside the included no-network layout, not directly in the
		// activity.
		have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
	}

	/* 设置监听 */
	@Override
	protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
		xm_pg_tv_right.setOnClickListener(this);
		// 初始化XListView监听
		xm_pg_lv.setXListViewListener(this);
		// 上拉刷新 下提加载的监听
		xm_pg_lv.setPullLoadEnable(false);
		// Both pull gestures are switched off; the list is reloaded by onStart and by group
		// changes.
		xm_pg_lv.setPullRefreshEnable(false);
		// 设置条目点击的监听
		xm_pg_lv.setOnItemClickListener(this);
		have_no_wifi.setOnClickListener(this);
	}

	@Override
	protected void init() {
		setName("MaryFirstPageBank");
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		maryFistPageAdapter = new MaryFistPageAdapter(this);
		maryFistPageAdapter.setData(maryFirstPageData);
		xm_pg_lv.setAdapter(maryFistPageAdapter);
		initData();
	}
	/**初始化数据*/
	private void initData() {
		// The title comes from the first question, so an empty or missing list leaves the current
		// title.
		if (maryFirstPageData!=null&&maryFirstPageData.size()>0) {
			xm_pg_tv_top_title.setText(maryFirstPageData.get(0).getTitle());
		}
	}
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xm_pg_rl_iv_back:// 返回
				finish();
					break;
			case R.id.xm_pg_tv_right:
				PopUtil.showSharePop(xm_pg_rl);
					break;
			case R.id.have_no_wifi:// 断网
				// Retry keeps the current groupId, so the same group is fetched again.
				getNetData(1, 0);
					break;
		}
	}
	Intent intent;

	/** item的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Logger.v(TAG, "index = "+position);
		MaryFirstPageData myData = (MaryFirstPageData) xm_pg_lv.getItemAtPosition(position);
		// Data is indexed with position-1, so list position 1 reads the first question; myData is
		// only logged.
		SpeakingQuestions parseSpeakingQuestion = this.maryFirstPageData.get(position-1);
		Logger.v(TAG, "myData = " + myData);
		if (parseSpeakingQuestion != null ) {
			// correctType is compared as the string "0", meaning the question has not been
			// answered.
			if ("0".equals(parseSpeakingQuestion.getCorrectType())) {
				/** 未回答 */
				intent = new Intent(this, DoingHomeWork.class);
				intent.putExtra("ORIGIN",3);
				Bundle bundel=new Bundle();
				bundel.putSerializable("parseSpeakingQuestions", parseSpeakingQuestion);
				intent.putExtras(bundel);
				intent.putExtra("TITLE_TYPE", 1);
				startActivity(intent);
			} else {
				intent = new Intent(this, CorrectedSpeakInfosActivity.class);
				intent.putExtra("ORIGIN",3);
				Bundle bundel=new Bundle();
				bundel.putSerializable("parseSpeakingQuestions", parseSpeakingQuestion);
				intent.putExtras(bundel);
				intent.putExtra("TITLE_TYPE", 1);
				startActivity(intent);
			}
		}
	}
	/**
	 * 请求网络数据
	 * 
	 * @param code
	 *            请求类型(1.加载。2.刷新。3.加载)
	 */
	private void getNetData(int code,int pager) {
		// The group list is cleared first so a new reply does not add duplicates; the popup is
		// rebuilt from the empty list now and again once data arrives.
		jijingGroupsAll.clear();
		initPop();
		// Example: groupId 12 gives "...?type=1&token=<token>&group_id=12", and groupId -1 leaves
		// out the last part.
		String url = Constant.JIJINGYUCE + "?type=1&token=" + GloableParameters.userInfo.getToken() + (groupId == -1 ? "" : "&group_id=" + groupId);
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				xm_pg_pb.setVisibility(View.GONE);
				have_no_wifi.setVisibility(View.GONE);
				JSONObject result = response.optJSONObject("result");
				// A reply with no result object only hides the progress and retry panels.
				if (result == null) {
					return;
				}
				Gson gson = new Gson();
				jijingGroupsAll.addAll(gson.<List<JijingGroup>>fromJson(result.optJSONArray("groups").toString(), new TypeToken<List<JijingGroup>>() {
				}.getType()));
				// Replaces the list reference, so the adapter must be given the new list before
				// notifyDataSetChanged.
				maryFirstPageData = gson.fromJson(result.optJSONArray("questions").toString(), new TypeToken<List<SpeakingQuestions>>() {
				}.getType());
				maryFistPageAdapter.setData(maryFirstPageData);
				maryFistPageAdapter.notifyDataSetChanged();
				initData();
				initPop();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error shows the retry panel.
				xm_pg_pb.setVisibility(View.GONE);
				have_no_wifi.setVisibility(View.VISIBLE);
			}
		}));
	}
	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		if (!isAsknet) {
			getNetData(1,1);
		}
	}
	/** 上提加载 */
	@Override
	public void onLoadMore() {
		if (!isAsknet) {
			getNetData(myPage,2);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetches each time the screen becomes visible, so returning from a detail screen shows
		// updated states.
		reloadData();
	}

	private void reloadData(){
		// Clears the old questions before binding a fresh adapter to the same list reference.
		if (maryFirstPageData!=null) {
			maryFirstPageData.clear();
		}
		maryFistPageAdapter = new MaryFistPageAdapter(this);
		maryFistPageAdapter.setData(maryFirstPageData);
		xm_pg_lv.setAdapter(maryFistPageAdapter);
		getNetData(1,0);
	}

	private void initPop(){
		PopUtil.initPop(MaryFirstPageBank.this, jijingGroupsAll, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... objects) {
				// The popup passes the chosen index: with 3 groups, indexes 0 to 2 select a group
				// and reload, and index 3 opens the past-exam bank.
				int id= (Integer) objects[0];
				if (jijingGroupsAll.size()>id){
					xm_pg_tv_top_title.setText(""+jijingGroupsAll.get(id).getGroup_title());
					groupId=jijingGroupsAll.get(id).getGroup_id();
					reloadData();
				}else {
					clickZhenti();
				}
				return null;
			}
		});
	}
	private void clickZhenti(){
		// Logs an analytics event before opening the question bank.
		MobclickAgent.onEvent(this,"口语批改", "历年真题");
		Intent intent = new Intent(this, MaryQuestionBank.class);
		// Type 1 requests the speaking questions.
		intent.putExtra("QUESTION_TYPE", 1);
		startActivity(intent);
	}
}
