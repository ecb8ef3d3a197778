/*
 * Builds and drives one four-choice vocabulary question page. The constructor inflates the layout,
 * fills the option texts from the question at `index` in VocabularyViewPage's shared list, and
 * routes every click back to this object. Picking an option locks the options, records a wrong
 * pick in the shared GloableParameters collections and colours the options. After one second it
 * either advances the pager or, on the last question, reveals the submit area. Submitting posts
 * the accuracy rate, time and first wrong answers as JSON, then opens the wrong-word screen and
 * finishes the pager; the group id, question id, origin name and source setters feed that screen's
 * Intent, so they need to be set before submit is tapped.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.vocabulary.VocabularyMain;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomDialog;
import com.alnoria.toefl.widgets.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词汇单个题目类
 */
public class VocabularyWordView implements View.OnClickListener {
	private static final String TAG = "VocabularyWordView";

	private Context mContext;
	private TextView tv_a_btn, tv_b_btn, tv_c_btn, tv_d_btn;
	private TextView vocabulary_tv_a, vocabulary_tv_b, vocabulary_tv_c, vocabulary_tv_d;
	private LinearLayout ll_a, ll_b, ll_c, ll_d, ll_right;
	private View vocabularyWordView;
	private List<WordsInfo> list = new ArrayList<WordsInfo>();
	private List<WordsInfo> resetList = new ArrayList<WordsInfo>();
	private boolean clickable = false;

	private int index;
	/**
	 * Option letter "A" to "D" taken from the question's value; a pick is judged by comparing it
	 * with the letter passed to dealonclick.
	 */
	private String answer;// 答案
	private String selectAnswer;// 用户的选择答案
	private TextView submit;
	private String sequenceNumber;
	private String groupId;
	private String wordsGroup;// 词汇组索引
	private String questionId;
	private String originName;
	/**
	 * Copied from GloableParameters.startTime when submit is tapped and sent as spend_time.
	 */
	private long totalTime;// 所用时间
	private int id;// 套卷具体试卷id
	private CustomDialog dialog;

	private View v_ine;

	protected String OriginName;

	/**
	 * Starts at -1 so the first pick on any question passes the guard in dealonclick; afterwards
	 * it holds this view's index and later picks are ignored.
	 */
	private int flag_index = -1;
	protected int from;// 当前界面来源
	protected String sequence_number;// 套卷每套试卷的id

	/**
	 * initView reads the shared list at once, so VocabularyViewPage must already hold at least
	 * index + 1 questions, each with four options, or get() throws.
	 */
	public VocabularyWordView(Context context, int index, String wordsGroup, String sequence_number) {
		this.mContext = context;
		this.index = index;
		this.sequenceNumber = sequence_number;
		this.wordsGroup = wordsGroup;
		initView();
		onClick();
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setSequence_number(String sequence_number) {
		this.sequence_number = sequence_number;
	}

	public View getView() {
		return vocabularyWordView;
	}

	private void initView() {
		vocabularyWordView = View.inflate(mContext, R.layout.vocabulary_word_layout, null);
		ll_a = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a);
		ll_b = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b);
		ll_c = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c);
		ll_d = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d);
		tv_a_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_a_btn);
		tv_b_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_b_btn);
		tv_c_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_c_btn);
		tv_d_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_d_btn);
		vocabulary_tv_a = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_a);
		vocabulary_tv_b = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_b);
		vocabulary_tv_c = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_c);
		vocabulary_tv_d = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_d);
		ll_right = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_right);

		v_ine = vocabularyWordView.findViewById(R.id.v_line);

		submit = (TextView) vocabularyWordView.findViewById(R.id.submit);

		int prompt_id = index;

		String question = VocabularyViewPage.getInstance().getList().get(index).getPrompt();
		answer = VocabularyViewPage.getInstance().getList().get(index).getValue();
		String answerA = VocabularyViewPage.getInstance().getList().get(index).getList().get(0);
		String answerB = VocabularyViewPage.getInstance().getList().get(index).getList().get(1);
		String answerC = VocabularyViewPage.getInstance().getList().get(index).getList().get(2);
		String answerD = VocabularyViewPage.getInstance().getList().get(index).getList().get(3);

		// A null option leaves the layout's own text in place.
		if (null != answerA) {
			vocabulary_tv_a.setText(answerA);
		}

		if (null != answerB) {
			vocabulary_tv_b.setText(answerB);
		}

		if (null != answerC) {
			vocabulary_tv_c.setText(answerC);
		}

		if (null != answerD) {
			vocabulary_tv_d.setText(answerD);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so messages
	 * sent from the sleeper thread are handled there. Example: with 20 questions in
	 * wordsAllList_ll, index 19 shows ll_right and the divider instead of scrolling to a next
	 * page.
	 */
	Handler nextWordHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (index == GloableParameters.wordsAllList_ll.size() - 1) {
				ll_right.setVisibility(View.VISIBLE);
				v_ine.setVisibility(View.VISIBLE);
			} else {
				VocabularyViewPage.getInstance().setScoller();
			}
		};
	};

	private void onClick() {
		submit.setOnClickListener(this);
		ll_a.setOnClickListener(this);
		ll_b.setOnClickListener(this);
		ll_c.setOnClickListener(this);
		ll_d.setOnClickListener(this);

	}

	/**
	 * 处理单选题的点击事件 更新集合 跳转到错误
	 * 
	 * @param select
	 *            选择的选项
	 * @param index2
	 *            题号
	 */
	private void dealonclick(String select, int index2) {
		// index2 is always this view's index, so after the first pick every later click returns
		// here, alongside the options being disabled.
		if (flag_index == index2) {
			return;
		} else {
			flag_index = index2;
		}
		ll_a.setEnabled(false);
		ll_b.setEnabled(false);
		ll_c.setEnabled(false);
		ll_d.setEnabled(false);
		// Sleeping on a worker thread keeps the UI responsive for one second so the colours are
		// seen; the view change is posted back through the handler because views must be touched
		// on their own thread.
		new Thread() {
			public void run() {
				SystemClock.sleep(1000);
				nextWordHandler.sendEmptyMessage(0);
			};
		}.start();
		selectAnswer = select;

		// A correct pick changes no shared state. For a wrong pick, vocabularyMap keeps only the
		// first letter per question index, and the question is flagged "0" and added to
		// wordsInfoList once. The size of wordsInfoList later serves as the wrong count.
		if (!answer.equals(selectAnswer)) {
			if (!GloableParameters.vocabularyMap.containsKey(index)) {
				GloableParameters.vocabularyMap.put(index, selectAnswer);
			}
			GloableParameters.vocabularyList.add(index + "");
			WordsInfo wArrayList = VocabularyViewPage.getInstance().getList().get(index);
			wArrayList.setFlag("0");
			if (!GloableParameters.wordsInfoList.contains(wArrayList)) {
				GloableParameters.wordsInfoList.add(wArrayList);
			}
		}
		setChooseBtn(select);

	}

	/**
	 * 设置对应选项卡片变色
	 * 
	 * @param select
	 *            用户选择项
	 */
	private void setChooseBtn(String select) {
		// 设置用户选择样式
		if ("A".equals(select)) {
			tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("B".equals(select)) {
			tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("C".equals(select)) {
			tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("D".equals(select)) {
			tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		// 设置正确答案样式
		if ("A".equals(answer)) {
			tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_4);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("B".equals(answer)) {
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_4);
		} else if ("C".equals(answer)) {
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_4);
		} else if ("D".equals(answer)) {
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_4);
		}
	}

	/**
	 * 提交结果
	 */
	private void commitVocabularyResult() {
		MyProgressDialog.waitFor("提交成绩中，请稍候！", (Activity) mContext); // 等待动画
		// Example: 20 questions with 5 wrong gives (20 - 5) / 20 = 0.75, sent as "0.75"; with 0
		// questions the float division yields "NaN".
		int wrongCount = GloableParameters.wordsInfoList.size();
		int totalCount = GloableParameters.wordsAllList_ll.size();

		String vo_level = String.valueOf((float) (totalCount - wrongCount) / totalCount);
		JSONObject body = new JSONObject();
		try {
			body.put("sequence_number", sequenceNumber);
			body.put("rate", vo_level);
			body.put("spend_time", totalTime);
			// 错词：题目 id 和第一次选的答案
			JSONArray wrong = new JSONArray();
			// Each key is a question index, used to fetch question_id from wordsAllList_ll, so
			// keys must be valid positions there; the value is the first wrong letter.
			for (Map.Entry<Integer, String> entry : GloableParameters.vocabularyMap.entrySet()) {
				wrong.put(new JSONObject().put("question_id", GloableParameters.wordsAllList_ll.get(entry.getKey()).getQuestionId())
						.put("answer", entry.getValue()));
			}
			body.put("wrong_results", wrong);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constant.VOCABULARY_RESULT, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						MyProgressDialog.hitePD();
						// opt* reads turn missing response fields into "" or false rather than
						// throwing.
						executeJumpData(response.optString("avg_speed"), response.optString("group_level"),
								response.optBoolean("is_reward_coupon"), response.optString("rate"));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the progress dialog is hidden and the user stays on the page;
						// nothing is retried.
						ToastUtil.showToast(mContext, "当前无网络或者网络不给力，请检查网络或稍候再试");
						MyProgressDialog.hitePD();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// 发送token
				map.put("token", GloableParameters.userInfo.getToken());
				return map;
			}
		};
		GlobalApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 提交答案 跳转至错词界面
	 * 
	 * @param levelRatio
	 * @param param2
	 * @param is_reward_coupon
	 */
	private void executeJumpData(String levelRatio, String param2, boolean is_reward_coupon, String rate) {

		try {
			// Any failure writing history is swallowed so the result screen still opens.
			VocabularyMain.getHistory().add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "阅读词汇",
					"第" + wordsGroup + "1组");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: wordsGroup "3" sets "voca_3", and also "voca_sus3" when no word was answered
		// wrong.
		ToolsPreferences.setPreferences("voca_" + wordsGroup, true);
		if (GloableParameters.wordsInfoList != null) {
			if (GloableParameters.wordsInfoList.size() == 0) {
				ToolsPreferences.setPreferences("voca_sus" + wordsGroup, true);
			}
		}

		Intent intent = new Intent(mContext, VocabularyExerAnswer.class);
		intent.putExtra("vaca_answer_flag", 0);
		intent.putExtra("vocabularyIndex", wordsGroup);
		intent.putExtra("speed", levelRatio);
		intent.putExtra("group_level", param2);// 等级
		intent.putExtra("is_reward_coupon", is_reward_coupon);
		intent.putExtra("vocabularyStatus", 0);// 表示从答题界面跳转到错词界面
		intent.putExtra("vocabularyIndex", wordsGroup);// 表示组别
		intent.putExtra("group_id", groupId);// 词汇组别id
		intent.putExtra("sequence_number", sequenceNumber);
		intent.putExtra("questions_id", questionId);
		intent.putExtra("OriginName", originName);
		intent.putExtra("rate", rate);
		intent.putExtra("from", from);// 表示当前界面来源

		mContext.startActivity(intent);
		// The pager is finished after the result screen is started, so going back does not return
		// to the answered questions.
		VocabularyViewPage.getInstance().finish();
	}

	private void showRepeatDialog() {
		dialog = new CustomDialog(mContext, R.style.TANUNCStyle);
		dialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(mContext, R.layout.dialog_nickname_layout, null);

		TextView test_no = (TextView) view.findViewById(R.id.test_no);
		TextView test_yes = (TextView) view.findViewById(R.id.test_yes);
		TextView test_tv_description = (TextView) view.findViewById(R.id.dialog_nickname_tv_description);
		test_tv_description.setVisibility(View.VISIBLE);
		EditText description = (EditText) view.findViewById(R.id.dialog_nickname_description);
		description.setVisibility(View.GONE);
		test_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field lets a later call build a fresh dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
					dialog = null;
				}
			}
		});

		test_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the pager's pending callbacks before posting, in the same order the submit
				// button uses.
				VocabularyViewPage.getInstance().removeCallbacks();
				commitVocabularyResult();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_a:
			dealonclick("A", index);
			break;
		case R.id.ll_b:
			dealonclick("B", index);
			break;
		case R.id.ll_c:
			dealonclick("C", index);
			break;
		case R.id.ll_d:
			dealonclick("D", index);
			break;
		case R.id.submit:
			// Timing is stopped before the login check, so it also stops when the user is sent to
			// log in instead of submitting.
			VocabularyViewPage.getInstance().timeIsFlag = true;
			VocabularyViewPage.getInstance().removeCallbacks();
			// A token equal to Constant.NOT_LOGIN marks a user who has not logged in; no result is
			// posted for them.
			if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
				// 跳转至登陆界面
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			} else {
				totalTime = GloableParameters.startTime;
				commitVocabularyResult();
			}

			break;
		default:
			break;
		}

	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

}
