/*
 * Lists the practice groups for one question type and routes each to practice or to its report.
 * Every onStart clears all shared answer collections in GloableParameters, then getData loads
 * "tpo_groups" for question_type into ReadMainExerciseAdapter. Clicking a done group fetches its
 * result over Retrofit and stores the result and next-group data globally before opening
 * TPOExerciseTypeReportActivity. Clicking any other group opens TpoExersiceTypeActivity with that
 * group's id. The screen registers with EventBus in loadViewLayout and unregisters in onDestroy;
 * an event with status 1 closes it.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TpoReadServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TPOReadEventBusEntity;
import com.alnoria.toefl.entity.TpoExerciseTypeInfo;
import com.alnoria.toefl.entity.TpoQuestion;
import com.alnoria.toefl.entity.TpoReadExerciseTypeInfoResult;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.TPOExerciseTypeReportActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 托福，阅读主界面,各个分题型的选择
 */
public class ReadMainExerciseTypes extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/**
	 * Shares this tag string with ReadMain, so setName gets the same name for both screens.
	 */
	private static final String TAG = "ReadMain";
	private ImageView              back;
	private TextView               title;
	private JalrodexProgressBar      wait;
	private LinearLayout           no_wifi_warning;
	private RelativeLayout         rl_root;
	private ListView               readmain_list;
	private List<TpoQuestion>      qlist;
	private String                 xMLcontent;
	private ProgressDialog         pd;
	/**
	 * Null until the first successful response; it backs both the adapter and onItemClick.
	 */
	private ArrayList<TpoExerciseTypeInfo> list;
	private String tpoName;
	/**
	 * Defaults to 0 when the intent has no extra; it is sent as the query parameter.
	 */
	private int    question_type;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.read_main);
		// Paired with unregister in onDestroy; onEvent must stay public for greenrobot EventBus to
		// find it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void findView()
	{
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		wait = (JalrodexProgressBar) findViewById(R.id.wait);
		no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
		readmain_list = (ListView) findViewById(R.id.readmain_list);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		rl_root.setClickable(false);
	}

	@Override
	protected void setListener()
	{
		back.setOnClickListener(this);
		no_wifi_warning.setOnClickListener(this);
		readmain_list.setOnItemClickListener(this);
	}

	@Override
	protected void init()
	{
		setName(TAG);
		GlobalApplication.getInstance().addActivity(this);
		pd = new ProgressDialog(this);
		new MyDialog(this).showPd("正在初始化题目，请稍后", pd);

		initData();

	}

	private void initData()
	{
		question_type = getIntent().getIntExtra("question_type", 0);
		tpoName = getIntent().getStringExtra("NAME");
		title.setText(tpoName);

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Clearing before each load means a newly opened exercise starts with no selections from
		// the previous one; these are the same collections MyWrongAnswerCardAdapter reads to
		// colour its cells.
		GloableParameters.tpo_read_wrong_no.clear();
		GloableParameters.answers.clear();
		GloableParameters.wAnswers.clear();

		GloableParameters.gap1rAnswers.clear();
		GloableParameters.gap1Answers.clear();
		GloableParameters.gap2rAnswers.clear();
		GloableParameters.gap2Answers.clear();

		GloableParameters.mGap1Answers.clear();
		GloableParameters.mGap1rAnswers.clear();
		GloableParameters.mGap2Answers.clear();
		GloableParameters.mGap2rAnswers.clear();
		getData();
	}

	public void onEvent(TPOReadEventBusEntity entity)
	{
		// Only status 1 closes this screen; other statuses are ignored.
		if (entity.status == 1)
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取数据
	 */
	private void getData()
	{
		// Offline: warning shown as retry, spinner hidden, no request sent.
		if (!NetWork.netIsAvailable(this))
		{
			no_wifi_warning.setVisibility(View.VISIBLE);
			wait.clearAnimation();
			wait.setVisibility(View.GONE);
			ToastUtil.showTimeOut(this);
		}
		else
		{
			wait.setVisibility(View.VISIBLE);
			no_wifi_warning.setVisibility(View.GONE);
			GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
					Constant.TPO_TYPE_LIST + "?question_type=" + question_type, null, new com.android.volley.Response.Listener<JSONObject>()
			{
				@Override
				public void onResponse(JSONObject response)
				{
					wait.setVisibility(View.GONE);
					// A missing "tpo_groups" key makes optJSONArray return null, and toString then
					// throws.
					list = new Gson().fromJson(response.optJSONArray("tpo_groups").toString(), new TypeToken<ArrayList<TpoExerciseTypeInfo>>()
					{
					}.getType());
					readmain_list.setAdapter(new ReadMainExerciseAdapter(ReadMainExerciseTypes.this, list));
				}
			}, new com.android.volley.Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					wait.setVisibility(View.GONE);
					no_wifi_warning.setVisibility(View.VISIBLE);
				}
			})
			{
				// The token is read at send time, so GloableParameters.userInfo must already be
				// set.
				@Override
				public Map<String, String> getHeaders()
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
					return map;
				}
			});
		}

	}

	@Override
	public void onClick(View v)
	{
		int t = v.getId();
		switch (t)
		{
			case R.id.back:
				finish();
				break;
			case R.id.no_wifi_warning:
				getData();
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Logs the same event label format as ReadMain, "Passage" plus the one-based position.
		MobclickAgent.onEvent(getApplicationContext(), "阅读", "Passage" + (position + 1));

		final String passage = "Part" + (position + 1);
		// A string id; the practice branch parses it to int, so it must be numeric.
		final String group_id = list.get(position).group_id;
		// Same test the adapter uses to show a rate: a visible rate means the group is done and
		// opens its report.
		if ((!TextUtils.isEmpty(list.get(position).rate)) && (!("null".equals(list.get(position).rate))))
		{
			ServiceApi.getInstance()
					.getServiceContract(TpoReadServiceContract.class)
					.getExerciseTypeInfoResult(GloableParameters.userInfo.getToken(), "android", group_id, new Callback<TpoReadExerciseTypeInfoResult>()
					{
						@Override
						public void success(TpoReadExerciseTypeInfoResult tpoResultInfo, Response response)
						{
							// Result and next-group data go into global state as well as into the
							// extras, before the report starts.
							GloableParameters.tpoResultInfo = tpoResultInfo;
							GloableParameters.next_status = tpoResultInfo.next_status;
							GloableParameters.next_group_id = tpoResultInfo.next_group_id;

							startActivity(new Intent(ReadMainExerciseTypes.this, TPOExerciseTypeReportActivity.class).putExtra("passage", passage)
									.putExtra("NetOrLocal", "net")
									.putExtra("tpoName", tpoName)
									.putExtra("next_group_id", tpoResultInfo.next_group_id)
									.putExtra("next_sequence_number", tpoResultInfo.next_sequence_number)
									.putExtra("next_status", tpoResultInfo.next_status));
						}

						@Override
						public void failure(RetrofitError error)
						{
							// On failure the message is shown as a toast and the screen stays as
							// it is.
							ToastUtil.show(ReadMainExerciseTypes.this, error.getMessage());
						}
					});
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putInt("group_id", Integer.parseInt(group_id));
			bundle.putString("tpoName", tpoName);
			// The title uses "Part " with a space, while the passage extra in the report branch
			// has none.
			bundle.putString("top_title", "Part " + (position + 1));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(ReadMainExerciseTypes.this, TpoExersiceTypeActivity.class);
			startActivity(intent);
		}
	}

}
