/*
 * Runs one paragraph-by-paragraph recall exercise. The launching intent supplies a question id and
 * a passage as JSON; the passage is parsed with Gson and bound to a MemoryPassageEditorView, where
 * the user types their reproduction. Submitting first evaluates the typed answer against the
 * passage's English text. It then posts the score to the server and, on success, opens the report
 * screen and finishes with RESULT_OK. mPassageInfo is the shared state: while it is null, submit
 * does nothing and leaving needs no confirmation. Once the sample text has been revealed,
 * mAlreadyViewOriginalDocument stays true and is carried into the report.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.MemoryPassageSubmitInfo;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.utils.AlertDialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MemoryPassageEditorView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryPassageExerciseActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = MemoryPassageExerciseActivity.class.getSimpleName();

    /**
     * Shown before the sample text is first revealed; it warns that viewing the sample means the
     * score will not be counted.
     */
    private static final String MSG_CONFIRM_VIEW_ORIGINAL_DOCUMENT = "您确定要查看范文，查看范文后不能统计您的成绩";
    /**
     * Filled with the passage's sequence_number, so a sequence number of 3 gives the title 第3段.
     */
    private static final String ACTIVITY_TITLE_FORMAT = "第%d段";

    private static final String MSG_SUBMIT_BUTTON_TEXT = "提交";
    private static final String MSG_SUBMIT_IN_PROGRESS = "正在提交，请稍候...";

    private ViewHolder mViewHolder;
    private int mQuestionId;

    /**
     * Parsed from the launching intent. While it is null, submit is a no-op and both back paths
     * finish without a dialog.
     */
    private MemoryPassageInfo mPassageInfo;
    /**
     * Set once the user confirms viewing the sample and never cleared in this class; its value is
     * passed into the report.
     */
    private boolean mAlreadyViewOriginalDocument;
    /**
     * These values are copied from the intent extras and passed on. custom_exercise_id and from go
     * into the submission, with from used as the plan day id, and all three go to the report
     * screen.
     */
    private int custom_exercise_id;
    private int from;
    private String OriginName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_passage_exercise);
        getSupportActionBar().hide();
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.memory_iv_back.setOnClickListener(this);
        mViewHolder.memory_show_en.setOnClickListener(this);
        mViewHolder.memoryPassageEditor.setSubmitButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token still equal to DEFAULT_TOKEN opens LoginActivity instead of submitting,
                // and no analytics event is sent.
                if(GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)){
                    startActivity(new Intent(MemoryPassageExerciseActivity.this, LoginActivity.class));
                }else{
                    MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "提交");
                    submit();
                }
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        mViewHolder.memoryPassageEditor.setSubmitButtonText(MSG_SUBMIT_BUTTON_TEXT);
        mViewHolder.memoryPassageEditor.setSubmitButtonVisibility(true);
        // Passage data comes only from the intent extras; this class fetches nothing from the
        // server.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rebinds from the new intent, replacing the passage currently shown.
        handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_iv_back:
                confirmFinish();
                break;
            case R.id.memory_show_en:
                setOrHideEnglishContentVisibility();
                break;
        }
    }

    /**
     * When the intent has no extras, the current state is left untouched. Otherwise mPassageInfo
     * is cleared first, so an intent without passage JSON leaves no passage loaded rather than the
     * previous one. Missing int extras read as 0 and missing strings as null.
     */
    private void handleIntent(Intent intent) {
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            mPassageInfo = null;
            mQuestionId = arguments.getInt("arg_question_id", 0);
            custom_exercise_id = arguments.getInt("custom_exercise_id");
            OriginName = arguments.getString("OriginName");
            from = arguments.getInt("from");
            // A missing or non-positive question id throws IllegalArgumentException, which
            // propagates out of init or onNewIntent.
            if (mQuestionId <= 0) {
                throw new IllegalArgumentException("mQuestionId is required.");
            }

            String passageInfoJsonContent = arguments.getString("arg_passage_info");
            // Empty or absent JSON skips binding and keeps mPassageInfo null.
            if (!TextUtils.isEmpty(passageInfoJsonContent)) {
                Gson gson = new Gson();
                mPassageInfo = gson.fromJson(passageInfoJsonContent, MemoryPassageInfo.class);
                showPassageInfo(mPassageInfo);
            }
        }
    }

    private void showPassageInfo(MemoryPassageInfo passageInfo) {
        if (passageInfo == null) {
            return;
        }

        setActivityTitle(String.format(ACTIVITY_TITLE_FORMAT, passageInfo.sequence_number));
        mViewHolder.memoryPassageEditor.bindData(passageInfo);
    }

    private void setActivityTitle(String title) {
        mViewHolder.memory_exe_title.setText(title);
    }

    /**
     * Two asynchronous stages run in order. The answer is evaluated first, and only after that
     * result arrives is anything sent to the server, so the submitted rate and the report come
     * from the same EvaluationResult. The progress dialog stays up across both stages and is
     * dismissed in either server callback.
     */
    private void submit() {
        if (mPassageInfo == null) {
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(this, "", MSG_SUBMIT_IN_PROGRESS);
        String userAnswer = mViewHolder.memoryPassageEditor.getAnswer();
        AnswerEvaluator answerEvaluator = new AnswerEvaluator();
        // The reference text is the passage's English field en, compared with whatever the editor
        // holds at the moment of submitting.
        EvaluationRequest request = new EvaluationRequest(mQuestionId, mPassageInfo.en, userAnswer, 0);
        answerEvaluator.evaluateAsync(request, new OnEvaluateCompletedListener() {

            @Override
            public void onEvaluateCompleted(final EvaluationResult evaluationResult) {

                //发给网络
                final MemoryPassageSubmitInfo submitInfo = new MemoryPassageSubmitInfo();
                submitInfo.reproduction_question_id = mQuestionId;
                submitInfo.sample_id = mPassageInfo.id;
                submitInfo.custom_exercise_id = custom_exercise_id;
                submitInfo.setStartTime(getStartTime());
                // The end time is taken when evaluation completes, not when the button was
                // pressed.
                submitInfo.setEndTime(TimeUtil.getCurrentTimeString());
                submitInfo.setPlanDayId(from);
                // sample_rate carries the same correct rate that openReportActivity later puts
                // into the report.
                submitInfo.sample_rate = evaluationResult.getCorrectRate();

                ServiceApi.getInstance()
                        .getServiceContract(MemoryQuestionServiceContract.class)
                        .submitPassage(submitInfo, new Callback<ApiResponse>() {
                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the activity stays open and nothing is cleared, so
                                // the user can press submit again; only a toast explains the
                                // error.
                                dialog.dismiss();
                                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                                ToastUtil.show(MemoryPassageExerciseActivity.this, errorMessage);
                            }

                            @Override
                            public void success(ApiResponse apiResponse, Response response) {
                                dialog.dismiss();
                                // On success the same evaluation result is handed to the report
                                // with an index of 0.
                                openReportActivity(evaluationResult, 0);
                            }
                        });
            }
        });
    }

    /**
     * Builds the report from the evaluation, the sample-viewed flag, the editor's current text and
     * the passage's English text. It then opens the report through MemoryQuestionRepository and
     * finishes. Setting RESULT_OK before finish tells the launching screen that the exercise was
     * completed.
     */
    private void openReportActivity(EvaluationResult evaluationResult, int currentIndex) {
        MemoryReportInfo memoryReportInfo =new MemoryReportInfo(mQuestionId, evaluationResult.getCorrectRate(), "",
                               evaluationResult.getLevel(),
                               mAlreadyViewOriginalDocument /* 是否已经查看范文*/,
                               false /* 是否全文复写 */,
                               false , /*是否正在查看范文,  这个地方设置为false*/
                               mViewHolder.memoryPassageEditor.getAnswer(),
                               mPassageInfo.en,
                               evaluationResult.getHtmlDiff(), false);
        // passageId is not a constructor argument, so it is assigned afterwards from the loaded
        // passage.
        memoryReportInfo.passageId = mPassageInfo.id;
        MemoryQuestionRepository.startEvaluationReportActivity(this, memoryReportInfo,false, custom_exercise_id,OriginName,from);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The first reveal asks for confirmation. Cancelling leaves the flag false, so the next tap
     * asks again. After confirming, later taps toggle the sample through the editor without any
     * dialog.
     */
    private void setOrHideEnglishContentVisibility() {
        if (!mAlreadyViewOriginalDocument) {
            MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "按段复写看范文");
            DialogHelper.showAlertDialog(this,
                    MSG_CONFIRM_VIEW_ORIGINAL_DOCUMENT,
                    new AlertDialogButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlreadyViewOriginalDocument = true;
                                    mViewHolder.memoryPassageEditor.setOriginalDocumentVisibility(true);
                                }
                            }),
                    new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
            );
        } else {
            mAlreadyViewOriginalDocument = true;
            mViewHolder.memoryPassageEditor.showOrHideOriginalDocument();
        }
    }

    @Override
    public void onBackPressed() {
        // With no passage loaded there is no progress to lose, so back keeps its default
        // behaviour.
        if (mPassageInfo == null) {
            super.onBackPressed();
            return;
        }

        confirmFinish();
    }

    /**
     * Called from both the back icon and onBackPressed. The activity finishes only from the
     * positive button; the negative button just closes the dialog.
     */
    private void confirmFinish() {
        if (mPassageInfo == null) {
            finish();
            return;
        }

        DialogHelper.showAlertDialog(this, "退出将不保存练习进度, 确定要退出?",
                new AlertDialogButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }),
                new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
        );
    }


    /**
     * Looks up the views once in findView; an id missing from activity_passage_exercise leaves the
     * matching field null.
     */
    private class ViewHolder {
        public MemoryPassageEditorView memoryPassageEditor;
        public TextView memory_show_en;
        public TextView memory_exe_title;
        public ImageView memory_iv_back;

        public ViewHolder(Activity activity) {
            memoryPassageEditor = (MemoryPassageEditorView) activity.findViewById(R.id.memoryPassageEditor);
            memory_show_en = (TextView) activity.findViewById(R.id.memory_show_en);
            memory_exe_title = (TextView) activity.findViewById(R.id.memory_exe_title);
            memory_iv_back = (ImageView) activity.findViewById(R.id.memory_iv_back);
        }
    }
}
