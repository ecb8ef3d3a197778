/*
 * Lists the passages of one TPO group and opens a passage that has not been done yet. init stores
 * the group id and name from the intent in GloableParameters, creates the progress dialog and sets
 * the title. onStart then calls getData, which requests the group's unit list with the user's
 * bearer token and binds the first type's questions to ReadMainAdapter. The warning bar shown on
 * no network or on a failed request also works as the retry button. A row click opens
 * TpoReadingNewActivity only for passages with no rate.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TpoQuestion;
import com.alnoria.toefl.entity.TpoType;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressBar;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 托福，阅读主界面
 */
public class ReadMain extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	private static final String TAG = "ReadMain";
	private ImageView              back;
	private TextView               title;
	private JalrodexProgressBar      wait;
	private LinearLayout           no_wifi_warning;
	private ListView               readmain_list;
	/**
	 * Null until the first successful response; rows exist only after that, so clicks cannot reach
	 * it earlier.
	 */
	private List<TpoQuestion>      qlist;
	private String                 xMLcontent;
	private JalrodexProgressDialog   pd;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.read_main);
	}

	@Override
	protected void findView()
	{
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		wait = (JalrodexProgressBar) findViewById(R.id.wait);
		no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
		readmain_list = (ListView) findViewById(R.id.readmain_list);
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
		// Created once and shown and dismissed around each passage launch in getXML.
		pd = new JalrodexProgressDialog(this, "正在初始化题目，请稍后");
		initData();
		// Runs after initData so the title uses the name just stored, or the one kept from an
		// earlier visit.
		initView();
	}

	/*
	 * 初始化数据
	 */
	private void initData()
	{
		// The group id and name go into shared global state, not fields; they are overwritten each
		// time this screen is opened with a TPO. The passage screen's back opens it with none: it
		// then shows the TPO that was open.
		if (getIntent().hasExtra("GROUP_ID"))
		{
			GloableParameters.tpo_group_id = getIntent().getStringExtra("GROUP_ID");
			GloableParameters.tpo_group_name = getIntent().getStringExtra("NAME");
		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Fetching here rather than in init reloads the list, with its rates, each time the screen
		// becomes visible again, for example on return from a passage.
		getData();
	}

	private void initView()
	{
		title.setText(GloableParameters.tpo_group_name);
	}

	/*
	 * 获取数据
	 */
	private void getData()
	{
		/*
		 * 判断网络
		 */
		if (!NetWork.netIsAvailable(this))
		{
			// Offline: the warning becomes the tap-to-retry control, the spinner is hidden, and no
			// request is sent.
			no_wifi_warning.setVisibility(View.VISIBLE);
			wait.clearAnimation();
			wait.setVisibility(View.GONE);
			ToastUtil.showTimeOut(this);
			return;
		}
		else
		{
			wait.setVisibility(View.VISIBLE);
			no_wifi_warning.setVisibility(View.GONE);
		}
		// 这套 TPO 的阅读文章（一种题型：Passage），做过的带正确率
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
				Constant.TPOUNITLIST + "?group_id=" + GloableParameters.tpo_group_id, null, new Response.Listener<JSONObject>()
		{
			// Only the first entry of "tpo_types" is used; an empty array makes get(0) throw, and
			// a missing key makes optJSONArray return null.
			@Override
			public void onResponse(JSONObject response)
			{
				wait.setVisibility(View.GONE);
				List<TpoType> types = new Gson().fromJson(response.optJSONArray("tpo_types").toString(), new TypeToken<List<TpoType>>()
				{
				}.getType());
				qlist = types.get(0).getList();
				readmain_list.setAdapter(new ReadMainAdapter(ReadMain.this, qlist));
			}
		}, new Response.ErrorListener()
		{
			// Unlike the offline branch, no toast is shown; the warning bar alone offers a retry.
			@Override
			public void onErrorResponse(VolleyError error)
			{
				wait.setVisibility(View.GONE);
				no_wifi_warning.setVisibility(View.VISIBLE);
			}
		})
		{
			// The token is read when the request is sent, so GloableParameters.userInfo must be
			// set by then.
			@Override
			public Map<String, String> getHeaders()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
				return map;
			}
		});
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
				// Retry through the same path as onStart, which also resets spinner and warning
				// visibility.
				getData();
				break;

		}
	}

	/**
	 * Opens passage pn (its position in the list) on the passage screen, which loads its text and
	 * questions.
	 */
	public void getXML(int pn)
	{
		/*
		 * 及时显示提取动画
		 */
		pd.show();
		Intent intent = new Intent(this, TpoReadingNewActivity.class);
		// The passage extra and QUESTION_ID carry the same question id.
		intent.putExtra("Passage", qlist.get(pn).getQuestion_id());
		intent.putExtra("QUESTION_ID", qlist.get(pn).getQuestion_id());
		// tpo_group_id must be a numeric string, or parseInt throws NumberFormatException.
		intent.putExtra("GROUP_ID", Integer.parseInt(GloableParameters.tpo_group_id));
		// For example, group name "TPO 5" and pn 0 give "TPO 5 Passage1".
		intent.putExtra("OriginName", GloableParameters.tpo_group_name + " Passage" + (pn + 1));
		startActivity(intent);
		// startActivity only queues the launch, so the dialog is dismissed almost at once.
		pd.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
	{
		MobclickAgent.onEvent(getApplicationContext(), "阅读", "Passage" + (position + 1));
		// A passage with a rate has already been done; clicking its row does nothing.
		if (TextUtils.isEmpty(qlist.get(position).getRate()))
		{
			getXML(position);
		}
	}
}
