/*
 * Shows a grid of memory-reproduction questions fetched from the server and opens the right screen
 * for a tapped one. Each time the screen becomes visible, requestMemory fetches the list, stores
 * it in mQuestions and in the shared MemoryQuestionRepository, and switches between spinner, grid
 * and no-network warning. A tap first checks the lock against the current question id from the
 * last response. It then fetches that question's detail and opens either its evaluation report or
 * its exercise.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.entity.MemoryQuestionInfo;
import com.alnoria.toefl.entity.MemoryQuestions;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.MemoryQuestionListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class MemoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "MemoryActivity";

	/**
	 * Last list response; set only in the success callback. onItemClick reads its current question
	 * id, and the grid only becomes visible after this is set.
	 */
	private MemoryQuestions mQuestions;

	/**
	 * Created on the first successful load and reused afterwards, so the grid keeps one adapter
	 * across reloads.
	 */
	private MemoryQuestionListAdapter mAdapter;
	private List<MemoryQuestionInfo> mQuestionList;

	private ImageView memory_iv_back, iv_bangdan;
	private GridView memory_lv;
	private ProgressBar wait;
	private LinearLayout no_wifi_warning;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_memory);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refetches on every onStart, so coming back from another screen shows the server's latest
		// list and current question id.
		requestMemory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the item from the adapter, so it matches what the grid shows rather than an index
		// into mQuestionList.
		MemoryQuestionInfo targetQuestion = (MemoryQuestionInfo)
				parent.getAdapter().getItem(position);
		// A locked question stops here with the unlock dialog; no analytics event is sent and no
		// request is made.
		if (!MemoryQuestionRepository.isUnlocked(targetQuestion, mQuestions.getCurrent_question_id())) {
			DialogHelper.showUnlockAllQuestionsDialog(this, getString(R.string.msg_locked_memory_question));
			return;
		}

		// The event label uses the 1-based position, e.g. position 0 is reported as question 1.
		MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "第"+(position+1)+"题");

		startNextActivity(targetQuestion);
	}

	private void startNextActivity(final MemoryQuestionInfo question) {
		// Modal dialog that blocks further taps; both callbacks dismiss it before doing anything
		// else.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "正在加载，请稍候...");
		ServiceApi.getInstance()
				.getServiceContract(MemoryQuestionServiceContract.class)
				.getQuestionDetail(question.id, new retrofit.Callback<MemoryQuestionDetail>() {
					@Override
					public void failure(RetrofitError error) {
						dialog.dismiss();

						String errorMsg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
						ToastUtil.show(MemoryActivity.this, errorMsg);
					}

					@Override
					public void success(MemoryQuestionDetail questionDetail, Response response) {
						dialog.dismiss();

						// A question counts as answered only if it is an article exercise and its
						// answer content is non-null: then its report opens, else its detail.
						boolean hasAnswer = questionDetail.getIs_article_exercise() &&
								questionDetail.getAnswer_content() != null;
						if (hasAnswer) {
							// The report is built from the server's stored result. The trailing
							// true, 0, "", 0 mean no custom exercise id, no origin name and no
							// plan day, unlike the exercise screen's own call.
							MemoryQuestionRepository.startEvaluationReportActivity(MemoryActivity.this, new MemoryReportInfo(question.id,
									questionDetail.getQuestion_rate(), questionDetail.getAvg_speed(), questionDetail.getGroup_level(),
									questionDetail.isLookAnswer(), true, false,
									questionDetail.getAnswer_content(), 
									questionDetail.getCompleteEnglishDocument("\n"),
									"", true), true, 0, "", 0);
						} else {
							// Unanswered questions open the exercise with the same empty defaults
							// for custom exercise id, origin name and plan day.
							MemoryQuestionRepository.startQuestionDetailActivity(MemoryActivity.this, question.id, 0, "", 0);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.memory_iv_back:
			finish();
			break;
		
		case R.id.iv_bangdan:
			intent = new Intent(this, PaihangbanActivity.class);
			// Fixed module id handed to the leaderboard screen.
			intent.putExtra(PaihangbanActivity.MODULEID, 61);
			startActivity(intent);
			break;
			
		case R.id.no_wifi_warning:
			// The no-network warning is itself the retry button; it is only visible after a failed
			// load.
			requestMemory();
			break;
		}

	}

	@Override
	protected void findView() {
		memory_iv_back = (ImageView) findViewById(R.id.memory_iv_back);
		memory_lv = (GridView) findViewById(R.id.memory_lv);
		wait = (ProgressBar) findViewById(R.id.wait);
		no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
		iv_bangdan = (ImageView) findViewById(R.id.iv_bangdan);
	}

	@Override
	protected void setListener() {
		memory_iv_back.setOnClickListener(this);
		no_wifi_warning.setOnClickListener(this);
		memory_lv.setOnItemClickListener(this);
		iv_bangdan.setOnClickListener(this);
	}

	@Override
	protected void init() {
		setName(TAG);
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void setLeaderBoardVisibility(boolean visible) {
		iv_bangdan.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void requestMemory() {
		// Before each request only the spinner is visible, and the leaderboard icon stays hidden
		// until a load succeeds.
		wait.setVisibility(View.VISIBLE);
		memory_lv.setVisibility(View.GONE);
		no_wifi_warning.setVisibility(View.GONE);
		setLeaderBoardVisibility(false);

		ServiceApi.getInstance().getServiceContract(MemoryQuestionServiceContract.class)
				.getQuestionList(GloableParameters.userInfo.getToken(), 3,
						new retrofit.Callback<MemoryQuestions>() {
							@Override
							public void failure(RetrofitError error) {
								String errorMsg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
								ToastUtil.show(MemoryActivity.this, errorMsg);
								// On failure the grid stays hidden and the tappable warning is
								// shown, so the user can retry.
								wait.setVisibility(View.GONE);
								memory_lv.setVisibility(View.GONE);
								no_wifi_warning.setVisibility(View.VISIBLE);
								setLeaderBoardVisibility(false);
							}

							@Override
							public void success(MemoryQuestions
														memoryQuestions, Response response) {
								mQuestions = memoryQuestions;
								mQuestionList = mQuestions.getReproduction_questions();

								// Stores the response in the repository's shared instance
								// alongside this activity's own copy.
								MemoryQuestionRepository.getInstance().cacheQuestions(mQuestions);

								if (mAdapter == null) {
									mAdapter = new MemoryQuestionListAdapter
											(MemoryActivity.this, mQuestionList,
													mQuestions.getCurrent_question_id());
									memory_lv.setAdapter(mAdapter);
								} else {
									// Later loads swap in the new list and current id and notify
									// the grid, so lock states redraw without a new adapter.
									mAdapter.setQuestionList(mQuestionList, 
											mQuestions.getCurrent_question_id());
									mAdapter.notifyDataSetChanged();
								}
								wait.setVisibility(View.GONE);
								memory_lv.setVisibility(View.VISIBLE);
								no_wifi_warning.setVisibility(View.GONE);
								setLeaderBoardVisibility(true);
							}
						});
	}

}
