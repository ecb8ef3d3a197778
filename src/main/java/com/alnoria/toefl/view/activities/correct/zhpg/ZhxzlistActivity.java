/*
 * Shows the integrated writing correction list and routes a tapped item to a drafting or detail
 * screen. It also provides getList, the shared Volley loader that fetches a URL, parses the JSON
 * "result" array into a given Type, and toggles a progress view and a no-network view. The
 * speaking list uses this loader as well. init reads the AdvancedExerciseFragment extra and
 * creates the static adapter in GloableParameters. onNewIntent reruns init, and each onStart
 * reloads. The advanced flag travels to the adapter and into every launched screen, and it changes
 * which screen a tap opens.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.adapters.ZhpgAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import org.json.JSONObject;
import java.lang.reflect.Type;

import java.util.List;

/**
 * 写作批改
 */
public class ZhxzlistActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "ZhxzlistActivity";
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
	private List<PiGaiData> myData;
	private int myPage = 1;// 当前页
	private boolean isAsknet = false;// 是否是网络刷新
	/**
	 * Copied from the AdvancedExerciseFragment intent extra in init; it defaults to false when the
	 * extra is absent.
	 */
	boolean advancedExerciseFragment;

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
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(false);
		xm_pg_lv.setOnItemClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored, then init rereads the flag from it and replaces the static
		// adapter with a fresh one.
		setIntent(intent);
		init();
	}

	@Override
	protected void init() {
		//设置activity的名字
		setName(TAG);
		intent = getIntent();
		// Reread here so that a relaunch through onNewIntent picks up the flag from the new
		// intent.
		advancedExerciseFragment = intent.getBooleanExtra("AdvancedExerciseFragment", false);
		if (advancedExerciseFragment) {
			xm_pg_tv_top_title.setText("综合写作");
		}else {
			xm_pg_tv_top_title.setText("综合写作");
		}
		// Each call replaces the static adapter, so any adapter reference from an earlier init no
		// longer backs the list.
		GloableParameters.adapter_Zhpg = new ZhpgAdapter(this);
		xm_pg_lv.setAdapter(GloableParameters.adapter_Zhpg);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		reloadData();
	}
	
	/**
	 * 重载界面
	 */
	private void reloadData() {
		if (myData!=null) {
			myData.clear();
		}
		// A fresh adapter is made only if the static field has been cleared elsewhere; otherwise
		// the emptied myData is handed back to the existing one.
		if (GloableParameters.adapter_Zhpg==null) {
			GloableParameters.adapter_Zhpg = new ZhpgAdapter(this);
		} else {
			GloableParameters.adapter_Zhpg.setData(myData);
		}

		// The adapter also receives the advanced flag on every reload, not just the list.
		GloableParameters.adapter_Zhpg.setData(advancedExerciseFragment);
		GloableParameters.adapter_Zhpg.notifyDataSetChanged();
		getNetData(1, 0);
	}

	private void getNetData(int type, final int action) {
		// Same fetch as the speaking list, but against Constant.tpoZhxzList; the parsed list
		// replaces myData and the adapter's data.
		getList(Constant.tpoZhxzList + "?token=" + GloableParameters.userInfo.getToken(), new TypeToken<List<PiGaiData>>() {
		}.getType(), xm_pg_pb, have_no_wifi, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... params) {
				myData = (List<PiGaiData>) params[0];
				GloableParameters.adapter_Zhpg.setData(myData);
				GloableParameters.adapter_Zhpg.notifyDataSetChanged();
				return null;
			}
		});
	}

	/**
	 * Loads one of the integrated lists (the url's "result" array, of the given type) and hands it to loaded; the
	 * progress shows meanwhile, the no-network view after a failure.
	 */
	static void getList(String url, final Type type, final View progress, final View noWifi, final CallBackInterfaceZdy loaded) {
		// Showing progress and hiding the no-network view up front means a retry starts with a
		// clean screen.
		progress.setVisibility(View.VISIBLE);
		noWifi.setVisibility(View.GONE);
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				progress.setVisibility(View.GONE);
				// With no "result" array, the progress view is hidden but loaded is never called
				// and the no-network view stays hidden, so the list keeps its previous contents.
				if (response.optJSONArray("result") != null) {
					loaded.callBack((Object) new Gson().fromJson(response.optJSONArray("result").toString(), type));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley error, including a timeout or a bad status, shows the no-network
				// view, and tapping it retries.
				progress.setVisibility(View.GONE);
				noWifi.setVisibility(View.VISIBLE);
			}
		}));
	}

	@OnClick({R.id.xm_pg_rl_iv_back,R.id.tv_history,R.id.have_no_wifi})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			this.finish();
			break;
		case R.id.have_no_wifi:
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

		// The click does nothing unless preference file 4 holds "xzpg" plus the id plus "state"
		// with value 3; for id 5 the key is "xzpg5state".
		if (piGaiData!=null&&ToolsPreferences.isContainKey(4, "xzpg" + piGaiData.getId()+"state")
				&& ToolsPreferences.getPreferences(4,
				"xzpg" + piGaiData.getId()+"state", 0) == 3) {
			
			// Outside advanced mode, a PigaiDao hit for this id, token and kind 5 goes straight to
			// CompositionInfosActivity without an ORIGIN extra. Otherwise correctType decides: "0"
			// opens ZhxzpgActivity, and any other value opens CompositionInfosActivity with ORIGIN
			// 2.
			if (!advancedExerciseFragment&&PigaiDao.getInstance().find(piGaiData.getId(), GloableParameters.userInfo.getToken(), 5)) {
				intent = new Intent(this, CompositionInfosActivity.class);
				Bundle mBundle = new Bundle();
				intent.putExtra("ZHXZ", "ZHXZ");
				mBundle.putSerializable("PIGAIDATA", piGaiData);
				intent.putExtras(mBundle);
				// NUMBER is the clicked list position as a string; position 3 is sent as "3".
				intent.putExtra("NUMBER",""+ arg2);
				startActivity(intent);
			}else if ("0".equals(piGaiData.getCorrectType())) {
				intent = new Intent(this, ZhxzpgActivity.class);
				intent.putExtra("ORIGIN", 2);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("PIGAIDATA", piGaiData);
				intent.putExtra("NUMBER",""+ arg2);
				intent.putExtras(mBundle);
				// The CAOGAO marker is added only outside advanced mode, while the advanced flag
				// itself is always passed on.
				if (!advancedExerciseFragment) {
					intent.putExtra("CAOGAO", "CAOGAO");
				}
				intent.putExtra("AdvancedExerciseFragment", advancedExerciseFragment);
				startActivity(intent);
			} else {
				intent = new Intent(this, CompositionInfosActivity.class);
				intent.putExtra("ORIGIN", 2);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("PIGAIDATA", piGaiData);
				intent.putExtras(mBundle);
				intent.putExtra("NUMBER",""+ arg2);
				intent.putExtra("ZHXZ", "ZHXZ");
				intent.putExtra("AdvancedExerciseFragment", advancedExerciseFragment);
				startActivity(intent);
			}
			

		}
	}
}
