/*
 * Shows a list of speaking or writing questions fetched with Volley and lets the user pick a
 * question group from a popup. flag holds the active tab: 1 for speaking, 2 for writing. Tab
 * clicks, the retry view, onStart and the popup callback all end in getNetData, which rebuilds the
 * URL from flag, the token and an optional group id. Each response fills jijingGroupsAll for the
 * popup and replaces myData for the adapter. requestSeq makes only the most recent request's
 * callbacks touch the views. Tapping a row opens a screen chosen by flag and by whether the
 * question already has an answer.
 */
package com.alnoria.toefl.view.activities.mary;

import android.content.Intent;
import android.graphics.Color;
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
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import org.json.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.JijingGroup;
import com.alnoria.toefl.entity.MaryQuestionData;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PopUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.KouyuJijingActivity;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.adapters.CompositionJijingListPageAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MaryHome extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "MaryHome";
	private ImageView xm_pg_rl_iv_back;
	private TextView xm_toefl_tv_speaking,
			xm_toefl_tv_composition, xm_pg_tv_top_title;
	private ImageView tv_history;
	private View v_diving1;
	private LinearLayout xm_toefl_ll;
	private View view;
	private PullListView xm_pg_lv;
	private List<MaryQuestionData> list = new ArrayList<MaryQuestionData>();
	private CompositionJijingListPageAdapter pageAdapter;
	private RelativeLayout xm_pg_pb, xm_pg_rl;
	/**
	 * 1 selects speaking and 2 writing. It is sent as the type parameter and decides which screens
	 * onItemClick and clickZhenti open.
	 */
	private int flag = 1;
	/**
	 * Null until the first successful response and replaced by each later one. The tab handlers
	 * and reloadData clear it in place.
	 */
	private List<PiGaiData> myData;
	private int myPage = 1;
	private View have_no_wifi;
	private LinearLayout have_no_wifi1;
	private Intent intent;
	private boolean isAsknet = false;
	/**
	 * Groups from the latest response that feed the popup. getNetData empties the list at the
	 * start of every request.
	 */
	List<JijingGroup> jijingGroupsAll = new ArrayList<JijingGroup>();
	/**
	 * -1 means no group was picked, so requests load the default list. A tab switch resets it, and
	 * a popup pick sets it so onStart reloads the same group.
	 */
	private int groupId = -1;
	/**
	 * Incremented by every getNetData call. A callback whose captured number no longer matches was
	 * overtaken by a newer request.
	 */
	private int requestSeq = 0;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mary_home);
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		xm_toefl_tv_speaking = (TextView) findViewById(R.id.xm_toefl_tv_speaking);
		xm_toefl_tv_composition = (TextView) findViewById(R.id.xm_toefl_tv_composition);
		xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
		tv_history = (ImageView) findViewById(R.id.tv_history);
		v_diving1 = findViewById(R.id.v_diving1);
		xm_toefl_ll = (LinearLayout) findViewById(R.id.xm_toefl_ll);
		view = findViewById(R.id.in_lv);

		xm_pg_lv = (PullListView) view.findViewById(R.id.lv);
		xm_pg_pb = (RelativeLayout) view.findViewById(R.id.rl_progress);
		xm_pg_rl = (RelativeLayout) findViewById(R.id.xm_pg_rl);
		have_no_wifi = view.findViewById(R.id.no_wifi_warning);
		have_no_wifi1 = (LinearLayout) view.findViewById(R.id.have_no_wifi);
	}

	private void showTab() {
		xm_toefl_ll.setVisibility(View.VISIBLE);
		v_diving1.setVisibility(View.GONE);
	}

	private void hideTab() {
		xm_toefl_ll.setVisibility(View.GONE);
		v_diving1.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		have_no_wifi1.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		xm_pg_rl_iv_back.setOnClickListener(this);
		xm_toefl_tv_speaking.setOnClickListener(this);
		xm_toefl_tv_composition.setOnClickListener(this);
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(false);
		xm_pg_lv.setOnItemClickListener(this);

	}

	@Override
	protected void init() {
		setName(TAG);
		// myData is still null when the adapter is created here. The first response hands it a
		// real list through setData.
		pageAdapter = new CompositionJijingListPageAdapter(this, myData, flag);
		xm_pg_lv.setAdapter(pageAdapter);
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		case R.id.tv_history:
			PopUtil.showSharePop(xm_pg_rl);
			break;
		case R.id.have_no_wifi:
			// The retry view reloads without a group id, even if a group had been picked.
			getNetData(1, 0);
			break;
		case R.id.xm_toefl_tv_speaking:// 切换到口语机经
			// Switching tabs drops the picked group, clears the current rows and fetches the new
			// type with flag already updated, so the URL carries the new type.
			groupId = -1;
			MobclickAgent.onEvent(MaryHome.this, "机经", "口语");
			flag = 1;
			pageAdapter.setCode(flag);
			xm_toefl_tv_composition.setTextColor(getResources().getColor(
					R.color.light_gray));
			xm_toefl_tv_composition.setBackgroundResource(R.drawable.tab2_nor);
			xm_toefl_tv_speaking.setTextColor(Color.WHITE);
			xm_toefl_tv_speaking.setBackgroundResource(R.drawable.tab1_hl);

			if (myData != null) {
				myData.clear();
				pageAdapter.setData(myData);
			}

			// The adapter is attached again after its code and data change, so the list redraws
			// for the new tab.
			xm_pg_lv.setAdapter(pageAdapter);

			getNetData(1, 0);

			break;
		case R.id.xm_toefl_tv_composition:// 切换到写作机经
			groupId = -1;
			MobclickAgent.onEvent(MaryHome.this, "机经", "写作");
			flag = 2;
			pageAdapter.setCode(flag);
			xm_toefl_tv_composition.setTextColor(Color.WHITE);
			xm_toefl_tv_composition.setBackgroundResource(R.drawable.tab2_hl);
			xm_toefl_tv_speaking.setTextColor(getResources().getColor(
					R.color.light_gray));
			xm_toefl_tv_speaking.setBackgroundResource(R.drawable.tab1_nor);

			if (myData != null) {
				myData.clear();
				pageAdapter.setData(myData);
			}

			xm_pg_lv.setAdapter(pageAdapter);

			getNetData(1, 0);

			break;

		default:
			break;
		}
	}

	/**
	 * Opens the question bank for the current tab by passing flag as QUESTION_TYPE. Any other flag
	 * value does nothing.
	 */
	private void clickZhenti() {
		// 跳转题库
		switch (flag) {
		case 1: {
			MobclickAgent.onEvent(MaryHome.this, "机经", "口语历年真题");
			Intent intent = new Intent(MaryHome.this, MaryQuestionBank.class);
			intent.putExtra("QUESTION_TYPE", 1);
			intent.putExtra(TAG, TAG);
			startActivity(intent);
			break;
		}
		case 2: {
			MobclickAgent.onEvent(MaryHome.this, "机经", "写作历年真题");
			Intent intent = new Intent(MaryHome.this, MaryQuestionBank.class);
			intent.putExtra("QUESTION_TYPE", 2);
			intent.putExtra(TAG, TAG);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.i(TAG, "arg2==" + position);
		PiGaiData body = (PiGaiData) xm_pg_lv.getItemAtPosition(position);
		if (body != null) {
			switch (flag) {

			case 1:
				if (body.isHasAnswer()) {
					intent = new Intent(MaryHome.this, KouyuJijingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", body);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// An unanswered speaking question is copied field by field into a
					// SpeakingQuestions object, because DoingHomeWork reads that type under
					// "parseSpeakingQuestions".
					SpeakingQuestions speakingQuestions = new SpeakingQuestions();
					speakingQuestions.setId(body.getId());
					speakingQuestions.setTitle(body.getTitle());
					speakingQuestions.setContent(body.getContent());
					speakingQuestions.setAnswer_id(body.getAnswer_id());
					speakingQuestions.setSequence_number(body
							.getSequence_number());
					speakingQuestions.setAnalysis(body.getAnalysis());
					speakingQuestions.setScore(body.getScore());
					speakingQuestions.setCorrectType(body.getCorrectType());
					speakingQuestions.setUser(body.getUser());
					speakingQuestions.setSimpleAnswer(body.getSimpleAnswer());
					intent = new Intent(MaryHome.this, DoingHomeWork.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("parseSpeakingQuestions",
							speakingQuestions);
					intent.putExtra("TITLE_TYPE", 1);
					intent.putExtra(TAG, TAG);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case 2:
				if (body.isHasAnswer()) {
					intent = new Intent(MaryHome.this,
							ZuowenJijingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", body);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {

					intent = new Intent(MaryHome.this, Composition.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", body);
					intent.putExtra(TAG, TAG);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Rows are kept until the response replaces them. The page and type arguments do not enter the
	 * URL.
	 */
	private void getNetData(int page, int type, int... groupId) {
		jijingGroupsAll.clear();
		final int seq = ++requestSeq;
		// The popup is rebuilt right away from the emptied group list, and built again once the
		// response fills it.
		initPop();
		String url = Constant.JIJINGYUCE + "?type=" + flag + "&token=" + GloableParameters.userInfo.getToken()
				+ (groupId.length > 0 ? "&group_id=" + groupId[0] : "");
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Example: tapping speaking and then writing gives seq 1 and then 2. When the
				// speaking reply arrives, 1 != 2, so it is dropped and cannot overwrite the
				// writing list.
				if (seq != requestSeq) {
					return;
				}
				xm_pg_pb.setVisibility(View.GONE);
				have_no_wifi1.setVisibility(View.GONE);
				JSONObject result = response.optJSONObject("result");
				// When result is missing, the spinner is already hidden but the list and popup
				// stay as they were.
				if (result == null) {
					return;
				}
				Gson gson = new Gson();
				// Parsed groups are appended to the list cleared at the start of this request, so
				// a response never mixes groups from two requests.
				jijingGroupsAll.addAll(gson.<List<JijingGroup>>fromJson(result.optJSONArray("groups").toString(), new TypeToken<List<JijingGroup>>() {
				}.getType()));
				myData = gson.fromJson(result.optJSONArray("questions").toString(), new TypeToken<List<PiGaiData>>() {
				}.getType());
				pageAdapter.setData(myData);
				pageAdapter.notifyDataSetChanged();
				initPop();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (seq != requestSeq) {
					return;
				}
				xm_pg_pb.setVisibility(View.GONE);
				// The retry view is shown only when the failed request is still the latest one.
				have_no_wifi1.setVisibility(View.VISIBLE);
			}
		}));
	}

	// 弹出popwindow
	private void initPop() {
		PopUtil.initPop(MaryHome.this, jijingGroupsAll,
				new CallBackInterfaceZdy() {

					@Override
					public Object callBack(Object... paramsValue) {
						// Positions inside jijingGroupsAll pick a group. Any position at or past
						// its end opens the question bank instead.
						int position = (Integer) paramsValue[0];
						if (jijingGroupsAll.size() > position) {
							xm_pg_tv_top_title.setText(""
									+ jijingGroupsAll.get(position)
											.getGroup_title());
							// The group is stored before reloading, so onStart reloads this group
							// after the user returns from another screen.
							groupId = jijingGroupsAll.get(position)
									.getGroup_id();
							reloadData(jijingGroupsAll.get(position)
									.getGroup_id());
						} else {
							clickZhenti();
						}
						return null;
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on first start and on every return to this screen, so the list is refreshed each
		// time.
		if (groupId != -1) {// 重新加载当前机经
			reloadData(groupId);
		} else {
			reloadData();// 加载默认的推荐机经
		}
	}

	private void reloadData(int... groupId) {
		// Clearing the shared list empties the rows at once while the new request is pending.
		if (myData != null) {// 清理列表缓存
			myData.clear();
			pageAdapter.notifyDataSetChanged();
		}
		if (groupId != null && groupId.length > 0) {
			getNetData(1, 0, groupId[0]);
		} else {
			getNetData(1, 0);
		}
	}

}
