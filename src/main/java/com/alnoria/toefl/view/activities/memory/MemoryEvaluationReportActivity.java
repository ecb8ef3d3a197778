/*
 * Shows the report for one memory rewrite exercise, which covers either a whole article or a
 * single passage, and lets the user redo it, move to the next passage or finish. handleIntent
 * either parses a report passed as JSON or builds one from a question detail request, then hands
 * it to showReport. showReport resets the passage state and runs a pipeline. If the report has no
 * HTML diff, one is computed first. The question detail is then fetched so the current and next
 * passages can be found, and showEvaluationResult renders the report. A ViewFlipper switches
 * between the report, retry and loading views throughout.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.RetryView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.entity.MemoryQuestions;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.MemoryReportView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryEvaluationReportActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Child indexes of viewFlipperMainContainer. They must match the order of the flipper's
	 * children in the layout, because showEvaluationResult, showRetryView and showBusyIndicator
	 * switch views by these numbers alone.
	 */
	protected static final int VIEW_INDEX_REPORT = 0;
	protected static final int VIEW_INDEX_RETRY = 1;
	protected static final int VIEW_INDEX_LOADING = 2;

	/**
	 * Extra key for the question id. handleIntent falls back to -1 when the key is absent, and the
	 * value is replaced by the report's own questionId whenever a report JSON is supplied.
	 */
	public static final String ARG_QUESTION_ID = "arg_question_id";

	protected static final String TAG = MemoryEvaluationReportActivity.class
			.getSimpleName();

	/**
	 * Extra key for a MemoryReportInfo serialized with Gson. When it is present, no request is
	 * needed to build the report itself.
	 */
	public static final String ARG_REPORT_INFO = "arg_report_info";
	public static final String ACTIVITY_TITLE_FORMAT = "第%s题练习报告";

	private ViewHolder mViewHolder;
	private MemoryReportInfo mReportInfo;
	/**
	 * Set only by findNextPassage in passage mode. showReport clears it and mNextPassageInfo
	 * before every run so that a passage left over from an earlier report cannot enable the next
	 * button.
	 */
	private MemoryPassageInfo mCurrentPassageInfo;
	private MemoryQuestionDetail mCurrentQuestionDetail;
	private MemoryPassageInfo mNextPassageInfo;
	private int mQuestionId;
	/**
	 * Context extras read from the launching intent and forwarded unchanged to the exercise
	 * activities that rework and next start.
	 */
	private String OriginName;
	private int custom_exercise_id;
	private int from;

	// ==========================================================================
	// Protected Methods (生命周期相关方法)
	// ==========================================================================
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_memory_document_report);
		getSupportActionBar().hide();
	}

	@Override
	public void onClick(View v) {
		// The back and finish buttons both close the screen, review restarts the exercise, and
		// next opens the following passage.
		switch (v.getId()) {
		case R.id.memory_report_iv_back:
		case R.id.tv_finish:
			finish();
			break;
		case R.id.memory_baogao_review:
			rework();
			break;
		case R.id.tv_next_question:
			next();
			break;
		}
	}

	@Override
	protected void findView() {
		mViewHolder = new ViewHolder(this);
	}

	@Override
	protected void setListener() {
		mViewHolder.memory_baogao_review.setOnClickListener(this);
		mViewHolder.memory_report_iv_back.setOnClickListener(this);
		mViewHolder.tv_next_question.setOnClickListener(this);
		// Retry repeats whichever step could not complete. With no report yet, it repeats the
		// detail request that builds one. Otherwise it reruns the whole diff-and-load pipeline for
		// the existing report.
		mViewHolder.retryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mReportInfo == null) {
					showReportInfoByQuestionId(mQuestionId);
				} else {
					showReport(mReportInfo);
				}
			}
		});
		mViewHolder.tv_finish.setOnClickListener(this);

	}

	@Override
	protected void init() {
		// init reads mViewHolder, so findView must already have run. The finish button stays
		// visible in place of next until a following passage is found.
		setName(TAG);
		setNextButtonEnabled(false);
		handleIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	/**
	 * A missing intent or bundle leaves the screen unchanged. Otherwise a non-empty report JSON
	 * takes the direct path, and any other case builds the report from the server.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null)
			return;

		Bundle arguments = intent.getExtras();

		if (arguments == null)
			return;

		mQuestionId = arguments.getInt(ARG_QUESTION_ID, -1);
		String reportInfoJson = arguments.getString(ARG_REPORT_INFO);
		custom_exercise_id = arguments.getInt("custom_exercise_id");
		OriginName = arguments.getString("OriginName");
		from = arguments.getInt("from");

		// The title comes from the OriginName extra, not from the question detail.
		mViewHolder.memory_report_title.setText(OriginName);

		if (TextUtils.isEmpty(reportInfoJson)) {
			showReportInfoByQuestionId(mQuestionId);
		} else {
			mReportInfo = new Gson().fromJson(reportInfoJson,
					MemoryReportInfo.class);
			mQuestionId = mReportInfo.questionId; // 为了确保与reportInfo的questionId相同
			showReport(mReportInfo);
		}
	}

	private void setActivityTitle(String title) {
	}

	// ==========================================================================
	// Private Methods
	// ==========================================================================
	private void showReportInfoByQuestionId(int questionId) {
		// The loading child stays visible until one of the callbacks replaces it with the report
		// or the retry view.
		showBusyIndicator();

		ServiceApi.getInstance()
				.getServiceContract(MemoryQuestionServiceContract.class)
				.getQuestionDetail(questionId,
						new Callback<MemoryQuestionDetail>() {

							@Override
							public void success(
									MemoryQuestionDetail questionDetail,
									Response response) {
								mCurrentQuestionDetail = questionDetail;
								setActivityTitle(String.format(
										ACTIVITY_TITLE_FORMAT,
										questionDetail
												.getQuestion_sequence_number()));
								questionDetail.fillPassagesSequenceNumber();
								// The detail's rate, speed, group level, look-answer flag and
								// answer, plus its full English text joined by newlines, become
								// the report that the rest of the pipeline compares and displays.
								mReportInfo = new MemoryReportInfo(
										questionId,
										questionDetail.getQuestion_rate(),
										questionDetail.getAvg_speed(),
										questionDetail.getGroup_level(),
										questionDetail.isLookAnswer(), true,
										false, questionDetail
												.getAnswer_content(),
										questionDetail
												.getCompleteEnglishDocument("\n"),
										"", true);
								showReport(mReportInfo);
							}

							@Override
							public void failure(RetrofitError error) {
								// mReportInfo is not assigned on this path, so the retry listener
								// repeats this request when the report is still null.
								String errorMessage = ServiceApiErrorHandler
										.getUserFriendlyErrorMessage(error);
								Toast.makeText(getApplicationContext(),
										errorMessage, Toast.LENGTH_SHORT).show();
								showRetryView();
							}
						});

	}

	/**
	 * Article mode restarts the whole question, and passage mode restarts mCurrentPassageInfo.
	 * This screen then closes, so going back from the new exercise does not return to this report.
	 */
	private void rework() {
		if (mReportInfo.isArticleExercise) {
			MobclickAgent.onEvent(getApplicationContext(), "记忆复写",
					"全篇复写再来一遍");
			// 重做全文
			MemoryQuestionRepository.startQuestionDetailActivity(this,
					mQuestionId, custom_exercise_id, OriginName, from);
		} else {
			MobclickAgent.onEvent(getApplicationContext(), "记忆复写",
					"分段复写再来一遍");
			// 重练当前段
			MemoryQuestionRepository.startPassageExerciseActivity(this,
					mQuestionId, mCurrentPassageInfo, custom_exercise_id,
					OriginName, from);
		}
		finish();
	}

	/**
	 * In passage mode this opens mNextPassageInfo and keeps the screen open. Nothing opens when
	 * there is no next passage, and in article mode only the analytics event is recorded.
	 */
	private void next() {
		if (mReportInfo.isArticleExercise) {
			// 下一篇
			MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "下一篇");
		} else {
			if (mNextPassageInfo != null) {
				// 下一段
				MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "下一段");
				MemoryQuestionRepository.startPassageExerciseActivity(this,
						mQuestionId, mNextPassageInfo, custom_exercise_id,
						OriginName, from);
			}
		}
	}

	/**
	 * Returns at once if the repository has no question after mQuestionId. Otherwise it loads
	 * currentQuestionId behind a modal dialog, which both callbacks dismiss, and opens a report
	 * only for an article exercise.
	 */
	private void gotoNextDocument(int currentQuestionId) {
		if (MemoryQuestionRepository.getInstance()
				.getNextQuestion(mQuestionId) == null)
			return;
		final ProgressDialog progressDialog = ProgressDialog
				.show(this, "", "正在加载，请稍候...");
		ServiceApi
				.getInstance()
				.getServiceContract(MemoryQuestionServiceContract.class)
				.getQuestionDetail(currentQuestionId,
						new Callback<MemoryQuestionDetail>() {

							@Override
							public void success(MemoryQuestionDetail details,
									Response response) {
								progressDialog.dismiss();
								details.fillPassagesSequenceNumber();

								if (details.getIs_article_exercise()) {
									// 全文
									MemoryQuestionRepository
											.startDocumentEvaluationReportActivity(
													MemoryEvaluationReportActivity.this,
													details, true);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								progressDialog.dismiss();
								String errorMessage = ServiceApiErrorHandler
										.getUserFriendlyErrorMessage(error);
								Toast.makeText(getApplicationContext(),
										errorMessage, Toast.LENGTH_SHORT)
										.show();
							}
						});
	}

	/**
	 * Final pipeline step. It fetches the detail to learn the passage order, then in passage mode
	 * locates the current and next passage before showEvaluationResult decides whether to show the
	 * next button.
	 */
	private void loadQuestionDetailThenShowEvaluationReport(
			final int questionId, final int currentPassageId) {
		showBusyIndicator();

		ServiceApi.getInstance()
				.getServiceContract(MemoryQuestionServiceContract.class)
				.getQuestionDetail(questionId,
						new Callback<MemoryQuestionDetail>() {

							@Override
							public void success(
									MemoryQuestionDetail questionDetail,
									Response response) {
								mCurrentQuestionDetail = questionDetail;
								setActivityTitle(String.format(
										ACTIVITY_TITLE_FORMAT,
										questionDetail
												.getQuestion_sequence_number()));
								questionDetail.fillPassagesSequenceNumber();
								if (mReportInfo.isArticleExercise == false) {
									findNextPassage(currentPassageId,
											questionDetail);
								}
								showEvaluationResult(mReportInfo);
							}

							@Override
							public void failure(RetrofitError error) {
								String errorMessage = ServiceApiErrorHandler
										.getUserFriendlyErrorMessage(error);
								Toast.makeText(getApplicationContext(),
										errorMessage, Toast.LENGTH_SHORT).show();
								showRetryView();
							}
						});

	}

	/**
	 * A linear scan by id. With ids 5, 7, 9 and currentId 7, the current passage is 7 and the next
	 * is 9, so next is shown. currentId 9 leaves the next passage null, so finish shows. An
	 * unmatched id leaves both fields null, which depends on showReport having reset them.
	 */
	private void findNextPassage(int currentId,
			MemoryQuestionDetail questionDetail) {
		for (int i = 0; i < questionDetail.getReproduction_samples().size(); i++) {
			MemoryPassageInfo passageInfo = questionDetail
					.getReproduction_samples().get(i);
			if (passageInfo.id == currentId) {
				mCurrentPassageInfo = passageInfo;
				int nextIndex = i + 1;
				if (nextIndex < questionDetail.getReproduction_samples().size()) {
					mNextPassageInfo = questionDetail
							.getReproduction_samples().get(nextIndex);
				}

				break;
			}
		}

		setNextButtonText("下一段");

		setNextButtonEnabled(mNextPassageInfo != null);
	}

	private void setNextButtonText(String text) {
		mViewHolder.tv_next_question.setText(text);
	}

	/**
	 * The two buttons are exclusive: passing false shows finish and hides next, and passing true
	 * does the reverse.
	 */
	private void setNextButtonEnabled(boolean isEnabled) {
		if (isEnabled == false) {
			// "已完成，结束答题"
			mViewHolder.tv_finish.setVisibility(View.VISIBLE);
			mViewHolder.tv_next_question.setVisibility(View.GONE);
		} else {
			// "下一段"
			mViewHolder.tv_finish.setVisibility(View.GONE);
			mViewHolder.tv_next_question.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示文章粒度的评估报告
	 */
	private void showEvaluationResult(MemoryReportInfo reportInfo) {
		// A null report leaves whichever flipper child is currently shown.
		if (reportInfo == null)
			return;

		setNextButtonEnabled(false);
		boolean enableNextButton = false;

		// Article mode never enables next. Passage mode enables it only when findNextPassage found
		// a following passage.
		if (mReportInfo.isArticleExercise) {
			// 全文
			MemoryQuestions cachedMemoryQuestions = MemoryQuestionRepository
					.getInstance().getCachedQuestions();
			if (cachedMemoryQuestions != null) {
				cachedMemoryQuestions.getCurrent_question_id();
			}

			boolean isUnlockedNextQuestion = mCurrentQuestionDetail != null
					&& MemoryQuestionRepository
							.isUnlocked(mCurrentQuestionDetail.getGroup_level());

			if (isUnlockedNextQuestion == false) {
				MemoryQuestionRepository.isUnlocked(
						reportInfo.correctRate, reportInfo.groupLevel,
						reportInfo.isLookAnswer);
			}

			// 全文练习不提供"下一篇"按钮
			enableNextButton = false;
		} else {
			enableNextButton = mNextPassageInfo != null;
		}

		setNextButtonEnabled(enableNextButton);

		// The report view is filled before the flipper switches to it, so the user never sees it
		// empty.
		mViewHolder.reportView.showEvaluationResult(reportInfo);
		mViewHolder.viewFlipperMainContainer
				.setDisplayedChild(VIEW_INDEX_REPORT);
	}

	private void showBusyIndicator() {
		mViewHolder.viewFlipperMainContainer
				.setDisplayedChild(VIEW_INDEX_LOADING);
	}

	private void showRetryView() {
		mViewHolder.viewFlipperMainContainer
				.setDisplayedChild(VIEW_INDEX_RETRY);
	}

	/**
	 * Starts the pipeline. The passage fields and buttons are reset so that each run, including a
	 * retry, starts from the same state.
	 */
	private void showReport(MemoryReportInfo reportInfo) {
		if (reportInfo == null)
			return;

		mNextPassageInfo = null;
		mCurrentPassageInfo = null;
		setNextButtonEnabled(false);
		compareHtmlDiffThenShowReport(reportInfo);
	}

	// ==========================================================================
	// Nested Types
	// ==========================================================================
	private class ViewHolder {
		public ViewFlipper viewFlipperMainContainer;
		public MemoryReportView reportView;
		public TextView memory_baogao_review;
		public TextView tv_next_question;
		public TextView memory_report_title;
		public RetryView retryView;
		public ImageView memory_report_iv_back;
		public TextView tv_finish;

		/**
		 * Each view is looked up once. The holder must be built after setContentView in
		 * loadViewLayout, or every lookup returns null.
		 */
		public ViewHolder(Activity parentActivity) {
			retryView=(RetryView) parentActivity.findViewById(R.id.memory_report_retry);
			viewFlipperMainContainer = (ViewFlipper) parentActivity
					.findViewById(R.id.vf_memory_document_main_container);
			memory_baogao_review = (TextView) parentActivity
					.findViewById(R.id.memory_baogao_review);
			tv_next_question = (TextView) parentActivity
					.findViewById(R.id.tv_next_question);
			memory_report_title = (TextView) parentActivity
					.findViewById(R.id.memory_report_title);
			memory_report_iv_back = (ImageView) parentActivity
					.findViewById(R.id.memory_report_iv_back);
			reportView = (MemoryReportView) parentActivity
					.findViewById(R.id.memory_document_report_view);
			tv_finish = (TextView) parentActivity.findViewById(R.id.tv_finish);
		}
	}

	private void compareHtmlDiffThenShowReport(MemoryReportInfo reportInfo) {
		// An empty diff is computed first, by the article or passage method, and each of those
		// ends in loadQuestionDetailThenShowEvaluationReport. A report that already has a diff
		// goes straight to that step.
		if (TextUtils.isEmpty(reportInfo.htmlDiff)) {

			if (reportInfo.isArticleExercise) {
				compareHtmlDiffForDocument(reportInfo);
			} else {
				compareHtmlDiffForPassage(reportInfo);
			}

		} else {
			loadQuestionDetailThenShowEvaluationReport(mQuestionId,
					mReportInfo.passageId);
		}
	}

	private void compareHtmlDiffForPassage(final MemoryReportInfo reportInfo) {
		if (TextUtils.isEmpty(reportInfo.htmlDiff)) {
			showBusyIndicator();
			// 如果是分段需要查询html diff, 否则直接在文章粒度评分总结完成后set html diff
			new AsyncTask<MemoryReportInfo, Void, String>() {

				@Override
				protected String doInBackground(MemoryReportInfo... params) {
					MemoryReportInfo info = params[0];
					return new AnswerEvaluator().evaluateHtmlDiff(
							info.originalContent, info.answer);
				}

				@Override
				protected void onPostExecute(String htmlDiff) {
					reportInfo.htmlDiff = htmlDiff;
					loadQuestionDetailThenShowEvaluationReport(mQuestionId,
							mReportInfo.passageId);
				}
			}.execute(reportInfo);
		}
	}

	/**
	 * 先分段对比,后全文评估
	 */
	private void compareHtmlDiffForDocument(final MemoryReportInfo reportInfo) {
		if (TextUtils.isEmpty(reportInfo.htmlDiff)
				&& reportInfo.isArticleExercise) {
			showBusyIndicator();

			// 按段评估 后 对整篇态度评价
			String nonEmptyLineAnswers = reportInfo.answer
					.replaceAll("[\n]+", "\n");
			String[] listAnswers = nonEmptyLineAnswers.split("\n");
			String[] listOgirinals = reportInfo.originalContent.split("\n");

			List<String[]> passages = new ArrayList<String[]>();
			for (int i = 0; i < listOgirinals.length; i++) {
				passages.add(new String[] {
						listOgirinals[i],
						(i < listAnswers.length) ? listAnswers[i] : "" // 答案段落多于原文时，多出的部分不计入
				});
			}

			// The callback stores the combined diff from the per-passage evaluation on the report
			// and then continues to the detail load.
			PassagesEvaluationRequest request = new PassagesEvaluationRequest(
					mQuestionId, passages, 0, reportInfo.isLookAnswer);
			new AnswerEvaluator().evaluateByPassagesAsync(request,
					new OnEvaluateCompletedListener() {

						@Override
						public void onEvaluateCompleted(
								EvaluationResult passageResult) {
							reportInfo.htmlDiff = passageResult.getHtmlDiff();

							loadQuestionDetailThenShowEvaluationReport(
									mQuestionId, mReportInfo.passageId);
						}
					});
		}
	}
}
