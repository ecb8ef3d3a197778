/*
 * Runs one timed practice group of repeat questions for reading or listening, chosen by the from
 * extra. It loads the group with a GET, shows one question at a time, judges the user's picks and
 * posts the result, then opens the report page. requestForRepeatUnit fills contents and seeds the
 * shared GloableParameters.tpo_repeat_question_id map with each question. Each judging method
 * removes the key of a question answered correctly, so the map ends up holding the questions still
 * wrong. A handler counts the shared GloableParameters.totalTime down once per second; the dialogs
 * and onStop pause it and onRestart resumes it. next() loads a question into activity state and
 * posts runnable a second later to redraw, while lastItemMorC judges any pending picks before
 * submit sends the rate, the time spent and the remaining ids.
 */
package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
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
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听力和阅读的重复练习
 */
public class TpoRepeatExersiceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected static final String TAG = "TpoReadRepeatExersiceActivity";

	/**
	 * Shown only for multiple and complex questions that are not the last one; single choice
	 * questions advance by tapping a row instead.
	 */
	private LinearLayout half_translate_ll;

	/**
	 * Reference answer of the current question: one letter for single choice, comma-separated
	 * letters for multiple choice, and two such groups joined by "/" for complex choice.
	 */
	private String answer;

	private NoScrollListView lv;
	private MyAdapter adapter;

	private TextView currentNum, next;

	/**
	 * Option texts of the current question, keyed by list position from 0; MyAdapter shows
	 * position n as the letter A plus n, up to G.
	 */
	private Map<Integer, String> options;

	/**
	 * Position of the current question in contents; requestForRepeatUnit sets it to -1 so the
	 * first next() call makes it 0.
	 */
	private int index;

	/**
	 * Questions parsed from the GET response; itemCount is their number and the denominator used
	 * by getRate.
	 */
	private List<TpoRepeatUnitContent> contents;

	private String qsContent;
	private int itemCount;

	private TpoRepeatUnitContent content;

	/**
	 * Set once the submit POST succeeds; the countdown handler, both dialogs and onRestart check
	 * it so the countdown does not resume after submitting.
	 */
	private boolean isSubmit;

	private TextView tv1, tv2;

	/**
	 * Stems for the two complex gaps, read with the keys 0 and 1.
	 */
	private Map<Integer, String> itemStems;

	private String url;

	private GridView gv_choice1, gv_choice2;

	private RelativeLayout choice_1;
	private RelativeLayout choice_2;

	private int type; // 1是单选，2是多选，3是复选

	private List<String> mAnswers; // 多选的答案

	/**
	 * User picks for the first and second complex gap, filled by complexSwitchChoice and cleared
	 * after each judgement.
	 */
	private List<String> mComplexAnswers1;
	private List<String> mComplexAnswers2;

	private TextView title;

	private String atitle;

	private TextView time_count;

	/**
	 * False while a submit POST is in flight; only the error path sets it back, so a second submit
	 * call is ignored until then.
	 */
	private boolean isConnectFinish = true;

	/**
	 * Set to false by a failed submit so that onRestart does not auto-submit again once the time
	 * is at zero.
	 */
	private boolean isNetGood = true;

	/**
	 * Together with question_number it forms the "group_question" key of
	 * GloableParameters.tpo_repeat_question_id.
	 */
	private int group_name;

	private String from;

	/**
	 * Whether the countdown text is shown; the time_count click toggles it while the time keeps
	 * running.
	 */
	private boolean flag = true;

	private int group_number;

	/**
	 * When non-empty, onRestart only resumes the countdown and skips the zero-time login and
	 * auto-submit path.
	 */
	private String tporepeatreport;

	private JalrodexProgressDialog pd;
	private TextView submit;

	private LinearLayout ll_loading;

	private RelativeLayout tpo_repeat_core_content;

	private SaveScoreRetryView rl_retry;

	private int question_id;
	private int question_number;

	/**
	 * Each message is one countdown tick: it lowers the shared GloableParameters.totalTime by one,
	 * warns at 60 and, at 0, stops the ticks and either sends a guest to login or submits. For
	 * example, with 61 seconds left the next tick makes it 60 and shows the warning.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GloableParameters.totalTime -= 1;

			// The isFinishing and isSubmit checks keep the warning and the auto submit from firing
			// once the page is closing or has already submitted.
			if (GloableParameters.totalTime == 60 && !isFinishing() && !isSubmit) {
				showToast();
			} else if (GloableParameters.totalTime == 0 && !isFinishing() && !isSubmit) {
				TpoRepeatExersiceActivity.this.removeCallbacks();
				if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
					Toast.makeText(TpoRepeatExersiceActivity.this, "请先登录再提交吧！", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(TpoRepeatExersiceActivity.this, LoginActivity.class));
				} else {
					lastItemMorC();
				}

			}
			// The time is still counted while the text is hidden; only the text is blanked.
			if (flag) {
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
			} else {
				time_count.setText("");
			}
		}

	};

	public void showToast() {
		ToastUtil.showExitToast(TpoRepeatExersiceActivity.this, "60秒后将自动提交");
	}

	/**
	 * Draws the question that next() loaded. next() posts it with a one second delay, so the
	 * colours just set by the judging methods stay visible for that second before the new adapter
	 * redraws the rows.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			adapter = new MyAdapter(options);
			lv.setAdapter(adapter);
			// Re-enables the list that bt_next or a single choice tap disabled, so taps count
			// again only for the new question.
			lv.setEnabled(true);
			currentNum.setText((index + 1) + "/" + itemCount);
			// 题目内容
			tporepeat_qs_content.setText(qsContent);
			// 题型判断
			if (type == 1) { // 单选
				half_translate_ll.setVisibility(View.GONE);
				choice_1.setVisibility(View.GONE);
				choice_2.setVisibility(View.GONE);
			} else { // 多选或复选
				// On the last question the bar is hidden, which leaves submit as the way to
				// finish.
				if (index != itemCount - 1) {
					half_translate_ll.setVisibility(View.VISIBLE);
				} else {
					half_translate_ll.setVisibility(View.GONE);
				}
				// type==3是复选
				if (type == 3) {

					choice_1.setVisibility(View.VISIBLE);
					choice_2.setVisibility(View.VISIBLE);
					// 设置文字
					tv1.setText(itemStems.get(0));
					tv2.setText(itemStems.get(1));
					// 适配器
					ComplexChoiceAdapter complexAdapter = new ComplexChoiceAdapter(TpoRepeatExersiceActivity.this);
					gv_choice1.setAdapter(complexAdapter);
					gv_choice2.setAdapter(complexAdapter);
				} else { // 多选题
					choice_1.setVisibility(View.GONE);
					choice_2.setVisibility(View.GONE);
				}
			}

		}
	};

	/**
	 * Sends one tick and reposts itself after 1000 ms, giving a one second countdown. Callers run
	 * removeCallbacks before posting it again so that two chains never tick at the same time.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			TpoRepeatExersiceActivity.this.handler.sendEmptyMessage(0);
			TpoRepeatExersiceActivity.this.handler.postDelayed(TpoRepeatExersiceActivity.this.timeRunnable, 1000);
		}
	};

	/**
	 * Set after onRestart has sent a guest to the login page once at zero time, so coming back
	 * again does not repeat it.
	 */
	private boolean isFirstForceToLogin;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tporead_repeat_exersise);
	}

	private ImageView back;
	private TextView tporepeat_qs_content;

	@Override
	protected void findView() {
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

		// Both gap layouts contain views with the same ids, so the text and the grid are looked up
		// inside each layout rather than in the whole activity.
		tv1 = (TextView) choice_1.findViewById(R.id.tv);
		tv2 = (TextView) choice_2.findViewById(R.id.tv);

		gv_choice1 = (GridView) choice_1.findViewById(R.id.gv_choice);
		gv_choice2 = (GridView) choice_2.findViewById(R.id.gv_choice);

		rl_retry = (SaveScoreRetryView) findViewById(R.id.rl_retry);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		next.setOnClickListener(this);
		time_count.setOnClickListener(this);

		// The list takes single and multiple choice taps and the two grids take complex choice
		// taps; onItemClick dispatches on type.
		lv.setOnItemClickListener(this);
		gv_choice1.setOnItemClickListener(this);
		gv_choice2.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// The url is the GET address of the question group; requestForRepeatUnit appends
		// group_number to it as a query parameter.
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("from");
		atitle = getIntent().getStringExtra("title");
		group_number = getIntent().getIntExtra("group_number", 0);
		tporepeatreport = getIntent().getStringExtra("tporepeatreport");

		title.setText(atitle);

		mAnswers = new ArrayList<String>();
		mComplexAnswers1 = new ArrayList<String>();
		mComplexAnswers2 = new ArrayList<String>();

		pd = new JalrodexProgressDialog(this, "正在提交，请稍后");
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(true);

		requestForRepeatUnit(url);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			showDialog();
			break;
		// 下一题
		case R.id.bt_next:
			// A disabled list means the next question is still waiting in runnable; this guard
			// drops a second tap made within that second.
			if (!lv.isEnabled()) {
				break;
			}
			lv.setEnabled(false);
			if (from.equals("read")) {
				MobclickAgent.onEvent(getApplicationContext(), "阅读刷题", "继续");
			} else {
				MobclickAgent.onEvent(getApplicationContext(), "听力刷题", "继续");
			}
			// Multiple and complex picks are judged only now, when moving on, while single choice
			// was judged at the tap. Clearing the picks after judging starts the next question
			// with nothing selected.
			switch (type) {
			case 2:
				judgeMutiple(); // 多选判断
				mAnswers.clear(); // 每次都需要清空上一次的缓存
				break;
			case 3:
				judgeComplex(); // 复选判断
				mComplexAnswers1.clear();
				mComplexAnswers2.clear();
				break;

			default:
				break;
			}

			// next() reads contents at index + 1, so it relies on the current question not being
			// the last; on the last one the bar holding this button is hidden.
			next();
			break;
		case R.id.submit:
			if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
				startActivity(new Intent(this, LoginActivity.class));
				Toast.makeText(this, "请先登录再提交吧！", Toast.LENGTH_SHORT).show();
			} else {
				// With time left the user confirms first; at zero the page submits straight away.
				if (GloableParameters.totalTime != 0) {
					showPromoteDialog();
				} else {
					lastItemMorC();
				}
			}

			break;
		case R.id.time_count: // 显示或者隐藏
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
	 * 判断当前题目后提交
	 */
	private void lastItemMorC() {
		// Judges the picks still pending on the current question, then submits to the reading or
		// listening address chosen by from. Single choice was judged at the tap, so it submits at
		// once. Multiple and complex submit one second later so the judged colours can be seen.
		// Any other type submits nothing.
		if (from.equals("read")) {
			final Runnable submitRunnable = new Runnable() {

				@Override
				public void run() {
					submit(Constant.TPOREADREPEATSUBMIT);
				}
			};
			switch (type) {
			case 1:
				submit(Constant.TPOREADREPEATSUBMIT);
				break;
			case 2:
				judgeMutiple();
				handler.postDelayed(submitRunnable, 1000);
				break;
			case 3:
				judgeComplex();
				handler.postDelayed(submitRunnable, 1000);
				break;

			default:
				break;
			}
		} else {
			final Runnable submitRunnable = new Runnable() {

				@Override
				public void run() {
					submit(Constant.TPOLISTENREPEATSUBMIT);
				}
			};
			switch (type) {
			case 1:
				submit(Constant.TPOLISTENREPEATSUBMIT);
				break;
			case 2:
				judgeMutiple();
				handler.postDelayed(submitRunnable, 1000);
				break;
			case 3:
				judgeComplex();
				handler.postDelayed(submitRunnable, 1000);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * 提交时的弹窗
	 */
	private void showPromoteDialog() {
		// Pauses the countdown while the dialog is open; cancelling resumes it unless the page has
		// already submitted.
		removeCallbacks();
		MyDialog.showDgLisVocSave(this, "提示", "计时还未结束, 确认提交？", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				lastItemMorC();

			}

		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDialog.dlgHomeWork.cancel();
				if (!isSubmit) {
					// Removing first keeps a second tick chain from starting next to one that is
					// still pending.
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}

	/**
	 * 复选判断
	 */
	private void judgeComplex() {
		// answer holds both gaps separated by "/", and the letters in each gap separated by ",".
		// For example "A,C/B" gives first = [A, C] and second = [B]. Without a "/", second is
		// empty.
		String[] allAnswers = answer.split("/");
		String[] firstAnswers = allAnswers[0].split(",");
		String[] secondAnswers = allAnswers.length > 1 ? allAnswers[1].split(",") : new String[0];
		// 判断对错
		judgeComplexRorW(firstAnswers, secondAnswers, mComplexAnswers1, mComplexAnswers2);
		// 显示UI
		showComplexUI(firstAnswers, secondAnswers);
	}

	/**
	 * 判断对错
	 * 
	 * @param firstAnswers
	 *            第一空的参考答案
	 * @param secondAnswers
	 *            第二空的参考答案
	 * @param mComplexAnswers12
	 *            第一空的用户选择答案
	 * @param mComplexAnswers22
	 *            第二空的用户选择答案
	 */
	private void judgeComplexRorW(String[] firstAnswers, String[] secondAnswers, List<String> mComplexAnswers12,
			List<String> mComplexAnswers22) {
		// Example: reference "A,C/B" with picks [C, A] and [B] gives three true entries, so
		// removeRight runs; picks [A] and [B] fail the size check and the key stays.
		List<Boolean> judgeBooleans = new ArrayList<Boolean>();
		// Each reference letter must be among the picks of its gap, in any order. Any size
		// mismatch leaves the question marked not correct.
		if (firstAnswers.length == mComplexAnswers12.size() && secondAnswers.length == mComplexAnswers22.size()) {
			for (int i = 0; i < firstAnswers.length; i++) {
				if (!mComplexAnswers12.contains(firstAnswers[i])) {
					judgeBooleans.add(false);
				} else {
					judgeBooleans.add(true);
				}
			}
			for (int i = 0; i < secondAnswers.length; i++) {
				if (!mComplexAnswers22.contains(secondAnswers[i])) {
					judgeBooleans.add(false);
				} else {
					judgeBooleans.add(true);
				}
			}

			if (!judgeBooleans.contains(false)) {
				// 表示对
				removeRight();
			}

		}

	}

	/**
	 * 移除对的ID
	 */
	private void removeRight() {
		// The key is built the same way as in requestForRepeatUnit; for example group 3 and
		// question 5 give "3_5". Removing it takes the question out of the wrong list, which
		// raises the rate and drops its id from the POST.
		GloableParameters.tpo_repeat_question_id.remove(group_name + "_" + question_number);
	}

	/**
	 * 复选UI显示
	 * 
	 * @param firstAnswers
	 * @param secondAnswers
	 */
	private void showComplexUI(String[] firstAnswers, String[] secondAnswers) {
		showComplexGapUI(firstAnswers, gv_choice1, mComplexAnswers1);
		showComplexGapUI(secondAnswers, gv_choice2, mComplexAnswers2);

	}

	/**
	 * 显示复选的一个空的UI视图
	 * 
	 * @param gv
	 * @param userAnswers
	 */
	private void showComplexGapUI(String[] answers, GridView gv, List<String> userAnswers) {
		// 先显示参考答案
		for (int i = 0; i < answers.length; i++) {
			// Letters A to G map to grid children 0 to 6. Reference letters get st_unchecked_4
			// first; the second loop then marks only picks outside the reference with
			// st_unchecked_3, so a correct pick keeps the reference colour. Letters outside A to G
			// are skipped.
			if (answers[i].equals("A")) {
				gv.getChildAt(0).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("B")) {
				gv.getChildAt(1).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("C")) {
				gv.getChildAt(2).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("D")) {
				gv.getChildAt(3).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("E")) {
				gv.getChildAt(4).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("F")) {
				gv.getChildAt(5).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers[i].equals("G")) {
				gv.getChildAt(6).findViewById(R.id.tv_complex_choice_item)
						.setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		// 接着显示用户选择的
		for (int i = 0; i < userAnswers.size(); i++) {
			if (!Arrays.asList(answers).contains(userAnswers.get(i))) {
				if (userAnswers.get(i).equals("A")) {
					gv.getChildAt(0).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("B")) {
					gv.getChildAt(1).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("C")) {
					gv.getChildAt(2).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("D")) {
					gv.getChildAt(3).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("E")) {
					gv.getChildAt(4).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("F")) {
					gv.getChildAt(5).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				} else if (userAnswers.get(i).equals("G")) {
					gv.getChildAt(6).findViewById(R.id.tv_complex_choice_item)
							.setBackgroundResource(R.drawable.st_unchecked_3);
				}
			}
		}

	}

	/**
	 * 下一题
	 */
	private void next() {
		// Moves to the following question and copies its fields into the activity state, which the
		// judging methods and runnable then read. The two content classes are read through the
		// same getters.
		index++;

		content = contents.get(index);
		if (content instanceof TpoReadRepeatUnitContent) {
			type = ((TpoReadRepeatUnitContent) content).getType();
			answer = ((TpoReadRepeatUnitContent) content).getAnswer();
			qsContent = ((TpoReadRepeatUnitContent) content).getQuestion_content();
			options = ((TpoReadRepeatUnitContent) content).getOptions();
			itemStems = ((TpoReadRepeatUnitContent) content).getItem_stems();
			group_name = ((TpoReadRepeatUnitContent) content).getGroup_name();
			question_id = ((TpoReadRepeatUnitContent) content).getQuestion_id();
			question_number = ((TpoReadRepeatUnitContent) content).getQuestion_number();

		} else if (content instanceof TpoListenRepeatUnitContent) {
			type = ((TpoListenRepeatUnitContent) content).getType();
			answer = ((TpoListenRepeatUnitContent) content).getAnswer();
			qsContent = ((TpoListenRepeatUnitContent) content).getQuestion_content();
			options = ((TpoListenRepeatUnitContent) content).getOptions();
			itemStems = ((TpoListenRepeatUnitContent) content).getItem_stems();
			group_name = ((TpoListenRepeatUnitContent) content).getGroup_name();
			question_id = ((TpoListenRepeatUnitContent) content).getQuestion_id();
			question_number = ((TpoListenRepeatUnitContent) content).getQuestion_number();
		}

		// The views are updated one second later through runnable; the fields above already hold
		// the new question.
		handler.postDelayed(runnable, 1000);

	}

	/**
	 * 显示加载中
	 */
	private void requestForRepeatUnit(String url) {
		// Hides the question area and the retry view and shows the loading view until the GET for
		// the group returns.
		tpo_repeat_core_content.setVisibility(View.GONE);
		rl_retry.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
				url + "?group_number=" + group_number, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				contents = JsonParseUtils.parseTpoRepeatJsonForUnitContent(response.toString(), from);
				// A failed parse or an empty group shows the retry view and does not start the
				// countdown.
				if (contents == null || contents.isEmpty()) {
					ll_loading.setVisibility(View.GONE);
					rl_retry.setVisibility(View.VISIBLE);
					return;
				}
				itemCount = contents.size();
				// 未做对的题，做对一题移除一题
				GloableParameters.tpo_repeat_question_id.clear();
				for (TpoRepeatUnitContent c : contents) {
					int[] ids = c instanceof TpoReadRepeatUnitContent
							? new int[]{((TpoReadRepeatUnitContent) c).getGroup_name(), ((TpoReadRepeatUnitContent) c).getQuestion_number(), ((TpoReadRepeatUnitContent) c).getQuestion_id()}
							: new int[]{((TpoListenRepeatUnitContent) c).getGroup_name(), ((TpoListenRepeatUnitContent) c).getQuestion_number(), ((TpoListenRepeatUnitContent) c).getQuestion_id()};
					GloableParameters.tpo_repeat_question_id.put(ids[0] + "_" + ids[1], ids[2]);
				}
				try {
					// If total_time is missing, the exception is printed and the previous shared
					// totalTime is kept.
					GloableParameters.totalTime = response.getLong("total_time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The starting time is kept so that submit can send the seconds spent.
				startTime = GloableParameters.totalTime;
				index = -1;
				next();
				ll_loading.setVisibility(View.GONE);
				tpo_repeat_core_content.setVisibility(View.VISIBLE);
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
				// The first tick comes one second after the question area appears.
				handler.postDelayed(timeRunnable, 1000);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ll_loading.setVisibility(View.GONE);
				rl_retry.setVisibility(View.VISIBLE);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return TpoRepeatMainActivity.headers();
			}
		});
	}

	/** 本组开始时的总时长（秒） */
	private long startTime;

	/**
	 * 移除倒计时
	 */
	protected void removeCallbacks() {
		// Only the tick chain is removed; a runnable or submitRunnable that is already posted
		// still runs.
		try {
			this.handler.removeCallbacks(this.timeRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交用户练习数据
	 */
	private void submit(String url) {

		if (from.equals("read")) {
			MobclickAgent.onEvent(getApplicationContext(), "阅读刷题", "提交");
		} else {
			MobclickAgent.onEvent(getApplicationContext(), "听力刷题", "提交");
		}

		// Only one POST can be in flight. The progress dialog is shown and ticking stops while the
		// POST runs.
		if (isConnectFinish) {
			pd.show();
			isConnectFinish = false;
			removeCallbacks();
			JSONObject body = new JSONObject();
			try {
				body.put("group_number", group_number);
				body.put("rate", getRate());
				// Seconds spent, for example starting at 600 with 420 left sends 180.
				body.put("spend_time", startTime - GloableParameters.totalTime);
				// The ids still in the shared map, that is, the questions not judged correct.
				body.put("question_ids", new JSONArray(getIntegerList()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					pd.dismiss();
					// isSubmit is set before leaving, so the dialogs and onRestart do not restart
					// the countdown.
					isSubmit = true;
					Intent intent = new Intent(TpoRepeatExersiceActivity.this, TpoRepeatReportActivity.class);
					intent.putExtra("mContent", response.toString());
					intent.putExtra("fromLorE", "exer");
					intent.putExtra("from", from);
					intent.putExtra("atitle", atitle);
					intent.putExtra("group_number", group_number);
					startActivity(intent);
					finish();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pd.dismiss();
					// Submitting is allowed again, and isNetGood false keeps onRestart from
					// auto-submitting after this failure.
					isConnectFinish = true;
					isNetGood = false;
					ToastUtil.showTimeOut(TpoRepeatExersiceActivity.this);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					return TpoRepeatMainActivity.headers();
				}
			});
		}
	}

	/**
	 * 获取所有的id
	 */
	private List<Integer> getIntegerList() {
		// Collects the question ids stored as the map's values, in the order the key set iterates.
		Set<String> mSet = GloableParameters.tpo_repeat_question_id.keySet();
		List<String> mKeyList = new ArrayList<String>(mSet);
		List<Integer> mValueList = new ArrayList<Integer>();
		for (int i = 0; i < GloableParameters.tpo_repeat_question_id.size(); i++) {
			mValueList.add(GloableParameters.tpo_repeat_question_id.get(mKeyList.get(i)));
		}
		return mValueList;
	}

	/**
	 * 正确率
	 */
	private String getRate() {
		// Share of questions judged correct, as a percentage string. Example: 8 questions with 2
		// still in the map give 6 / 8 = 0.75, which rounds to 0.75 at four places and formats 75
		// as "75.00". A third gives 0.3333 and "33.33".
		int length = GloableParameters.tpo_repeat_question_id.size();
		double result = (double) (itemCount - length) / (double) (itemCount);
		double round = Math.round(result * 10000) / 10000.00;
		DecimalFormat format = new DecimalFormat("#.00");
		String content = format.format(round * 100);
		// 处理
		if (content.endsWith(".00") && !content.equals(".00")) {
			content = (String) content.subSequence(0, content.length() - 3);
		} else if (content.equals(".00")) {
			content = "0";
		} else if (content.startsWith(".")) {
			content = "0" + content;
		}
		return content;
	}

	/**
	 * 选项列表适配器
	 */
	class MyAdapter extends BaseAdapter {

		private Map<Integer, String> options;

		/**
		 * Keeps the map passed in; runnable builds a new adapter for each question.
		 */
		public MyAdapter(Map<Integer, String> options) {
			super();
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(TpoRepeatExersiceActivity.this, R.layout.item_tpo_repeat_choice, null);
				holder.choice_iv = (TextView) convertView.findViewById(R.id.tporead_select);
				holder.option_content = (TextView) convertView.findViewById(R.id.tv_TPOread);
				convertView.setTag(holder);
			}
			// Positions 0 to 6 get the letters A to G; later positions get no letter from here.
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
			default:
				break;

			}
			// Each row is reset to the unselected background, so a recycled view never keeps the
			// colour of an earlier pick.
			holder.choice_iv.setBackgroundResource(R.drawable.st_unchecked_1);
			holder.option_content.setText(options.get(position));
			return convertView;
		}

	}

	class ViewHolder {
		TextView choice_iv;
		TextView option_content;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A single choice is judged on the first tap and the list is disabled, so more taps cannot
		// change the result. On the last question it does not advance and waits for submit.
		if (type == 1) {
			judgeSingle(position);
			lv.setEnabled(false);
			if (index < itemCount - 1) {
				next();
			}
		} else if (type == 2) {

			// Positions 0 to 6 map to the letters A to G; a tap toggles that letter in mAnswers.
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
			// Each grid sits inside its own choice layout, so the parent's id tells which gap's
			// pick list to update.
			RelativeLayout parentRel = (RelativeLayout) parent.getParent();

			switch (parentRel.getId()) {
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
	 * 复选题切换答案
	 * 
	 * @param rel
	 * @param answers
	 * @param str
	 */
	private void complexSwitchChoice(View rel, List<String> answers, String str) {
		// Tapping toggles the letter, so a letter is never stored twice. The list keeps tap order,
		// which judgeComplexRorW does not depend on.
		if (!answers.contains(str)) {
			answers.add(str);
			// st_unchecked_2 marks a picked letter, and st_unchecked_1 restores the unpicked look.
			rel.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			answers.remove(str);
			rel.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_1);
		}

	}

	/**
	 * 多选题切换选项
	 * 
	 * @param view
	 * @param answers
	 * @param str
	 */
	private void mutiSwitchChoice(View view, List<String> answers, String str) {
		// Toggles the letter in answers the way complexSwitchChoice does, colouring the row's
		// letter view st_unchecked_2 when picked and st_unchecked_1 when not.
		if (!answers.contains(str)) {
			answers.add(str);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_2);
		} else {
			answers.remove(str);
			view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_1);
		}
	}

	/**
	 * 判断多选题正误
	 */
	private void judgeMutiple() {
		// Counts the picks that appear in the reference; the question is correct when that count,
		// the reference size and the pick count are all equal. Example: reference "A,C" with picks
		// [C, A] gives 2, 2 and 2, so it is correct. Picks [A] give 1 and fail, and picks [A, C,
		// D] give 2 hits against 3 picks and fail.
		List<String> answers = new ArrayList<String>();
		List<Boolean> booleans = new ArrayList<Boolean>();
		String[] allAnswers = answer.split(",");
		for (int i = 0; i < allAnswers.length; i++) {
			answers.add(allAnswers[i]);
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if (answers.contains(mAnswers.get(i))) {
				booleans.add(true);
			}
		}
		if (booleans.size() == answers.size() && answers.size() == mAnswers.size()) {
			// 表示对
			removeRight();
		}
		// 显示对错
		showMutiUI(answers);

	}

	/**
	 * 多选题显示对错
	 * 
	 * @param answers
	 */
	private void showMutiUI(List<String> answers) {
		// Reference letters get st_unchecked_4 first. The second loop marks only picks outside the
		// reference with st_unchecked_3, so a correct pick keeps the reference colour. Letters A
		// to G map to list children 0 to 6.
		for (int i = 0; i < answers.size(); i++) {
			if (answers.get(i).equals("A")) {
				lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("B")) {
				lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("C")) {
				lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("D")) {
				lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("E")) {
				lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("F")) {
				lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			} else if (answers.get(i).equals("G")) {
				lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			}
		}
		for (int i = 0; i < mAnswers.size(); i++) {
			if (!answers.contains(mAnswers.get(i))) {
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
	 * 单选判断正误
	 * 
	 * @param i
	 */
	private void judgeSingle(int i) {
		// Only the answers A to D are checked against the tapped position. A match marks that row
		// with st_unchecked_4 and removes the key. A miss marks the correct row with
		// st_unchecked_4 and the tapped row with st_unchecked_3. A reference outside A to D marks
		// nothing and leaves the question counted wrong.
		String judgeAnswer = answer.trim();
		if (judgeAnswer.equals("A") && i == 0) {
			lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (judgeAnswer.equals("B") && i == 1) {
			lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (judgeAnswer.equals("C") && i == 2) {
			lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else if (judgeAnswer.equals("D") && i == 3) {
			lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
			removeRight();
		} else { // 做错了
			if (judgeAnswer.equals("A") && i != 0) {
				lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(i).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if (judgeAnswer.equals("B") && i != 1) {
				lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(i).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if (judgeAnswer.equals("C") && i != 2) {
				lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(i).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			} else if (judgeAnswer.equals("D") && i != 3) {
				lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
				lv.getChildAt(i).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
			}
		}

	}

	@Override
	protected void onRestart() {
		// Coming back to the page, for example from the login page, resumes the countdown unless
		// the page has already submitted. With a non-empty tporepeatreport it only resumes.
		// Otherwise, at zero time it shows zero and then either sends a guest to login once or
		// auto-submits, unless the last submit failed.
		super.onRestart();
		if (!isSubmit) {
			if (TextUtils.isEmpty(tporepeatreport)) {
				if (GloableParameters.totalTime > 0) {
					handler.postDelayed(timeRunnable, 1000);
				} else {
					time_count.setText("00:00:00");
					if (!isFirstForceToLogin) {
						if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
							Toast.makeText(TpoRepeatExersiceActivity.this, "请先登录再提交吧！", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(TpoRepeatExersiceActivity.this, LoginActivity.class));
							isFirstForceToLogin = true;
						} else {
							if (isNetGood) {
								if (from.equals("read")) {
									submit(Constant.TPOREADREPEATSUBMIT);
								} else {
									submit(Constant.TPOLISTENREPEATSUBMIT);
								}
							}
						}
					}
				}
			} else {
				handler.postDelayed(timeRunnable, 1000);
			}
		}
	}

	@Override
	protected void onStop() {
		// Ticks stop while the page is not visible, so the time is not counted down in the
		// background; onRestart posts them again.
		removeCallbacks();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 keeps a held key from opening the dialog repeatedly. Back is consumed
		// here, so the base class's back handling does not finish the page past the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				showDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出做题页的确认弹窗
	 */
	private void showDialog() {
		// Pauses the countdown while the exit dialog is open. Confirming closes the page, and
		// cancelling resumes the countdown unless the page has already submitted.
		removeCallbacks();
		MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				MyDialog.dlgHomeWork.cancel();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDialog.dlgHomeWork.cancel();
				if (!isSubmit) {
					removeCallbacks();
					handler.postDelayed(timeRunnable, 1000);
				}
			}
		});
	}

}
