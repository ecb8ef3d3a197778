/*
 * Runs a timed listening-repeat practice. It fetches one group's questions and shows them one at a
 * time as single choice (type 1), multiple choice (type 2) or two-stem complex choice (type 3),
 * colors the key and the wrong picks, and posts the result. A shared countdown in
 * GloableParameters.totalTime loses one second per tick of timeRunnable and handler; it warns at
 * 60 and triggers submission at 0. Right answers are removed from
 * GloableParameters.tpo_repeat_question_id and questionResultList, so whatever remains is scored
 * as wrong by getRate and sent by submit. Moving on always goes through next(), which loads the
 * item's fields; one second later runnable redraws the screen.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatExersiceActivity;
import com.alnoria.toefl.entity.TpoListenRepeatUnitContent;
import com.alnoria.toefl.entity.TpoRepeatUnitContent;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.ComplexChoiceAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListenRepeatExersiceActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	protected static final String TAG = "ListenRepeatExersiceActivity";
	/**
	 * Read by handler, both dialogs and onRestart to decide whether the countdown may resume and
	 * whether the warning or auto-submission may fire.
	 */
	private boolean isSubmit;
	private ImageView back;
	private TextView submit;
	private TextView title;
	private TextView time_count;
	private TextView tporepeat_qs_content;
	private TextView currentNum;
	private NoScrollListView lv;
	private RelativeLayout choice_1;
	private RelativeLayout choice_2;
	private TextView tv1;
	private TextView tv2;
	private GridView gv_choice1;
	private GridView gv_choice2;
	private SaveScoreRetryView rl_retry; // 加载出错提示和重试控件
	private LinearLayout ll_loading;// 等待访问网络数据界面

	/**
	 * Hidden while a unit is loading or failed, shown once the first item is ready.
	 */
	private RelativeLayout tpo_repeat_core_content;
	private MyAdapter adapter;
	/**
	 * Position in contents of the shown item; reset to -1 on load so the first next() lands on 0.
	 */
	private int index;
	/**
	 * Kind of the shown item: 1 single, 2 multiple, 3 complex choice; any other value falls
	 * through every switch here without judging or submitting.
	 */
	private int type;
	/**
	 * Option texts keyed by 0-based position, which MyAdapter shows as the letters A to G.
	 */
	private Map<Integer, String> options;
	/**
	 * Texts of the two stems of a complex item, read at keys 0 and 1.
	 */
	private Map<Integer, String> itemStems;
	private String qsContent;
	/**
	 * Key of the shown item: one letter for single choice, comma-separated letters for multiple
	 * choice, and two such lists joined by "/" for complex choice.
	 */
	private String answer;
	/**
	 * Letters picked on the shown multiple-choice item; toggled by mutiSwitchChoice so each letter
	 * appears at most once, and cleared after judging.
	 */
	private List<String> mAnswers;
	/**
	 * Picks for the first and second stem of a complex item, kept apart so that each is checked
	 * against its own half of the key.
	 */
	private List<String> mComplexAnswers1;
	private List<String> mComplexAnswers2;
	/**
	 * Handed to the unit request on load; entries equal to question_id:question_number, are
	 * dropped when answered right, and submit joins whatever remains into questionResult.
	 */
	private List<String> questionResultList;
	private String questionResult;
	/**
	 * Together with question_number, forms the key group_name_question_number that is removed from
	 * the global wrong-question set.
	 */
	private int group_name;
	private int question_id;
	private int question_number;
	private int group_number;
	private String group_title;
	private TpoRepeatUnitContent content;
	private List<TpoRepeatUnitContent> contents;
	private RequestQueue mQueue;
	private TextView next;
	private boolean isNetGood = true;
	private JalrodexProgressDialog pd;
	/**
	 * True while the countdown is displayed; tapping time_count toggles only the display, and
	 * counting goes on either way.
	 */
	private boolean flag = true;
	private LinearLayout half_translate_ll;
	/**
	 * Number of loaded items, used by the progress label, the last-item tests, getRate and the
	 * spendTime sum.
	 */
	private int itemCount;
	private int userPlanId;
	private int dateSeq;
	/**
	 * Checked together with isNetGood in onRestart before auto-submitting.
	 */
	private boolean isFirstForceToLogin;
	/**
	 * Only its emptiness is used, in onRestart, to choose between resuming the countdown and
	 * auto-submitting.
	 */
	private String tporepeatreport;

	/**
	 * Shown by handler when the countdown reaches exactly 60.
	 */
	public void showToast() {
		ToastUtil.showExitToast(this, "60秒后将自动提交");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tporead_repeat_exersise);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		submit = (TextView) findViewById(R.id.submit);
		title = (TextView) findViewById(R.id.title);
		time_count = (TextView) findViewById(R.id.time_count);
		currentNum = (TextView) findViewById(R.id.currentNum);
		half_translate_ll = (LinearLayout) findViewById(R.id.half_translate_ll);
		next = (TextView) findViewById(R.id.bt_next);
		// 各种题目控件
		tpo_repeat_core_content = (RelativeLayout) findViewById(R.id.tpo_repeat_core_content);
		tporepeat_qs_content = (TextView) findViewById(R.id.tpo_repeat_qs_content);
		lv = (NoScrollListView) findViewById(R.id.lv);
		choice_1 = (RelativeLayout) findViewById(R.id.choice_1);
		choice_2 = (RelativeLayout) findViewById(R.id.choice_2);
		tv1 = (TextView) choice_1.findViewById(R.id.tv);
		tv2 = (TextView) choice_2.findViewById(R.id.tv);
		gv_choice1 = (GridView) choice_1.findViewById(R.id.gv_choice);
		gv_choice2 = (GridView) choice_2.findViewById(R.id.gv_choice);
		// 加载控件
		rl_retry = (SaveScoreRetryView) findViewById(R.id.rl_retry);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		next.setOnClickListener(this);
		time_count.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		gv_choice1.setOnItemClickListener(this);
		gv_choice2.setOnItemClickListener(this);
		rl_retry.setOnRetryListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestForRepeatUnit(); // 重新获取听力复述题目
			}
		});
	}

	@Override
	protected void init() {
		// 用于提交
		group_number = getIntent().getIntExtra("group_number", 0);
		userPlanId = getIntent().getIntExtra("userPlanId", 0);
		dateSeq = getIntent().getIntExtra("dateSeq", 0);
		tporepeatreport = getIntent().getStringExtra("tporepeatreport");
		mAnswers = new ArrayList<String>();
		mComplexAnswers1 = new ArrayList<String>();
		mComplexAnswers2 = new ArrayList<String>();
		questionResultList = new ArrayList<String>();
		pd = new JalrodexProgressDialog(this, "正在提交，请稍后");
		pd.setCancelable(true);
		mQueue = GlobalApplication.getInstance().getRequestQueue();
		requestForRepeatUnit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showDialog();
			break;
		case R.id.submit:
			// With time still left the user must confirm first; at zero it goes straight to the
			// last-item handling.
			if (GloableParameters.totalTime != 0) {
				showPromoteDialog();
			} else {
				lastItemMorC(); // 进入最后一题提交
			}
			break;
		case R.id.bt_next:
			// The list is disabled after the first tap. A second tap on next while the one-second
			// redraw is still pending is therefore ignored, instead of judging and advancing
			// twice.
			if (!lv.isEnabled()) {
				break;
			}
			lv.setEnabled(false);
			// Judging colors the key and the wrong picks, and the picks are cleared afterwards so
			// the next item starts empty. Single choice needs nothing here because it is judged on
			// the tap.
			switch (type) {
			case 2: // 多选
				judgeMutiple();
				mAnswers.clear();
				break;
			case 3: // 复杂选择
				judgeComplex();
				mComplexAnswers1.clear();
				mComplexAnswers2.clear();
				break;
			}
			next();
			break;
		case R.id.time_count:
			// Only the label changes; handler keeps counting and writes either the time or an
			// empty string, according to flag.
			if (flag) {
				flag = false;
				time_count.setText("");
			} else {
				flag = true;
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
			}
			break;
		}
	}

	/** 进入最后一题处理方式，是复杂选择，单选，多选分别处理*/
	private void lastItemMorC() {
		// A single-choice item was already judged when it was tapped, so it submits at once.
		// Multiple and complex items are judged now and submitted one second later, so the colored
		// key is on screen first. An item left unanswered is not removed from the wrong-question
		// records.
		switch (type) {
		case 1:
			submit();
			break;
		case 2:
			judgeMutiple();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					submit();
				}
			}, 1000);
			break;
		case 3:
			judgeComplex();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					submit();
				}
			}, 1000);
			break;
		}
	}

	private void showPromoteDialog() {
		// The countdown stops while the dialog is open. Confirming goes to lastItemMorC;
		// cancelling restarts it unless the page is submitted.
		removeCallbacks();
		MyDialog.showDgLisVocSave(this, "提示", "计时还未结束, 确认提交？", null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				lastItemMorC(); // 进入最后一题提交
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				if (!isSubmit) {
					// Removing before posting keeps a single timeRunnable chain; two chains would
					// take two seconds off per second.
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}

	/** 判断复杂选择题 */
	private void judgeComplex() {
		// The key is split at "/" into the two stems' letter lists: "A,C/B,E" gives {A,C} and
		// {B,E}. With no "/" the second stem's key is empty. The item is scored first, then both
		// grids are colored.
		String[] ss = answer.split("/");
		String[] gaps1 = ss[0].split(",");
		String[] gaps2 = ss.length > 1 ? ss[1].split(",") : new String[0];
		judgeComplexRorW(gaps1, gaps2, mComplexAnswers1, mComplexAnswers2);
		showComplexUI(gaps1, gaps2);
	}

	private void judgeComplexRorW(String[] gaps1, String[] gaps2, List<String> mComplexAnswers1, List<String> mComplexAnswers2) {
		List<Boolean> list = new ArrayList<Boolean>();
		// Each key letter must be among the picks of its stem, in any order. If
		// either stem has a different number of picks than the key, nothing is removed and the
		// question stays counted as wrong.
		if (gaps1.length == mComplexAnswers1.size() && gaps2.length == mComplexAnswers2.size()) {
			// Example: key {A,C}/{B} with picks [C,A] and [B]. The sizes match and every key
			// letter is found, so the item is removed; picks [A] and [B] fail the size check.
			for (int i = 0; i < gaps1.length; i++) {
				if (!mComplexAnswers1.contains(gaps1[i])) {
					list.add(false);
				} else {
					list.add(true);
				}
			}
			for (int i = 0; i < gaps2.length; i++) {
				if (!mComplexAnswers2.contains(gaps2[i])) {
					list.add(false);
				} else {
					list.add(true);
				}
			}
			if (!list.contains(false)) {
				removeRight(); // 只有对的时候才将数据删除
			}
		}

	}

	/** 多选、复杂选择题全对或者单选正确时，将该题从错题记录中删除 */
	private void removeRight() {
		// remove does nothing when no equal entry exists, so only entries keyed exactly this way
		// (the trailing comma included) are cleared, and a repeated call is harmless.
		GloableParameters.tpo_repeat_question_id.remove(group_name + "_" + question_number);
		questionResultList.remove(question_id + ":" + question_number + ",");
	}

	private void showComplexUI(String[] gaps1, String[] gaps2) {
		// The first grid is colored from the first half of the key and the first pick list, the
		// second grid from the second half.
		showComplexGapUI(gaps1, gv_choice1, mComplexAnswers1);
		showComplexGapUI(gaps2, gv_choice2, mComplexAnswers2);
	}

	private void showComplexGapUI(String[] gaps, GridView gv_choice, List<String> mCompleAnswers) {
		// The letters A to G map to grid children 0 to 6. Each key letter gets the st_unchecked_4
		// background, then each pick not in the key gets st_unchecked_3, so right picks keep the
		// key color; other letters are ignored.
		for (int i = 0; i < gaps.length; i++) {
			// 填充正确答案
			if (gaps[i].equals("A")) {
				gv_choice.getChildAt(0).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("B")) {
				gv_choice.getChildAt(1).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("C")) {
				gv_choice.getChildAt(2).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("D")) {
				gv_choice.getChildAt(3).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("E")) {
				gv_choice.getChildAt(4).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("F")) {
				gv_choice.getChildAt(5).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (gaps[i].equals("G")) {
				gv_choice.getChildAt(6).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		for (int i = 0; i < mCompleAnswers.size(); i++) {
			if (!Arrays.asList(gaps).contains(mCompleAnswers.get(i))) {
				if (mCompleAnswers.get(i).equals("A")) {
					gv_choice.getChildAt(0).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("B")) {
					gv_choice.getChildAt(1).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("C")) {
					gv_choice.getChildAt(2).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("D")) {
					gv_choice.getChildAt(3).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("E")) {
					gv_choice.getChildAt(4).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("F")) {
					gv_choice.getChildAt(5).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mCompleAnswers.get(i).equals("G")) {
					gv_choice.getChildAt(6).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				}
			}
		}
	}

	private void next() {
		// Copies the new item's fields into the activity so that judging reads the new item;
		// runnable rebuilds the screen one second later, and the previous coloring stays visible
		// until then. Each item is cast to TpoListenRepeatUnitContent, so the loaded list must
		// hold that subtype.
		index++;
		content = contents.get(index);
		type = ((TpoListenRepeatUnitContent) content).getType();
		answer = ((TpoListenRepeatUnitContent) content).getAnswer();
		qsContent = ((TpoListenRepeatUnitContent) content).getQuestion_content();
		options = ((TpoListenRepeatUnitContent) content).getOptions();
		itemStems = ((TpoListenRepeatUnitContent) content).getItem_stems();
		group_name = ((TpoListenRepeatUnitContent) content).getGroup_name();
		question_id = ((TpoListenRepeatUnitContent) content).getQuestion_id();
		question_number = ((TpoListenRepeatUnitContent) content).getQuestion_number();

		handler.postDelayed(runnable, 1000);
	}

	private void requestForRepeatUnit() {
		// This hides the question content and the retry view and shows only the loading view, then
		// loads the unit's questions (the TPO listening group of this number) and its time.
		tpo_repeat_core_content.setVisibility(View.GONE); // 同样的不需要显示
		rl_retry.setVisibility(View.GONE); // 重新加载界面先不显示
		ll_loading.setVisibility(View.VISIBLE); // 重新访问网络的时候加载界面显示
		ReadRepeatExersiceActivity.requestUnit(Constant.TPOLISTENREPEATUNIT, group_number, questionResultList, new Response.Listener<List<TpoRepeatUnitContent>>() {
			@Override
			public void onResponse(List<TpoRepeatUnitContent> unit) {
				ll_loading.setVisibility(View.GONE);
				// A null unit means loading failed: only the retry view is shown, and its listener
				// calls this method again.
				if (unit == null) {
					rl_retry.setVisibility(View.VISIBLE);
					return;
				}
				contents = unit;
				itemCount = contents.size();
				// After index is reset and the first item shown, the countdown starts from the
				// current GloableParameters.totalTime, whose starting value is not assigned in
				// this activity.
				index = -1;
				next();
				tpo_repeat_core_content.setVisibility(View.VISIBLE);
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
				handler.postDelayed(timeRunnable, 1000);
			}
		});
	}

	private void removeCallbacks() {
		// Removes only timeRunnable, pausing the countdown; a pending runnable redraw is left in
		// place. Exceptions are printed and swallowed.
		try {
			handler.removeCallbacks(timeRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submit() {
		// The body is built from the launch extras, getRate and the time spent, and posted as JSON
		// with token headers. On status 0 the report page opens with the raw response and this
		// page finishes; status 1 shows the server message and keeps the page open. A network
		// error only closes the progress dialog.
		pd.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userPlanId", userPlanId + "");
		map.put("dateSeq", dateSeq + "");
		map.put("rate", getRate());
		map.put("groupNumber", group_number + "");
		// spendTime is itemCount * 5 minus the remaining totalTime: 10 items with 12 left sends
		// 38.
		map.put("spendTime", "" + (itemCount * 5 - GloableParameters.totalTime));
		questionResult = "";
		// Entries are concatenated and the final character is dropped: "12:3," and "12:5," give
		// "12:3,12:5". An empty list sends "".
		for (int i = 0; i < questionResultList.size(); i++) {
			questionResult += questionResultList.get(i);
		}
		if (TextUtils.isEmpty(questionResult)) {
			map.put("questionResult", questionResult);
		} else {
			map.put("questionResult", questionResult.substring(0, questionResult.length() - 1));
		}
		JSONObject object = new JSONObject(map);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constant.LISTEN_REPEAT_SUBMIT, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						ListenRepeatResult listenRepeatResult = new Gson().fromJson(response.toString(), ListenRepeatResult.class);
						// The parsed result is stored in GloableParameters whatever the status
						// turns out to be.
						GloableParameters.listenRepeatResultEntity = listenRepeatResult.getResult();
						switch (listenRepeatResult.getStatus()) {
						case 0: // 提交成功
							Intent intent = new Intent(ListenRepeatExersiceActivity.this, ListenRepeatReportActivity.class);
							intent.putExtra("mContent", response.toString());
							intent.putExtra("fromLorE", "exer"); // 标记来源为练习
							intent.putExtra("userPlanId", userPlanId);
							intent.putExtra("dateSeq", dateSeq);
							intent.putExtra("group_number", group_number);
							startActivity(intent);
							finish();
							break;
						case 1: // 提交失败
							ToastUtil.show(ListenRepeatExersiceActivity.this, listenRepeatResult.getMessage());
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pd.dismiss();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every attempt, including retries, carries the logged-in user's token and the
				// fromType marker.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("token", GloableParameters.userInfo.getToken());
				headers.put("fromType", "android");
				return headers;
			}
		};

		// Ten-second timeout per attempt, with Volley's default retry count and backoff.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(jsonObjectRequest);
	}

	private String getRate() {
		// Each entry left in the global wrong-question set counts as one wrong item. The right
		// ratio is rounded to four decimals, scaled to percent and formatted with two decimals,
		// and a trailing ".00" is dropped. 7 of 10 right gives "70", 2 of 3 gives "66.67", and 0
		// right formats as ".00", which becomes "0".
		int size = GloableParameters.tpo_repeat_question_id.size();
		double rate = (double) (itemCount - size) / itemCount;
		double roundedRate = Math.round(rate * 10000) / 10000.0;
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		String rateText = decimalFormat.format(roundedRate * 100);
		if (rateText.endsWith(".00") && !rateText.equals(".00")) {
			rateText = (String) rateText.subSequence(0, rateText.length() - 3);
		} else if (rateText.equals(".00")) {
			rateText = "0";
		}
		return rateText;
	}

	/**
	 * Caches the letter badge and the option text of a recycled list row.
	 */
	class ViewHolder {
		TextView choice_iv;
		TextView option_content;
	}

	/**
	 * Shows the options map as rows in key order 0 to size-1, lettered A to G. getItem and getView
	 * look up by position, so the keys must be 0-based and contiguous.
	 */
	class MyAdapter extends BaseAdapter {
		private Map<Integer, String> options;

		public MyAdapter(Map<Integer, String> options) {
			if (options != null) {
				this.options = options;
			}
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its holder kept in the view tag; recycled rows reuse
			// that holder.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(ListenRepeatExersiceActivity.this, R.layout.item_tpo_repeat_choice, null);
				holder.choice_iv = (TextView) convertView.findViewById(R.id.tporead_select);
				holder.option_content = (TextView) convertView.findViewById(R.id.tv_TPOread);
				convertView.setTag(holder);
			}
			switch (position) {
			case 0:
				holder.choice_iv.setText("A");
				break;
			case 1:
				holder.choice_iv.setText("B");
				break;
			case 2:
				holder.choice_iv.setText("C");
				break;
			case 3:
				holder.choice_iv.setText("D");
				break;
			case 4:
				holder.choice_iv.setText("E");
				break;
			case 5:
				holder.choice_iv.setText("F");
				break;
			case 6:
				holder.choice_iv.setText("G");
				break;
			}
			// Each bind resets the badge to the unselected background, so coloring from an earlier
			// item does not carry over to a recycled row.
			holder.choice_iv.setBackgroundResource(R.drawable.st_unchecked_1);
			holder.option_content.setText(options.get(position));
			return convertView;
		}
	}

	/**
	 * Redraws the screen for the item that next() loaded: a fresh adapter, taps enabled again, the
	 * "n/total" label (index 0 of 10 shows 1/10) and the question text. half_translate_ll shows
	 * only for multiple and complex items other than the last. The two stem grids show only for
	 * complex items, both bound to one ComplexChoiceAdapter instance.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			adapter = new MyAdapter(options);
			lv.setAdapter(adapter);
			lv.setEnabled(true); // 控制用户只能点击一次
			currentNum.setText(index + 1 + "/" + itemCount);
			tporepeat_qs_content.setText(qsContent);
			if (type == 1) {
				half_translate_ll.setVisibility(View.GONE);
				choice_1.setVisibility(View.GONE);
				choice_2.setVisibility(View.GONE);
			} else {
				if (index != itemCount - 1) {
					half_translate_ll.setVisibility(View.VISIBLE);
				}else{
					half_translate_ll.setVisibility(View.GONE);
				}
				if (type == 3) { // 复杂选择题
					choice_1.setVisibility(View.VISIBLE);
					choice_2.setVisibility(View.VISIBLE);
					tv1.setText(itemStems.get(0));
					tv2.setText(itemStems.get(1));
					ComplexChoiceAdapter customAdapter = new ComplexChoiceAdapter(ListenRepeatExersiceActivity.this);
					gv_choice1.setAdapter(customAdapter);
					gv_choice2.setAdapter(customAdapter);
				} else {
					choice_1.setVisibility(View.GONE);
					choice_2.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Ticks once a second by sending an empty message and rescheduling itself; removeCallbacks
	 * breaks the chain.
	 */
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			handler.postDelayed(timeRunnable, 1000);
		}
	};
	/**
	 * Each message takes one second off the shared totalTime. At exactly 60 it shows the warning;
	 * at exactly 0 it stops the chain and submits through lastItemMorC. Both happen only while the
	 * page is not finishing and not submitted, and each fires once per pass through that value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GloableParameters.totalTime--;
			if (GloableParameters.totalTime == 60 && !isFinishing() && !isSubmit) {
				showToast();
			} else if (GloableParameters.totalTime == 0 && !isFinishing() && !isSubmit) {
				ListenRepeatExersiceActivity.this.removeCallbacks();
				lastItemMorC();
			}
			if (flag) {
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
			} else {
				time_count.setText("");
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A single-choice item is judged on the first tap and, unless it is the last item,
		// advances at once. Taps on multiple-choice rows and complex grid cells only toggle picks,
		// which the next or submit button judges later.
		if (type == 1) { // 单选
			judgeSingle(position);
			// Disabling lv blocks further taps on this item until runnable enables it again.
			lv.setEnabled(false); // 控制用户只能点击一次
			if (index < itemCount - 1) {
				next();
			}
		} else if (type == 2) { // 多选
			switch (position) {
			case 0:
				mutiSwitchChoice(view, mAnswers, "A");
				break;
			case 1:
				mutiSwitchChoice(view, mAnswers, "B");
				break;
			case 2:
				mutiSwitchChoice(view, mAnswers, "C");
				break;
			case 3:
				mutiSwitchChoice(view, mAnswers, "D");
				break;
			case 4:
				mutiSwitchChoice(view, mAnswers, "E");
				break;
			case 5:
				mutiSwitchChoice(view, mAnswers, "F");
				break;
			case 6:
				mutiSwitchChoice(view, mAnswers, "G");
				break;
			}
		} else if (type == 3) { // 复杂选择题
			// Both grids share this listener, so the id of the grid's parent layout tells which
			// stem's pick list to toggle.
			RelativeLayout rl = (RelativeLayout) parent.getParent();
			switch (rl.getId()) {
			case R.id.choice_1: // 第一题干对应的选项
				switch (position) {
				case 0:
					complexSwitchChoice(view, mComplexAnswers1, "A");
					break;
				case 1:
					complexSwitchChoice(view, mComplexAnswers1, "B");
					break;
				case 2:
					complexSwitchChoice(view, mComplexAnswers1, "C");
					break;
				case 3:
					complexSwitchChoice(view, mComplexAnswers1, "D");
					break;
				case 4:
					complexSwitchChoice(view, mComplexAnswers1, "E");
					break;
				case 5:
					complexSwitchChoice(view, mComplexAnswers1, "F");
					break;
				case 6:
					complexSwitchChoice(view, mComplexAnswers1, "G");
					break;
				}
				break;
			case R.id.choice_2: // 第二题干对应的选项
				switch (position) {
				case 0:
					complexSwitchChoice(view, mComplexAnswers2, "A");
					break;
				case 1:
					complexSwitchChoice(view, mComplexAnswers2, "B");
					break;
				case 2:
					complexSwitchChoice(view, mComplexAnswers2, "C");
					break;
				case 3:
					complexSwitchChoice(view, mComplexAnswers2, "D");
					break;
				case 4:
					complexSwitchChoice(view, mComplexAnswers2, "E");
					break;
				case 5:
					complexSwitchChoice(view, mComplexAnswers2, "F");
					break;
				case 6:
					complexSwitchChoice(view, mComplexAnswers2, "G");
					break;
				}
				break;
			}
		}
	}

	private void complexSwitchChoice(View view, List<String> mComplexAnswers, String item) {
		// A letter that is absent is added and gets the st_unchecked_2 background; one already
		// present is removed and reset to st_unchecked_1, so each list holds a letter at most
		// once.
		if (!mComplexAnswers.contains(item)) {
			mComplexAnswers.add(item);
			view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			mComplexAnswers.remove(item);
			view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_1);
		}
	}

	private void mutiSwitchChoice(View view, List<String> mAnswers, String item) {
		// Same toggle as complexSwitchChoice, applied to the badge of a list row.
		if (!mAnswers.contains(item)) {
			mAnswers.add(item);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			mAnswers.remove(item);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_1);
		}
	}

	// 判断多选的入口
	private void judgeMutiple() {
		// Example with key "A,C": picks [C,A] give 2 hits and all three sizes are equal, so the
		// item is removed from the records. [A] gives 1 hit, and [A,C,D] gives 2 hits but 3 picks,
		// so both stay wrong. Coloring follows in every case.
		List<String> mutiAnswer = new ArrayList<String>();
		List<Boolean> BooleanList = new ArrayList<Boolean>();
		String[] mutiRight = answer.split(",");
		for (int i = 0; i < mutiRight.length; i++) {
			mutiAnswer.add(mutiRight[i]);
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if (mutiAnswer.contains(mAnswers.get(i))) {
				BooleanList.add(true);
			}
		}
		// 如果选的个数和选的个数一样，并且所有选择的都是正确的。
		if (BooleanList.size() == mutiAnswer.size() && mutiAnswer.size() == mAnswers.size()) {
			removeRight();
		}
		showMutiUI(mutiAnswer);
	}

	private void showMutiUI(List<String> mutiQuesResult) {
		// Same coloring as the complex grids, applied to list rows 0 to 6: key letters get
		// st_unchecked_4 and wrong picks st_unchecked_3.
		for (int i = 0; i < mutiQuesResult.size(); i++) {
			if (mutiQuesResult.get(i).equals("A")) {
				lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("B")) {
				lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("C")) {
				lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("D")) {
				lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("E")) {
				lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("F")) {
				lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (mutiQuesResult.get(i).equals("G")) {
				lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if (!mutiQuesResult.contains(mAnswers.get(i))) {
				if (mAnswers.get(i).equals("A")) {
					lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("B")) {
					lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("C")) {
					lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("D")) {
					lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("E")) {
					lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("F")) {
					lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (mAnswers.get(i).equals("G")) {
					lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
				}
			}
		}
	}

	/**
	 * 判断单选
	 * @param position
	 */
	private void judgeSingle(int position) {
		// Only the keys A to D are matched. A right tap gives that row the key color and removes
		// the item from the records. A wrong tap colors the key row and marks the tapped row
		// st_unchecked_3, leaving the item counted as wrong; with key "B" and a tap at position 2,
		// row 1 becomes the key and row 2 wrong.
		String trim = answer.trim();
		if (trim.equals("A") && position == 0) {
			lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (trim.equals("B") && position == 1) {
			lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (trim.equals("C") && position == 2) {
			lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (trim.equals("D") && position == 3) {
			lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (trim.equals("A") && position != 0) {
			lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
		} else if (trim.equals("B") && position != 1) {
			lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
		} else if (trim.equals("C") && position != 2) {
			lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
		} else if (trim.equals("D") && position != 3) {
			lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isSubmit) {
			if (TextUtils.isEmpty(tporepeatreport)) {
				if (GloableParameters.totalTime > 0) {
					handler.postDelayed(timeRunnable, 1000);
				} else {
					time_count.setText("00:00:00");
					if (!isFirstForceToLogin && isNetGood) {
						submit();
					}
				}
			} else {
				handler.postDelayed(timeRunnable, 1000);
			}
		}
	}

	@Override
	protected void onStop() {
		removeCallbacks();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	private void showDialog() {
		// The countdown pauses while the dialog asks. Confirming finishes the page without
		// submitting; cancelling resumes the countdown as showPromoteDialog does.
		removeCallbacks();
		MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListenRepeatExersiceActivity.this.finish();
				MyDialog.dlgHomeWork.cancel();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				if (!isSubmit) {
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}
}
