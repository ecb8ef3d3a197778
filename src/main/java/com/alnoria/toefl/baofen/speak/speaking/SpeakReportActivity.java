/*
 * Shows the report after a speak exercise in a score plan and routes the user onward from it.
 * Intent extras supply the plan id, date sequence, question id and a reward flag, and every new
 * intent re-reads them and reloads the result from the server. Around that request the
 * DataContainerView moves between busy, retry, empty and data states. A successful load stores the
 * question info in mResult. The next button reads it to open the next question, show a locked
 * notice, move to the next day or open the plan-completed screen, while retest reopens the detail
 * screen for the same question.
 */
package com.alnoria.toefl.baofen.speak.speaking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScorePlanSpeakExerciseResult;
import com.alnoria.toefl.entity.SaveScorePlanSpeakQuestionInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 评分计划之朗读模块报告
 */
public class SpeakReportActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SpeakReportActivity";

    /**
     * Intent extra keys read in handleIntent; any caller launching this screen has to use these
     * exact keys or the ids fall back to -1.
     */
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";

    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";

    public static final String ARG_QUESTION_ID = "questionId";

    public static final String ARG_IS_REWARD_COUPON = "isRewardCoupon";

    /**
     * Threshold for the golden cup: a groupLevel of 1 or more shows it, and 0 or below hides it.
     */
    public static final int MAX_GROUP_LEVEL = 1;

    // 评分计划id
    private int mUserPlanId;

    // 日期序号
    private int mDateSequence;

	// 单元号
    private int mQuestionId;

    private boolean mIsRewardCoupon;

    private ViewHolder mViewHolder;

    /**
     * Null until a load succeeds; goToNext refuses to navigate while it is null.
     */
    private SaveScorePlanSpeakQuestionInfo mResult;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_speak_report);
    }

    @Override
    protected void findView() {
        // Each view is looked up once here; setListener, loadData and setActionBarTitle all
        // dereference mViewHolder, so this must run after the layout is set and before them.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.next.setOnClickListener(this);
        mViewHolder.retest.setOnClickListener(this);

        // Retry re-sends the same request with the ids currently stored in the fields.
        mViewHolder.dataContainerViewSaveScoreSpeakReport.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void init() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest launch, so it returns the new ids
        // rather than those of the first launch.
        setIntent(intent);

        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Missing extras default to -1 for each id and false for the reward flag, and these values
        // are sent to the server unchecked.
        mUserPlanId = intent.getIntExtra(ARG_USER_PLAN_ID, -1);
        mDateSequence = intent.getIntExtra(ARG_DATE_SEQUENCE, -1);
        mQuestionId = intent.getIntExtra(ARG_QUESTION_ID, -1);
        mIsRewardCoupon = intent.getBooleanExtra(ARG_IS_REWARD_COUPON, false);
        // Placeholder title until bindData replaces it with one that includes the question number.
        setActionBarTitle("练习报告");

        loadData();
    }

    private void loadData() {
        // The busy view shows until one of the callbacks switches to the retry, empty or data
        // view.
        mViewHolder.dataContainerViewSaveScoreSpeakReport.switchToBusyView();

        ServiceApi.getInstance().getServiceContract(SaveScorePlanSpeakServiceContract.class).getReadingResult(GloableParameters.userInfo.getToken(),
                mUserPlanId, mDateSequence, mQuestionId, new Callback<SaveScorePlanSpeakExerciseResult>() {
                    @Override
                    public void success(SaveScorePlanSpeakExerciseResult saveScorePlanSpeakExerciseResult, Response response) {
                        // A server-reported failure shows the retry view and the server's message,
                        // and leaves any earlier mResult in place.
                        if (!saveScorePlanSpeakExerciseResult.isSuccess()) {
                            mViewHolder.dataContainerViewSaveScoreSpeakReport.switchToRetryView();
                            Toast.makeText(SpeakReportActivity.this, saveScorePlanSpeakExerciseResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A successful reply with no result shows the empty view instead of
                        // binding, and mResult keeps its previous value.
                        if (saveScorePlanSpeakExerciseResult == null || saveScorePlanSpeakExerciseResult.result == null) {
                            mViewHolder.dataContainerViewSaveScoreSpeakReport.switchToEmptyView("没有做题记录！");
                            return;
                        }

                        mResult = saveScorePlanSpeakExerciseResult.result;
                        bindData(mResult);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        mViewHolder.dataContainerViewSaveScoreSpeakReport.switchToRetryView();

                        Toast.makeText(SpeakReportActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void bindData(SaveScorePlanSpeakQuestionInfo questionInfo) {
        // questionNumber fills the %d slot, so a value of 3 puts 3 into the title.
        setActionBarTitle(String.format("第%d题练习报告", questionInfo.questionNumber));
        // With MAX_GROUP_LEVEL at 1, a groupLevel of 0 hides the cup and 1 or 2 shows it.
        if (questionInfo.groupLevel >= MAX_GROUP_LEVEL) {
            mViewHolder.imageViewGoldenCup.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.imageViewGoldenCup.setVisibility(View.GONE);
        }

        // The data view appears only after the title and cup are set, so stale values are never
        // shown.
        mViewHolder.dataContainerViewSaveScoreSpeakReport.switchToDataView();
    }

    private void setActionBarTitle(String title) {
        mViewHolder.title.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                goToNext();
                break;
            case R.id.retest:
                restart();
                break;
        }
    }

    /**
     * 跳到指定的朗读练习页
     */
    private void restart() {
        // Finishing after the launch removes this report from the back stack, so pressing back on
        // the detail screen does not return here.
        SpeakModuleHandler.startSaveScoreSpeakDetailActivity(this, mUserPlanId, mDateSequence, mQuestionId);
        finish();
    }

    /**
     * 跳到下一个朗读练习页
     */
    private void goToNext() {
        // Guards against a press before any successful load, when mResult is still null.
        if(mResult==null||mResult == null){
            ToastUtil.show(this,"数据有误请重新进入该页面!");
            return;
        }
        // completeStatus picks where to go. 0 or 1 opens the detail screen for nextUnitId on the
        // same date. -1 stays here and shows a locked notice. 2 opens the next-day screen with
        // nextDateSeq. 3 and 4 both open the plan-completed screen. Any other value does nothing.
        switch (mResult.completeStatus) {
            case 0:
            case 1:
                SpeakModuleHandler.startSaveScoreSpeakDetailActivity(SpeakReportActivity.this, mUserPlanId, mDateSequence, mResult.nextUnitId);
                finish();
                break;
            case -1:
                // The screen is not finished here, so the user stays on the report.
                Toast.makeText(this, R.string.next_question_is_locked, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The current date sequence and the next one are both passed on, along with the
                // plan title, start date and next module type.
                ModuleManager.startSaveScorePlanGoNextDayActivity(this, mResult.planTitle, mDateSequence, mResult.startDate,
                        mResult.nextModuleType, mUserPlanId, mResult.nextDateSeq);
                finish();
                break;
            case 3:
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence,
                        mResult.startDate, mResult.nextModuleType);
                finish();
                break;
            case 4:
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence,
                        mResult.startDate, mResult.nextModuleType);
                finish();
                break;
        }
    }


    /**
     * Caches the report layout's views; it has to be built after setContentView, since
     * findViewById searches the current content view.
     */
    private class ViewHolder {
        public DataContainerView dataContainerViewSaveScoreSpeakReport;

        public TextView next;

        public TextView retest;

        public TextView title;

        public ImageView back;

        public ImageView imageViewGoldenCup;

        public ViewHolder(Activity activity) {
            dataContainerViewSaveScoreSpeakReport = (DataContainerView) activity.findViewById(R.id.dataContainerViewSaveScoreSpeakReport);

            next = (TextView) activity.findViewById(R.id.next);
            retest = (TextView) activity.findViewById(R.id.retest);
            title = (TextView) activity.findViewById(R.id.title);
            back = (ImageView) activity.findViewById(R.id.back);

            imageViewGoldenCup = (ImageView) activity.findViewById(R.id.imageViewGoldenCup);
        }
    }
}
