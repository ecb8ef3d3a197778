/*
 * Lists reading or listening practice groups, chosen by the "from" extra: "read" means reading and
 * any other value means listening. onStart fetches the group list each time the screen becomes
 * visible, parses it under a group key, stores the entities and the current sequence number, and
 * installs a fresh TpoRepeatAdapter. Tapping a locked group shows a toast. An unlocked group
 * without a rate opens TpoRepeatExersiceActivity, and one with a rate fetches its best result and
 * opens TpoRepeatReportActivity. Both requests send headers built by headers().
 */
package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TpoRepeatMainBean;
import com.alnoria.toefl.entity.TpoRepeatMainEntity;
import com.alnoria.toefl.utils.JsonParseUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpoRepeatMainActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	protected static final String TAG = "TpoRepeatMainActivity";

	private List<TpoRepeatMainEntity> list;

	private GridView gv_main;

	private ImageView back;

	private TextView main_repeat_title;

	private String from;

	private ImageView iv_share;

	private RelativeLayout pb;

	private LinearLayout nowifi;

	private ProgressDialog pd;

	private int finishNum;

	private String shareTitle;

	private String shareContent;

	private String shareUrl;

	/**
	 * Copied from the bean on each fetch. onItemClick compares it with position + 1, which matches
	 * the adapter's position < n test.
	 */
	private int current_group_sequence_number;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tporead_repeat_main);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		main_repeat_title = (TextView) findViewById(R.id.main_repeat_title);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		pb = (RelativeLayout) findViewById(R.id.pb);
		nowifi = (LinearLayout) findViewById(R.id.nowifi);
		gv_main = (GridView) findViewById(R.id.gv_main);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		nowifi.setOnClickListener(this);
		gv_main.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// The launching intent must supply "from", because every branch below calls from.equals on
		// it.
		from = getIntent().getStringExtra("from");
		pd = new ProgressDialog(this);
		// pd is given to MyDialog with the loading message. requestForRepeatUnitResult later
		// reuses the same dialog through show and dismiss.
		new MyDialog(this).showPd("正在初始化题目，请稍后", pd);
		pd.setCancelable(true);
		// Starts in the loading state: the spinner is visible, and the retry panel and grid stay
		// hidden until a requestForTpoRepeatMain callback switches them.
		pb.setVisibility(View.VISIBLE);
		nowifi.setVisibility(View.GONE);
		gv_main.setVisibility(View.GONE);
		gv_main.setSelector(R.color.transparent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to this screen, so the list is fetched again after an
		// exercise or report and picks up new rates and unlocked groups.
		finishNum = 0;
			// The share icon is shown only when a user id is present.
			if(TextUtils.isEmpty(GloableParameters.userInfo.getId())){
				iv_share.setVisibility(View.GONE);
			}else{
				iv_share.setVisibility(View.VISIBLE);
			}
			// The URL and the JSON key must match: "tpo_read_groups" goes with the reading list
			// and "tpo_listen_groups" with the listening list.
			if(from.equals("read")){
				requestForTpoRepeatMain(Constant.TPOREADREPEATLIST + "?new_version=1", "tpo_read_groups");
			}else{
				requestForTpoRepeatMain(Constant.TPOLISTENREPEATLIST + "?new_version=1","tpo_listen_groups");
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (from.equals("read")) {
				MobclickAgent.onEvent(getApplicationContext(), "阅读刷题", "退出");
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "听力刷题", "退出");
			}
			finish();
			break;
			
		case R.id.iv_share:
			share();
			break;
			
		// Tapping the no-network panel retries the list fetch.
		case R.id.nowifi:
			if(from.equals("read")){
				requestForTpoRepeatMain(Constant.TPOREADREPEATLIST, "tpo_read_groups");
			}else{
				requestForTpoRepeatMain(Constant.TPOLISTENREPEATLIST,"tpo_listen_groups");
			}
			break;
			
			
		default:
			break;
		}
	}

	private void share() {
		if (from.equals("read")) {
			// The content is formatted from list_plus with the section label inserted.
			shareContent = String.format(getString(R.string.list_plus), "阅读刷题");
		} else {
			shareContent = String.format(getString(R.string.list_plus), "听力刷题");
		}
		UmShare.share(this, shareUrl, shareTitle, shareContent, R.drawable.ic_share);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Positions are zero-based, so adding 1 gives the group's order. With
		// current_group_sequence_number 3, positions 0 to 2 open and position 3 shows the lock
		// toast.
		if(position + 1 <= current_group_sequence_number){
			if (from.equals("read")) {
				MobclickAgent.onEvent(getApplicationContext(), "阅读刷题", list.get(position).getGroup_name());
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "听力刷题", list.get(position).getGroup_name());
			}
			// This uses the same "has a rate" test as the adapter. With no rate the user goes to a
			// fresh exercise; otherwise the stored best result is fetched.
			if(TextUtils.isEmpty(list.get(position).getRate()) || list.get(position).getRate().equals("null")){
				if(from.equals("read")){
					goToExersice(position, Constant.TPOREADREPEATUNIT);//阅读刷题
				}else{
					goToExersice(position, Constant.TPOLISTENREPEATUNIT);//听力刷题
				}
			}else{
				if(from.equals("read")){
					requestForRepeatUnitResult(Constant.TPOREADREPEATSUBMIT, position);//阅读刷题结果
				}else{
					requestForRepeatUnitResult(Constant.TPOLISTENREPEATSUBMIT, position);//听力刷题结果
				}
			}
		}else{
			ToastUtil.show(this, getResources().getString(R.string.tporepeat_lock));
		}
	}
	
	private void requestForRepeatUnitResult(final String url, final int position) {
		// The dialog is shown before the request is queued, and both callbacks dismiss it.
		pd.show();
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
				url + "?group_number=" + list.get(position).getGroup_sequence_number(), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				pd.dismiss();
				// 最好成绩
				Intent intent = new Intent(TpoRepeatMainActivity.this, TpoRepeatReportActivity.class);
				// The raw response JSON goes to the report screen as mContent. fromLorE "best"
				// selects the best-score label there. atitle and group_number are reused by that
				// screen's redo and share actions.
				intent.putExtra("mContent", response.toString());
				intent.putExtra("fromLorE", "best");
				intent.putExtra("from", from);
				intent.putExtra("atitle", list.get(position).getGroup_name());
				intent.putExtra("group_number", list.get(position).getGroup_sequence_number());
				startActivity(intent);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				ToastUtil.showTimeOut(TpoRepeatMainActivity.this);
			}
		}) {
			// Overriding getHeaders makes Volley send the token headers with this request.
			@Override
			public Map<String, String> getHeaders() {
				return headers();
			}
		});
	}

	/** 用户令牌 */
	static Map<String, String> headers() {
		// A new map is built on every call, reading the token from GloableParameters at the moment
		// the request asks for headers.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
		map.put("fromType", "android");
		return map;
	}

	private void goToExersice(final int position,String url) {
		
		// The exercise screen receives the unit URL plus the section, the title and the group
		// number it should load.
		Intent intent = new Intent(TpoRepeatMainActivity.this,TpoRepeatExersiceActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("from", from);
		intent.putExtra("title", list.get(position).getGroup_name());
		intent.putExtra("group_number", list.get(position).getGroup_sequence_number());
		startActivity(intent);
	}

	private void requestForTpoRepeatMain(final String url,final String groupsKey) {
		pb.setVisibility(View.VISIBLE);
		nowifi.setVisibility(View.GONE);
		gv_main.setVisibility(View.GONE);
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// groupsKey selects which group array is parsed. list and
				// current_group_sequence_number are replaced together so onItemClick indexes the
				// same data the new adapter displays.
				TpoRepeatMainBean bean = JsonParseUtils.parseTpoRepeatJsonForCommonList(response.toString(), groupsKey);
				list = bean.getEntities();
				current_group_sequence_number = bean.getCurrent_group_sequence_number();
				pb.setVisibility(View.GONE);
				gv_main.setVisibility(View.VISIBLE);
				// A new adapter is created for every successful fetch, taking the same bean.
				gv_main.setAdapter(new TpoRepeatAdapter(TpoRepeatMainActivity.this, bean));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the spinner is hidden and the retry panel is shown, while the grid
				// stays hidden.
				pb.setVisibility(View.GONE);
				nowifi.setVisibility(View.VISIBLE);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return headers();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared tpo_repeat_question_id collection when this screen is destroyed.
		GloableParameters.tpo_repeat_question_id.clear();
	}

}
