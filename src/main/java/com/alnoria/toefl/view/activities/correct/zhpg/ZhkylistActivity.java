/*
 * Shows the integrated speaking correction list and opens a chosen item's speaking detail screen.
 * Each onStart empties the current list and fetches a fresh one through ZhxzlistActivity.getList
 * with the user's token. The callback then puts the parsed PiGaiData list into the adapter kept in
 * GloableParameters, so reloadData and the callback both rely on init having created that adapter
 * first. The no-network view retries the fetch, and the history link opens MaryQuestionBank. A tap
 * opens a detail screen only when the item's stored preference state is 3.
 */
package com.alnoria.toefl.view.activities.correct.zhpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.adapters.ZhkypgAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 口语批改
 */
public class ZhkylistActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "ZhkylistActivity";
	@ViewInject(R.id.xm_pg_rl_iv_back)
	private ImageView xm_pg_rl_iv_back;
	@ViewInject(R.id.xm_pg_tv_top_title)
	private TextView xm_pg_tv_top_title;
	@ViewInject(R.id.xm_pg_lv)
	private PullListView xm_pg_lv;
	@ViewInject(R.id.xm_pg_pb)
	private RelativeLayout xm_pg_pb;
	@ViewInject(R.id.tv_history)
	private TextView tv_history;
	@ViewInject(R.id.have_no_wifi)
	private LinearLayout have_no_wifi;

	@ViewInject(R.id.view)
	private View view;
	private Intent intent;
	/**
	 * Last list handed over by the fetch callback; it is null until the first response arrives,
	 * and reloadData empties it in place before each refetch.
	 */
	private List<PiGaiData> myData;
	private int myPage = 1;// 当前页
	private boolean isAsknet = false;// 是否是网络刷新

	@Override
	protected void findView() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_zhxzlist);
		ViewUtils.inject(this);
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void setListener() {
		// Pull-to-refresh and load-more are both off, so the whole list comes from a single
		// getNetData call with no paging.
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(false);
		xm_pg_lv.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		//设置activity的名字
		setName(TAG);
		xm_pg_tv_top_title.setText("综合口语");
		// The adapter lives in a static field, so reloadData and the fetch callback reach it
		// through GloableParameters rather than through this activity.
		GloableParameters.adapter_Zhkypg = new ZhkypgAdapter(this);
		xm_pg_lv.setAdapter(GloableParameters.adapter_Zhkypg);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetching again on every onStart means that coming back from a detail screen shows a
		// freshly loaded list.
		reloadData();
	}
	
	/**
	 * 重载界面
	 */
	private void reloadData() {
		// On the first start myData is still null, so the adapter is handed null here until the
		// response replaces it.
		if (myData!=null) {
			myData.clear();
		}
		GloableParameters.adapter_Zhkypg.setData(myData);
		GloableParameters.adapter_Zhkypg.setIsBf(false);
		GloableParameters.adapter_Zhkypg.notifyDataSetChanged();
		getNetData(1, 0);
	}

	private void getNetData(int type,final int action) {
		// Builds the URL as Constant.tpoZhkyList plus "?token=" and the user's token. The
		// anonymous TypeToken tells Gson to turn the response's "result" array into a List of
		// PiGaiData. The type and action arguments are not used in the request.
		ZhxzlistActivity.getList(Constant.tpoZhkyList + "?token=" + GloableParameters.userInfo.getToken(), new TypeToken<List<PiGaiData>>() {
		}.getType(), xm_pg_pb, have_no_wifi, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... params) {
				// params[0] is the list that getList parsed; it replaces myData and becomes the
				// adapter's data.
				myData = (List<PiGaiData>) params[0];
				GloableParameters.adapter_Zhkypg.setData(myData);
				GloableParameters.adapter_Zhkypg.notifyDataSetChanged();
				return null;
			}
		});
	}

	@OnClick({R.id.xm_pg_rl_iv_back,R.id.tv_history,R.id.have_no_wifi})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			this.finish();
			break;
		case R.id.have_no_wifi:
			// The no-network view, shown after a failed request, doubles as the retry button.
			getNetData(1, 0);
			break;
		case R.id.tv_history:
			// 接入友盟统计
			MobclickAgent.onEvent(this, "写作批改", "历年真题");
			intent = new Intent(this, MaryQuestionBank.class);
			intent.putExtra("QUESTION_TYPE", 2);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Logger.i(TAG, "arg2=="+arg2);
		PiGaiData piGaiData=(PiGaiData) xm_pg_lv.getItemAtPosition(arg2);
			// The click is ignored for a null item. It is also ignored unless preference file 3
			// holds the key Constant.ZHKYPG plus the id plus "state" with value 3; for id 17 the
			// key ends in "17state".
			if (piGaiData!=null&&ToolsPreferences.isContainKey(3, Constant.ZHKYPG
					+ piGaiData.getId()+"state")&& ToolsPreferences.getPreferences(3,
					Constant.ZHKYPG + piGaiData.getId()+"state", 0) == 3) {
				SpeakingQuestions data = new SpeakingQuestions();
				data.setId(piGaiData.getId());
				data.setTitle(piGaiData.getTitle());
				data.setContent(piGaiData.getContent());
				data.setAnswer_id(piGaiData.getAnswer_id());
				data.setSequence_number(piGaiData.getSequence_number());
				data.setAnalysis(piGaiData.getAnalysis());
				data.setScore(piGaiData.getScore());
				data.setCorrectType(piGaiData.getCorrectType());
				data.setUser(piGaiData.getUser());
				data.setSimpleAnswer(piGaiData.getSimpleAnswer());
				data.setType("" + piGaiData.getQuestion_type());
				data.setAudioUrl(piGaiData.getAudio_url());
				data.setMaterial(piGaiData.getMaterial());
				// A correctType of "0" opens DoingHomeWork and any other value opens
				// CorrectedSpeakInfosActivity. Both get the same copied SpeakingQuestions plus
				// ORIGIN 4 and TITLE_TYPE 3.
				if ("0".equals(piGaiData.getCorrectType())) {
					intent = new Intent(this, DoingHomeWork.class);
					intent.putExtra("ORIGIN", 4);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("parseSpeakingQuestions", data);
					intent.putExtras(mBundle);
					intent.putExtra("TITLE_TYPE", 3);
					startActivity(intent);
				} else {
					intent = new Intent(this, CorrectedSpeakInfosActivity.class);
					intent.putExtra("ORIGIN", 4);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("parseSpeakingQuestions", data);
					intent.putExtras(mBundle);
					intent.putExtra("TITLE_TYPE", 3);
					startActivity(intent);
				}
			}
	}
}
