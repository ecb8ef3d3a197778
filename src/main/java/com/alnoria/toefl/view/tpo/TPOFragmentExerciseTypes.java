/*
 * Shows the list of exercise types in a fragment and opens the matching practice screen on tap.
 * onCreateView inflates the layout and wires the views, and onStart then loads the list each time
 * the fragment starts. getData either shows the no-network panel or queues an authorized Volley
 * GET. The response is parsed with Gson into data, which both the adapter and onItemClick index.
 * Tapping the no-network panel retries the same load.
 */
package com.alnoria.toefl.view.tpo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TPOExerciseInfo;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.view.activities.tpo.listen.ListenMain;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMainExerciseTypes;
import com.alnoria.toefl.view.adapters.TPOExerciseListAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TPOFragmentExerciseTypes extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;
	public static final String TAG = "TPOFragmentExTp";
	private RelativeLayout wait;
	private View no_wifi_warning;
	private PullListView lv;
	private int type = 1;
	private Context context;
	private TPOExerciseListAdapter adapter;
	/**
	 * Filled only by a successful response and read by onItemClick; it is null until the first
	 * load succeeds.
	 */
	private List<TPOExerciseInfo> data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_tpo_exercise_types, container, false);
		ViewUtils.inject(this, rootView);
		context = getActivity();
		findView();
		setListener();
		init();
		return rootView;
	}

	protected void findView() {
		lv = (PullListView) rootView.findViewById(R.id.xm_pg_lv);
		no_wifi_warning = rootView.findViewById(R.id.no_wifi_warning);
		wait = (RelativeLayout) rootView.findViewById(R.id.xm_pg_pb);
	}

	protected void setListener() {
		no_wifi_warning.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	protected void init() {
	}

	@Override
	public void onStart() {
		// Because loading happens here and not in onCreateView, the list is requested again each
		// time the fragment starts. Pull-to-load and pull-to-refresh are switched off after the
		// request is queued.
		super.onStart();
		recMsg();
		getData(true);
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
	}

	private void recMsg() {
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.no_wifi_warning:
			getData(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int vid, long id) {
		// Adapter positions are one ahead of data indexes, so position 1 maps to data.get(0) and
		// position 0 is treated as a non-data row.
		switch (type) {
			case 1:
				MobclickAgent.onEvent(context, "阅读", data.get(vid - 1).name + "点击");
				Intent intent = new Intent(context, ReadMainExerciseTypes.class);
				intent.putExtra("NAME", data.get(vid - 1).name);
				intent.putExtra("question_type", data.get(vid - 1).question_type);
				startActivity(intent);
				break;
			case 2:
				MobclickAgent.onEvent(context, "听力", data.get(vid - 1).name + "点击");
				Intent intent2 = new Intent(context, ListenMain.class);
				intent2.putExtra("TPO", data.get(vid - 1));
				startActivity(intent2);
				break;
		}

	}

	private void getData(boolean refresh) {

		// The list is hidden first, so neither the spinner nor the warning appears over a list
		// from an earlier load.
		lv.setVisibility(View.GONE);

		if (!NetWork.netIsAvailable(context)) {
			no_wifi_warning.setVisibility(View.VISIBLE);
			wait.setVisibility(View.GONE);
			ToastUtil.showTimeOut(context);
			return;
		}

		wait.setVisibility(View.VISIBLE);
		no_wifi_warning.setVisibility(View.GONE);
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, Constant.TPO_EXERCISE_TYPES, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				wait.setVisibility(View.GONE);
				// Each success replaces data and builds a fresh adapter, so the adapter and
				// onItemClick index the same list.
				data = new Gson().fromJson(response.optJSONArray("group_types").toString(), new TypeToken<List<TPOExerciseInfo>>() {
				}.getType());
				adapter = new TPOExerciseListAdapter(context, data);
				lv.setAdapter(adapter);
				lv.setVisibility(View.VISIBLE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				wait.setVisibility(View.GONE);
				no_wifi_warning.setVisibility(View.VISIBLE);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				// getHeaders runs when Volley sends the request, so it uses the token current at
				// that moment; userInfo must be set by then.
				map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
				return map;
			}
		});
	}
}
