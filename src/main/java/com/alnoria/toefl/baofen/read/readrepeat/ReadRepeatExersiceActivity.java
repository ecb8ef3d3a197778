/*
 * Runs a timed drill of reading questions that are loaded from the server by group number, and
 * posts the score when the drill ends. requestUnit fetches the questions and marks every one as
 * wrong in two places: the shared GloableParameters.tpo_repeat_question_id map and
 * questionResultList. Each right answer then removes its entries through removeRight. next()
 * copies the current question into fields, and runnable redraws the screen a second later so the
 * grading colours stay visible for that second. Question type 1 is single choice and is graded on
 * tap, type 2 is multiple choice and type 3 has two columns; types 2 and 3 are graded when moving
 * on or finishing. timeRunnable ticks the shared totalTime each second through handler, and submit
 * sends the rate, the time spent and the questions still wrong.
 */
package com.alnoria.toefl.baofen.read.readrepeat;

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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TpoListenRepeatUnitContent;
import com.alnoria.toefl.entity.TpoReadRepeatUnitContent;
import com.alnoria.toefl.entity.TpoRepeatUnitContent;
import com.alnoria.toefl.utils.JsonParseUtils;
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

/**
 * The fields hold the current question, copied in by next(), plus the running picks and wrong
 * lists that the grading methods change and submit reads.
 */
public class ReadRepeatExersiceActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	protected static final String TAG = "ReadRepeatExersiceActivity";
	private GridView gv_choice1, gv_choice2;
	private JalrodexProgressDialog pd;
	private TextView tv1, tv2;
	private RequestQueue requestQueue;
	/**
	 * index is the position in contents of the question on screen and starts at -1 before the
	 * first next(). type selects how the question is answered: 1, 2 or 3.
	 */
	private int itemCount, type, index;
	/**
	 * Both maps are keyed by position from 0. The runnable uses itemStems keys 0 and 1 as the
	 * titles of the two columns of a type-3 question.
	 */
	private Map<Integer, String> options, itemStems;
	/**
	 * answer holds letters split on ",", and for type 3 the two columns are split on "/".
	 * questionResult is rebuilt from scratch on each submit.
	 */
	private String answer, questionResult;
	private boolean isSubmit, isFirstForceToLogin;
	/**
	 * Picks in letter form ("A".."G"). Each pick is added or removed by a tap toggle, so a letter
	 * never appears twice. The lists are cleared after each graded question.
	 */
	private List<String> mAnswers, mComplexAnswers1, mComplexAnswers2;
	private ImageView back;
	private NoScrollListView lv;
	private LinearLayout ll_loading, half_translate_ll;
	private RelativeLayout choice_1, choice_2, tpo_repeat_core_content;
	private MyAdapter adapter;
	private TextView title, next, time_count, currentNum, tporepeat_qs_content, submit;
	private TpoRepeatUnitContent content;
	private SaveScoreRetryView rl_retry;
	private List<TpoRepeatUnitContent> contents;
	/**
	 * group_name, question_number and question_id describe the current question and form the keys
	 * that removeRight deletes.
	 */
	private int group_number, group_name, userPlanId, dateSeq, question_id, question_number;
	private boolean isNetGood = true;
	private boolean flag = true;//标记计时器显示/隐藏
	private String qsContent;
	/**
	 * Each entry reads "question_id:question_number,". An entry stays in the list only while its
	 * question counts as wrong, and submit joins the entries into questionResult.
	 */
	private List<String> questionResultList;
	/**
	 * When this intent extra is non-empty, onRestart resumes the timer without checking whether
	 * time has run out.
	 */
	private String tporepeatreport;


	/**
	 * Each message is one timer tick. It lowers the shared totalTime by one, warns once when the
	 * value reaches exactly 60, and at exactly 0 stops ticking, then grades and submits. For
	 * example, a unit that starts at 300 warns after 240 ticks.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			GloableParameters.totalTime--;
			if (GloableParameters.totalTime == 60 && !isFinishing() && !isSubmit) {
				showToast();
			} else if (GloableParameters.totalTime == 0 && !isFinishing() && !isSubmit) {
				ReadRepeatExersiceActivity.this.removeCallbacks();
				lastItemMorC();
			}
			// The label is written on every tick, even while hidden, so showing it again picks up
			// the current value.
			if (flag) {
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
			} else {
				time_count.setText("");
			}
		}
	};
	/**
	 * Redraws the screen for the question that next() loaded. A fresh adapter resets every row to
	 * the unpicked look, and re-enabling lv unlocks the answering that tapping or "next" locked.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			adapter = new MyAdapter(options);
			lv.setAdapter(adapter);
			lv.setEnabled(true);
			// For example, index 0 of 10 questions reads "1/10".
			currentNum.setText(index + 1 + "/" + itemCount);
			tporepeat_qs_content.setText(qsContent);

			if (type == 1) {
				half_translate_ll.setVisibility(View.GONE);
				choice_1.setVisibility(View.GONE);
				choice_2.setVisibility(View.GONE);
			} else {
				// For types 2 and 3 this layout is shown on every question except the last one.
				if (index != itemCount - 1) {
					half_translate_ll.setVisibility(View.VISIBLE);
				} else {
					half_translate_ll.setVisibility(View.GONE);
				}
				if (type == 3) {
					choice_1.setVisibility(View.VISIBLE);
					choice_2.setVisibility(View.VISIBLE);
					tv1.setText(itemStems.get(0));
					tv2.setText(itemStems.get(1));
					// One adapter instance serves both grids. The picks live in mComplexAnswers1
					// and mComplexAnswers2, not in the adapter.
					ComplexChoiceAdapter complexAdapter = new ComplexChoiceAdapter(ReadRepeatExersiceActivity.this);
					gv_choice1.setAdapter(complexAdapter);
					gv_choice2.setAdapter(complexAdapter);
				} else {
					choice_1.setVisibility(View.GONE);
					choice_2.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Posts a tick and then reposts itself every 1000 ms until removeCallbacks removes it.
	 * Starting a second chain would make the clock tick twice per second, which is why the resume
	 * paths call removeCallbacks before posting.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			handler.postDelayed(timeRunnable, 1000);
		}
	};



	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tporead_repeat_exersise);
	}

	@Override
	protected void findView() {
		// Looks up the views of activity_tporead_repeat_exersise. The views below must exist in
		// that layout, or the later setListener and init calls fail.
		back = (ImageView) findViewById(R.id.back);
		submit = (TextView) findViewById(R.id.submit);
		title = (TextView) findViewById(R.id.title);
		time_count = (TextView) findViewById(R.id.time_count);
		currentNum = (TextView) findViewById(R.id.currentNum);
		half_translate_ll = (LinearLayout) findViewById(R.id.half_translate_ll);

		next = (TextView) findViewById(R.id.bt_next);
		tpo_repeat_core_content = (RelativeLayout) findViewById(R.id.tpo_repeat_core_content);
		tporepeat_qs_content = (TextView) findViewById(R.id.tpo_repeat_qs_content);

		lv = (NoScrollListView) findViewById(R.id.lv);

		choice_1 = (RelativeLayout) findViewById(R.id.choice_1);
		choice_2 = (RelativeLayout) findViewById(R.id.choice_2);
		// Both column layouts contain the same ids, so their label and grid are looked up inside
		// each parent rather than in the activity.
		tv1 = (TextView) choice_1.findViewById(R.id.tv);
		tv2 = (TextView) choice_2.findViewById(R.id.tv);
		gv_choice1 = (GridView) choice_1.findViewById(R.id.gv_choice);
		gv_choice2 = (GridView) choice_2.findViewById(R.id.gv_choice);

		rl_retry = (SaveScoreRetryView) findViewById(R.id.rl_retry);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);	
	}


	@Override
	protected void setListener() {
		// The list and both grids share one onItemClick, which tells them apart by question type
		// and by parent layout.
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		next.setOnClickListener(this);
		time_count.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		gv_choice1.setOnItemClickListener(this);
		gv_choice2.setOnItemClickListener(this);
		//刷新事件
		rl_retry.setOnRetryListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying reloads the whole unit, which resets the wrong lists, index and
				// totalTime.
				requestForRepeatUnit();
			}
		});
	}

	@Override
	protected void init() {
		// Missing extras fall back to 0. group_number is the value sent with the unit request and
		// with the submit.
		group_number = getIntent().getIntExtra("group_number", 0);
		userPlanId = getIntent().getIntExtra("userPlanId", 0);
		dateSeq = getIntent().getIntExtra("dateSeq", 0);
		tporepeatreport = getIntent().getStringExtra("tporepeatreport");
		title.setText("Unit" + group_number);
		mAnswers = new ArrayList<String>();
		mComplexAnswers1 = new ArrayList<String>();
		mComplexAnswers2 = new ArrayList<String>();
		questionResultList = new ArrayList<String>();

		// The dialog can be cancelled by the user, but cancelling it does not cancel the submit
		// request.
		pd = new JalrodexProgressDialog(ReadRepeatExersiceActivity.this, "正在提交，请稍后");
		pd.setCancelable(true);

		// Loading starts only after the lists above exist, because requestUnit fills
		// questionResultList.
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		requestForRepeatUnit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showDialog();
			break;
		case R.id.submit:
			// With time left, the user is asked to confirm first. At zero, the current question is
			// graded and submitted right away.
			if (GloableParameters.totalTime != 0) {
				showPromoteDialog();
			} else {
				lastItemMorC();
			}
			break;
		case R.id.bt_next:
			// A disabled list means the current question was already graded and its redraw is
			// pending, so repeated taps are ignored until runnable enables the list again.
			if (!lv.isEnabled()) {
				break;
			}
			lv.setEnabled(false);
			// Type 1 has no case here, because its grading happens on tap. Moving past an untapped
			// single question leaves it counted as wrong.
			switch (type) {
			case 2:
				judgeMutiple();
				// Picks are cleared after grading, so the next question starts with none.
				mAnswers.clear();
				break;
			case 3:
				judgeComplex();
				mComplexAnswers1.clear();
				mComplexAnswers2.clear();
				break;
			}
			// Loads the next question, and runnable redraws the screen a second later.
			next();
			break;
		case R.id.time_count:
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

	/**
	 * Grades the question still on screen and then submits. Types 2 and 3 are graded here and
	 * submitted after 1000 ms so the colours can be seen. Type 1 submits at once, because it was
	 * graded when tapped.
	 */
	private void lastItemMorC() {
		Runnable submitRunnable = new Runnable() {

			@Override
			public void run() {
				submit();
			}
		};
		switch (type) {
		case 1:
			submit();
			break;
		case 2:
			judgeMutiple();
			handler.postDelayed(submitRunnable, 1000);
			break;
		case 3:
			judgeComplex();
			handler.postDelayed(submitRunnable, 1000);
			break;
		}
	}

	private void showPromoteDialog() {
		// pause
		removeCallbacks();
		MyDialog.showDgLisVocSave(ReadRepeatExersiceActivity.this, "提示", "计时还未结束, 确认提交？", null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				lastItemMorC();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				// Cancelling resumes the countdown where it stopped.
				if ( !isSubmit ) {
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}

	/**
	 * The answer holds the two columns separated by "/", e.g. "A,C/B,D". The left part grades
	 * `gv_choice1` and the right part grades `gv_choice2`. Without a "/", the right part is empty.
	 */
	private void judgeComplex() {
		// For example, "A,C/B" gives answerA {"A","C"} and answerB {"B"}.
		String[] answers = answer.split("/");
		String[] answerA = answers[0].split(",");
		String[] answerB = answers.length > 1 ? answers[1].split(",") : new String[0];
		judgeComplexRorW(answerA, answerB, mComplexAnswers1, mComplexAnswers2);//判断两栏的正误
		// The colours are shown whether the question was right or wrong.
		showComplexUI(answerA, answerB);
	}

	/**
	 * Correct only when each column has exactly as many picks as answers, and every answer is
	 * among that column's picks, in any order. If the counts differ, nothing is removed.
	 */
	private void judgeComplexRorW(String[] answerA, String[] answerB, List<String> mComplexAnswers12, List<String> mComplexAnswers22) {
		List<Boolean> booleans = new ArrayList<Boolean>();
		if (answerA.length == mComplexAnswers12.size() && answerB.length == mComplexAnswers22.size()) {
			for (int i = 0; i < answerA.length; i++) {
				if (!mComplexAnswers12.contains(answerA[i])) {
					booleans.add(false);
				} else {
					booleans.add(true);
				}
			}
			for (int i = 0; i < answerB.length; i++) {
				if (!mComplexAnswers22.contains(answerB[i])) {
					booleans.add(false);
				} else {
					booleans.add(true);
				}
			}
			if ( !booleans.contains(false)) {
				removeRight();
			}
		}
	}

	/**
	 * Marks the current question as right. For example, group_name 3, question_number 7 and
	 * question_id 120 remove the map key "3_7" and the list entry "120:7,". getRate counts the map
	 * entries that remain as errors.
	 */
	private void removeRight() {
		GloableParameters.tpo_repeat_question_id.remove(group_name + "_" + question_number);
		questionResultList.remove(question_id + ":" + question_number+",");
	}

	/**
	 * Both columns are coloured by the same rule, each against its own answer and picks.
	 */
	private void showComplexUI(String[] answerA, String[] answerB) {
		showComplexGapUI(answerA, gv_choice1, mComplexAnswers1);
		showComplexGapUI(answerB, gv_choice2, mComplexAnswers2);
	}

	/**
	 * Letters A–G map to children 0–6 of the grid. The first pass paints every correct letter with
	 * st_unchecked_4.
	 */
	private void showComplexGapUI(String[] answer, GridView gv, List<String> list) {
		for (int i = 0; i < answer.length; i++) {
			if (answer[i].equals("A")) {
				gv.getChildAt(0).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("B")) {
				gv.getChildAt(1).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("C")) {
				gv.getChildAt(2).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("D")) {
				gv.getChildAt(3).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("E")) {
				gv.getChildAt(4).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("F")) {
				gv.getChildAt(5).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answer[i].equals("G")) {
				gv.getChildAt(6).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		// The second pass paints only the picks that are not in the answer, using st_unchecked_3,
		// so correct picks keep the colour from the first pass.
		for (int i = 0; i < list.size(); i++) {
			if (!Arrays.asList(answer).contains(list.get(i))) {
				if (list.get(i).equals("A")) {
					gv.getChildAt(0).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("B")) {
					gv.getChildAt(1).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("C")) {
					gv.getChildAt(2).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("D")) {
					gv.getChildAt(3).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("E")) {
					gv.getChildAt(4).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("F")) {
					gv.getChildAt(5).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (list.get(i).equals("G")) {
					gv.getChildAt(6).findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_3);
				}
			}
		}
	}

	/**
	 * Moves to the following question and copies its data into the fields that grading reads. The
	 * caller must make sure index + 1 < contents.size(). Every item is cast to the reading content
	 * class.
	 */
	private void next() {
		index++;
		content = contents.get(index);
		type = ((TpoReadRepeatUnitContent) content).getType();
		answer = ((TpoReadRepeatUnitContent) content).getAnswer();
		qsContent = ((TpoReadRepeatUnitContent) content).getQuestion_content();
		options = ((TpoReadRepeatUnitContent) content).getOptions();
		itemStems = ((TpoReadRepeatUnitContent) content).getItem_stems();
		group_name = ((TpoReadRepeatUnitContent) content).getGroup_name();

		question_id = ((TpoReadRepeatUnitContent) content).getQuestion_id();
		question_number = ((TpoReadRepeatUnitContent) content).getQuestion_number();

		// The delay keeps the previous question's grading colours on screen for one second before
		// runnable redraws.
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Switches the screen to its loading state and loads the unit's questions (the TPO reading
	 * group of this number), its wrong-answer map and its time. The retry view calls this too.
	 */
	private void requestForRepeatUnit() {
		// Hides the question area and the retry view while the request runs.
		tpo_repeat_core_content.setVisibility(View.GONE);
		rl_retry.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		requestUnit(Constant.TPOREADREPEATUNIT, group_number, questionResultList, new Listener<List<TpoRepeatUnitContent>>() {
			@Override
			public void onResponse(List<TpoRepeatUnitContent> unit) {
				ll_loading.setVisibility(View.GONE);
				// A null unit means the request failed or returned no questions, and the retry
				// view offers another try.
				if (unit == null) {
					rl_retry.setVisibility(View.VISIBLE);
					return;
				}
				contents = unit;
				itemCount = contents.size();
				// Starting at -1 makes next() load question 0.
				index = -1;
				next();
				tpo_repeat_core_content.setVisibility(View.VISIBLE);
				// The first value is shown at once; ticking starts one second later.
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
				handler.postDelayed(timeRunnable, 1000);
			}
		});
	}

	/**
	 * Loads a plan day's TPO set (the reading or listening drill's group of this number): its
	 * questions, each counted wrong until it is answered right, and its time; null when it fails.
	 */
	public static void requestUnit(String url, int groupNumber, final List<String> questionResultList, final Listener<List<TpoRepeatUnitContent>> loaded) {
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Method.GET, url + "?group_number=" + groupNumber, null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The parser mode follows the URL: "listen" when the URL contains that word,
				// otherwise "read".
				List<TpoRepeatUnitContent> contents = JsonParseUtils.parseTpoRepeatJsonForUnitContent(response.toString(), url.contains("listen") ? "listen" : "read");
				if (contents == null || contents.isEmpty()) {
					loaded.onResponse(null);
					return;
				}
				// The shared map and list are cleared before seeding, so that a reload does not
				// keep entries from an earlier unit.
				GloableParameters.tpo_repeat_question_id.clear();
				questionResultList.clear();
				for (TpoRepeatUnitContent c : contents) {
					// The ids array holds [group_name, question_number, question_id], taken from
					// whichever content class the item is.
					int[] ids = c instanceof TpoReadRepeatUnitContent
							? new int[]{((TpoReadRepeatUnitContent) c).getGroup_name(), ((TpoReadRepeatUnitContent) c).getQuestion_number(), ((TpoReadRepeatUnitContent) c).getQuestion_id()}
							: new int[]{((TpoListenRepeatUnitContent) c).getGroup_name(), ((TpoListenRepeatUnitContent) c).getQuestion_number(), ((TpoListenRepeatUnitContent) c).getQuestion_id()};
					// For example, group 3, number 7 and id 120 give the key "3_7" → 120 and the
					// entry "120:7,".
					GloableParameters.tpo_repeat_question_id.put(ids[0] + "_" + ids[1], ids[2]);
					questionResultList.add(ids[2] + ":" + ids[1] + ",");
				}
				// optLong yields 0 when "total_time" is absent, so the timer would start at zero.
				GloableParameters.totalTime = response.optLong("total_time");
				loaded.onResponse(contents);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loaded.onResponse(null);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every request carries the user's token and the "android" fromType header.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("token", GloableParameters.userInfo.getToken());
				headers.put("fromType", "android");
				return headers;
			}
		});
	}
	/**
	 * Stops the tick chain. Pending ticks are dropped, and the handler's other posted runnables
	 * are kept.
	 */
	private void removeCallbacks() {
		try {
			handler.removeCallbacks(timeRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submit() {
		pd.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put( "userPlanId", "" + userPlanId );
		map.put( "dateSeq", "" + dateSeq );
		map.put( "rate", getRate() );
		map.put( "groupNumber", "" + group_number );
		// For example, 10 items with 20 left on the clock give a spendTime of 30.
		long spendTime = itemCount * 5 - GloableParameters.totalTime;
		map.put( "spendTime", "" + spendTime);
		// The entries are joined and the last comma is dropped, so "120:7,121:8," becomes
		// "120:7,121:8". An empty list is sent as "".
		questionResult = "";
		for (int i = 0; i < questionResultList.size(); i++) {
			questionResult += questionResultList.get(i);
		}
		if (TextUtils.isEmpty(questionResult)) {
			map.put( "questionResult", questionResult );
		} else {
			map.put( "questionResult", questionResult.substring(0,questionResult.length()-1));
		}

		final JSONObject object = new JSONObject( map );
		JsonObjectRequest request = new JsonObjectRequest( Method.POST, Constant.READ_REPEAT_SUBMIT, object, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				pd.dismiss();
				// The shared readRepeatResultEntity is set before the status is checked, so it
				// changes even when the status is not 0.
				ReadRepeatResult result = new Gson().fromJson(response.toString(), ReadRepeatResult.class);
				GloableParameters.readRepeatResultEntity = result.getResult();
				switch (result.getStatus()) {
				// Status 0 opens the report with the raw response and closes this screen. Status 1
				// shows the server message, and any other status does nothing beyond closing the
				// dialog.
				case 0:	//成功
					Intent intent = new Intent(ReadRepeatExersiceActivity.this,ReadRepeatReportActivity.class);
					intent.putExtra("mContent",response.toString());
					intent.putExtra("fromLorE", "exer");
					intent.putExtra("userPlanId", userPlanId);
					intent.putExtra("dateSeq", dateSeq);
					intent.putExtra("group_number", group_number);
					startActivity(intent);
					finish();
					break;
				case 1:
					ToastUtil.show(ReadRepeatExersiceActivity.this, result.getMessage());
					break;
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers=new HashMap<String, String>();
				headers.put("token", GloableParameters.userInfo.getToken());
				headers.put("fromType", "android");
				return headers;
			}
		};
		// Allows a 10-second timeout, one retry and a backoff multiplier of 1.0.
		request.setRetryPolicy( new DefaultRetryPolicy( 1000*10, 1, 1.0f ) );
		requestQueue.add( request );
	}

	/**
	 * Returns the percent answered right, with the share of right answers rounded to four
	 * decimals. Examples: 5 right out of 8 gives 0.625 → "62.50"; 1 of 3 gives 0.3333 → "33.33"; 4
	 * of 4 gives "100.00", trimmed to "100".
	 */
	private String getRate() {
		int errorSize = GloableParameters.tpo_repeat_question_id.size();
		double rate = Math.round( (double)(itemCount - errorSize) / (double)itemCount * 10000.0 ) / 10000.0;
		DecimalFormat nf = new DecimalFormat( "#.00" );
		String rateText = nf.format( rate * 100 );
		// With the "#.00" pattern, zero formats as ".00", so that case becomes "0". Other whole
		// numbers lose their ".00".
		if ( rateText.endsWith( ".00" ) && !rateText.equals( ".00" ) ) {
			return (String)rateText.subSequence( 0, rateText.length()-3 );
		} else if ( rateText.equals( ".00" ) ) {
			return "0";
		} else {
			return rateText;
		}
	}

	/**
	 * Lists the options in position order and labels rows 0–6 with A–G, which is the same mapping
	 * onItemClick and the grading methods use.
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
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(ReadRepeatExersiceActivity.this, R.layout.item_tpo_repeat_choice, null);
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
			// Every bound row is reset to the unpicked look, so a recycled row does not keep an
			// earlier pick or grade.
			holder.choice_iv.setBackgroundResource(R.drawable.st_unchecked_1);
			holder.option_content.setText(options.get(position));
			return convertView;
		}

	}
	class ViewHolder {
		TextView choice_iv, option_content;
	}
	/**
	 * Type 1 grades the tap at once, locks the list and moves on unless this is the last question.
	 * Type 2 toggles the tapped letter. Type 3 toggles it in the column the tapped grid belongs
	 * to.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 1) {
			judgeSingle( position );
			lv.setEnabled( false );
			// On the last single-choice question the list stays locked, and only submit or the
			// timer finishes the drill.
			if (index < itemCount - 1) {
				next();				
			}
		} else if (type == 2) {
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
		} else if (type == 3) {
			// Each grid sits directly inside choice_1 or choice_2, as found in findView, so the
			// parent's id tells which column was tapped.
			RelativeLayout rl = (RelativeLayout) parent.getParent();
			switch (rl.getId()) {
			case R.id.choice_1:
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
			case R.id.choice_2:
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

	/**
	 * A tap adds the letter and shows st_unchecked_2, and a second tap removes it and shows
	 * st_unchecked_1.
	 */
	private void complexSwitchChoice(View view, List<String> mAnswers, String item) {
		if (!mAnswers.contains(item)) {
			mAnswers.add(item);
			view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			mAnswers.remove(item);
			view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_1);
		}
	}

	/**
	 * Works the same as the column toggle, but on a list row's letter view.
	 */
	private void mutiSwitchChoice(View view, List<String> list, String item) {
		if (!list.contains(item)) {
			list.add(item);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			list.remove(item);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_1);
		}
	}

	/**
	 * Counts as right only when every pick is in the answer and both sizes are equal. For example,
	 * answer "A,C" with picks [C,A] is right; picks [A] or [A,B] are wrong.
	 */
	private void judgeMutiple() {
		List<String> answerL = new ArrayList<String>();
		List<Boolean> booleans = new ArrayList<Boolean>();
		String[] str = answer.split(",");
		for (int i = 0; i < str.length; i++) {
			answerL.add(str[i]);
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if (answerL.contains(mAnswers.get(i))) {
				booleans.add(true);
			}
		}
		if ( booleans.size() == answerL.size() && answerL.size() == mAnswers.size()) {
			removeRight();
		}
		// The colours are shown in every case, so the user sees the correct letters even after a
		// right answer.
		showMutiUI(answerL);
	}

	/**
	 * Same two passes as the column version: correct letters get st_unchecked_4 first, then wrong
	 * picks get st_unchecked_3, with letters A–G mapped to rows 0–6.
	 */
	private void showMutiUI(List<String> answerL) {
		for (int i = 0; i < answerL.size(); i++) {
			if (answerL.get(i).equals("A")) {
				lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("B")) {
				lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("C")) {
				lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("D")) {
				lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("E")) {
				lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("F")) {
				lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answerL.get(i).equals("G")) {
				lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if ( !answerL.contains(mAnswers.get(i))) {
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

	private void judgeSingle( int position ) {	//判断单选对错
		// Only the answers "A"–"D" are compared, after trimming. A right tap paints its row and is
		// removed from the wrong lists.
		String str = answer.trim();
		if ( str.equals( "A" ) && position == 0 ) {
			lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if ( str.equals( "B" ) && position == 1 ) {
			lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if ( str.equals( "C" ) && position == 2 ) {
			lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if ( str.equals( "D" ) && position == 3 ) {
			lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else {
			// A wrong tap paints the correct row with st_unchecked_4 and the tapped row with
			// st_unchecked_3. An answer outside A–D paints nothing and stays wrong.
			if ( str.equals( "A" ) && position != 0 ) {
				lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if ( str.equals( "B" ) && position != 1 ) {
				lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if ( str.equals( "C" ) && position != 2 ) {
				lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if ( str.equals( "D" ) && position != 3 ) {
				lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isSubmit) {
			if (TextUtils.isEmpty( tporepeatreport ) ) {
				if (GloableParameters.totalTime > 0 ) {
					handler.postDelayed(timeRunnable, 1000);
				} else {
					time_count.setText("00:00:00");
					// 答题结束自动提交
					if ( !isFirstForceToLogin && isNetGood ) {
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
		// Stops ticking while the screen is not visible, so time does not pass in the background.
		removeCallbacks();
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		// The system back key asks the same exit question as the back icon.
		showDialog();
	}

	/**
	 * Pauses the countdown while asking. Confirming closes the screen without submitting, and
	 * cancelling resumes ticking.
	 */
	private void showDialog() {
		removeCallbacks();
		MyDialog.showDgLisVocSave(ReadRepeatExersiceActivity.this, "退出做题页", "退出将不保存练习进度," ,"是否确认退出?", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				MyDialog.dlgHomeWork.cancel();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				if ( !isSubmit ) {
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}

	/**
	 * Called by the tick handler when totalTime reaches 60.
	 */
	public void showToast() {
		ToastUtil.showExitToast(this, "60秒后将自动提交");
	}
}
