/*
 * Shows one four-option vocabulary question taken from GloableParameters.wordsAllList at a given
 * index. On the first tap it colours both the chosen option and the correct one. One second later
 * it either scrolls the exercise activity to the next page or, at index 99, reveals the ll_right
 * panel. Wrong picks go into shared GloableParameters collections (vocabularyMap, vocabularyList,
 * wordsInfoList). The submit button turns wordsInfoList into a score and a list of wrong question
 * ids, posts them with Volley, and on success opens BaofenVocabularyReport and posts a DealEntity
 * on EventBus.
 */
package com.alnoria.toefl.baofen.read.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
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
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.entity.BFVocabularyResultEntity;
import com.alnoria.toefl.entity.DealEntity;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomDialog;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaofenVocabularyWordView implements View.OnClickListener {

	private static final String TAG = "VocabularyWordView";
	private LinearLayout ll_a;
	private LinearLayout ll_b;
	private LinearLayout ll_c;
	private LinearLayout ll_d;
	private TextView vocabulary_tv_a;
	private TextView vocabulary_tv_c;
	private TextView vocabulary_tv_b;
	private TextView vocabulary_tv_d;
	private String selectAnswer;
	private String answer;
	private TextView submit;
	private long totalTime;
	private RequestQueue requestQueue;
	private CustomDialog dialog;
	private List<WordsInfo> list = new ArrayList<WordsInfo>();
	private List<WordsInfo> resetList = new ArrayList<WordsInfo>();
	private LinearLayout ll_right;
	private View vocabularyWordView;
	private TextView tv_a_btn;
	private TextView tv_b_btn;
	private TextView tv_c_btn;
	private TextView tv_d_btn;
	private Context mContext;
	private int unitSqe;
	private int dateSeq;
	private int groupID;
	private int index;
	private int userPlanId;
	private String wordsGroup;

	/**
	 * initView must run before onClick, because the listener registration uses the views that
	 * initView finds. The index must be valid in wordsAllList, and that entry must hold at least
	 * four options, or the get calls throw.
	 */
	public BaofenVocabularyWordView(Context context, int index,
			String wordsGroup, int userPlanId, int dateSeq, int groupID,
			int unitSqe) {
		mContext = context;
		this.userPlanId = userPlanId;
		this.dateSeq = dateSeq;
		this.groupID = groupID;
		this.index = index;
		this.wordsGroup = wordsGroup;
		this.unitSqe = unitSqe;
		initView();
		onClick();
	}

	public View getView() {
		return vocabularyWordView;
	}

	private void initView() {
		vocabularyWordView = View.inflate(mContext,
				R.layout.baofen_vocabulary_word_layout, null);

		ll_a = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a);
		ll_b = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b);
		ll_c = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c);
		ll_d = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d);
		tv_a_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_a_btn);
		tv_b_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_b_btn);
		tv_c_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_c_btn);
		tv_d_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_d_btn);

		vocabulary_tv_a = (TextView) vocabularyWordView
				.findViewById(R.id.vocabulary_tv_a);
		vocabulary_tv_b = (TextView) vocabularyWordView
				.findViewById(R.id.vocabulary_tv_b);
		vocabulary_tv_c = (TextView) vocabularyWordView
				.findViewById(R.id.vocabulary_tv_c);
		vocabulary_tv_d = (TextView) vocabularyWordView
				.findViewById(R.id.vocabulary_tv_d);

		ll_right = (LinearLayout) vocabularyWordView
				.findViewById(R.id.ll_right);
		submit = (TextView) vocabularyWordView.findViewById(R.id.submit);
		// 拿到答案

		answer = GloableParameters.wordsAllList.get(index).getValue();
		// 拿到选项内容

		String selectA = GloableParameters.wordsAllList.get(index).getList().get(0);
		String selectB = GloableParameters.wordsAllList.get(index).getList().get(1);
		String selectC = GloableParameters.wordsAllList.get(index).getList().get(2);
		String selectD = GloableParameters.wordsAllList.get(index).getList().get(3);

		// Each option text is set only when it is non-null, so a null option keeps whatever text
		// the layout gives it.
		if (selectA != null)
			vocabulary_tv_a.setText(selectA);
		if (selectB != null)
			vocabulary_tv_b.setText(selectB);
		if (selectC != null)
			vocabulary_tv_c.setText(selectC);
		if (selectD != null)
			vocabulary_tv_d.setText(selectD);

		// The app-wide queue is kept here so commitVocabularyResult can add its POST later.
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
	}

	private void onClick() {
		submit.setOnClickListener(this);
		ll_a.setOnClickListener(this);
		ll_b.setOnClickListener(this);
		ll_c.setOnClickListener(this);
		ll_d.setOnClickListener(this);
	}

	/**
	 * Holds the index of the question already answered. It starts at -1, so the first tap always
	 * gets through. onClick always passes this view's own index, so every later tap returns early
	 * in dealonclick.
	 */
	private int flag_index = -1;

	private void dealonclick(String selectAns, int flagIndex) {

		// 同一题只响应一次选择
		if (flag_index == flagIndex)
			return;
		flag_index = flagIndex;

		// Disabling the four option rows also stops further taps from reaching this method.
		ll_a.setEnabled(false);
		ll_b.setEnabled(false);
		ll_c.setEnabled(false);
		ll_d.setEnabled(false);

		// The worker only sleeps, then hands off to nextWordHandler, so the page change runs on the
		// thread that built this view. The pause keeps the colours visible before moving on.
		new Thread() {
			public void run() {
				SystemClock.sleep(1000);
				nextWordHandler.sendEmptyMessage(0);
			};
		}.start();

		// The stored answer letter is compared with the tapped letter, so answer must be non-null
		// here. Example: at index 5 with answer "B" and a tap on "C", vocabularyMap gets 5 → "C"
		// unless 5 is already a key, and vocabularyList gets "5". Word 5 of the activity's list is
		// then flagged "0" and added to wordsInfoList unless an equal entry is already there.
		selectAnswer = selectAns;
		// 做出选择
		if (!answer.equals(selectAnswer)) {
			// 添加选项
			if (!GloableParameters.vocabularyMap.containsKey(index)) {
				// 表示内部没有该选项
				GloableParameters.vocabularyMap.put(index, selectAnswer);
			}

			// 记录答错的题
			GloableParameters.vocabularyList.add(index + "");

			// 记录错词
			WordsInfo wordInfo = BaofenVocabularyExerciseActivity.getInstance().getList()
					.get(index);

			wordInfo.setFlag("0");

			if (!GloableParameters.wordsInfoList.contains(wordInfo))
				GloableParameters.wordsInfoList.add(wordInfo);

		}

		// The colours are drawn at once, while the worker thread is still sleeping.
		setChooseBtn(selectAns);

	}

	Handler nextWordHandler = new Handler() {
		public void handleMessage(Message msg) {
			// At index 99 the ll_right panel is shown instead of scrolling, so this page stays on
			// screen; any other index asks the activity to scroll on.
			if (index == 99) {
				ll_right.setVisibility(View.VISIBLE);
			} else {

				BaofenVocabularyExerciseActivity.getInstance().setScoller();
			}
		};
	};

	// 根据选择的答案改变按钮颜色
	private void setChooseBtn(String answer_select) {

		// 标记所选答案
		if ("A".equals(answer_select)) {

			// The tapped letter is painted with st_unchecked_3 first and the correct letter with
			// st_unchecked_4 after it. When they match, the later call wins: a tap on "B" with
			// answer "B" leaves B in the correct style. A letter outside A–D matches no branch and
			// changes nothing.
			tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("B".equals(answer_select)) {

			tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("C".equals(answer_select)) {


			tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("D".equals(answer_select)) {

			tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		// 绘制正确答案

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

	// 提交词汇成绩

	private void commitVocabularyResult() {

		// The wait dialog casts mContext to Activity, so this view must be built with an Activity
		// context. Both response listeners hide the dialog again.
		MyProgressDialog.waitFor("提交成绩中，请稍候！", (Activity) mContext);
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userPlanId", userPlanId + "");
		map.put("dateSeq", dateSeq + "");
		// The score is 100 minus the number of recorded wrong words; 3 entries give "97". The
		// subtraction happens before the string concatenation.
		map.put("rate", 100 - GloableParameters.wordsInfoList.size() + "");// 分数
		map.put("groupId", groupID + "");
		// spendTime sends GloableParameters.startTime exactly as it is stored.
		map.put("spendTime", GloableParameters.startTime + "");

		StringBuilder strs = new StringBuilder();
		// 错题的题目 id，以逗号分隔
		for (int z = 0; z < GloableParameters.wordsInfoList.size(); z++) {
			// Every id is followed by a comma: ids 12 and 34 give "12,34,", and an empty list
			// gives "".
			strs.append(GloableParameters.wordsInfoList.get(z).getQuestionId() + ",");
		}

		map.put("questionResult", strs.toString());

		// The JSONObject is built from a String map, so every field, numbers included, is sent as
		// a JSON string.
		final JSONObject jsonObject = new JSONObject(map);

		JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
				Constant.VOCABULARY_POST, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 解析Json数据
						try {
							int status = response.getInt("status");
							if (status == 0) {

								try {
									// The history insert has its own try, so a failure only prints
									// a stack trace and the report still opens.
									HistoryDao dao = new HistoryDao(mContext);

									dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "阅读词汇",
											"第" + wordsGroup + 1 + "组");

								} catch (Exception e) {
									e.printStackTrace();
								}

								// 根据状态码解析数据
								BFVocabularyResultEntity entity = new Gson().fromJson(response.toString(),
										BFVocabularyResultEntity.class);
								// The report receives the same 100-minus-wrong-count rate,
								// recomputed from wordsInfoList, along with the group values this
								// view was built with and the parsed result.
								Intent intent = new Intent(mContext, BaofenVocabularyReport.class);

								intent.putExtra("vaca_answer_flag", 0);

								intent.putExtra("vocabularyIndex", wordsGroup);
								intent.putExtra("vocabularySqe", unitSqe);
								intent.putExtra("vocabularyId", groupID);
								intent.putExtra("rate", 100 - GloableParameters.wordsInfoList.size());
								intent.putExtra("dateSeq", dateSeq);
								intent.putExtra("info", entity.getResult());

								mContext.startActivity(intent);

								// The DealEntity with status 1 is posted after the report activity
								// is started, for any EventBus subscriber.
								DealEntity dealEntity = new DealEntity();
								dealEntity.setStatus(1);
								EventBus.getDefault().post(dealEntity);

							} else {
								// A non-zero status shows the server's message field as a toast.
								ToastUtil.showToast(mContext, response.getString("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs after the try/catch, so the dialog is hidden on success, on a
						// non-zero status and on a JSON parse error.
						MyProgressDialog.hitePD();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						ToastUtil.showToast(mContext, "当前无网络或者网络不给力，请检查网络或稍候再试");
						MyProgressDialog.hitePD();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Every attempt, including a retry, carries the user's token and the fromType
				// header.
				Map<String, String> map = new HashMap<String, String>();
				// 发送token
				map.put("token", GloableParameters.userInfo.getToken());
				// 来自android
				map.put("fromType", "android");
				return map;

			}
		};
		// 设置超时时间
		objectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		requestQueue.add(objectRequest);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_a:

			// Each option passes this view's own index, which is what makes the flag_index guard
			// block repeat taps.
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
			// The activity's timer is flagged and its callbacks are removed before the login
			// check, so the timer stops even when the user is sent to log in.
			BaofenVocabularyExerciseActivity.getInstance().timeIsFlag = true;
			BaofenVocabularyExerciseActivity.getInstance().removeCallbacks();

			// 未登录时跳转登录页
			if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
				mContext.startActivity(
						new Intent(mContext, LoginActivity.class));
				return;
			}

			totalTime = GloableParameters.startTime;

			commitVocabularyResult();

			break;

		default:
			break;
		}
	}

}
