/*
 * Shows the result report for one recitation question in a save-score plan and lets the user go
 * back, retry the question or move on. The plan id, date sequence and question id arrive as intent
 * extras, and each new intent rereads them and reloads. The report is fetched with the user's
 * token, kept in mResult and bound to the title and cup icon, while a data container view switches
 * between busy, retry, empty and data states. The next button then branches on the stored
 * completion status to open the next question, a next-day page or a plan completed page.
 */
package com.alnoria.toefl.baofen.speak.recitation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScoreRecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScorePlanRecitationExerciseResult;
import com.alnoria.toefl.entity.SaveScorePlanRecitationQuestionInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationReportActivity extends BaseActivity implements View.OnClickListener{
    public  static final String TAG =  "RecitationReportActivity";

    public  static  final  String ARG_USER_PLAN_ID  = "arg_user_plan_id";
    public  static  final  String ARG_DATE_SEQUENCE = "arg_date_sequence";
    public  static  final  String ARG_QUESTION_ID  = "questionId";
    public  static  final  String ARG_IS_REWARD_COUPON  = "isRewardCoupon";


    private  int  mUserPlanId;
    private  int  mDateSequence  ;
    private  int  mQuestionId;
    private boolean mIsRewardCoupon;

    private ViewHolder mViewHolder;
    /**
     * Last fetched report; it stays null until a load returns data, and the next button refuses to
     * act while it is null.
     */
    private  SaveScorePlanRecitationQuestionInfo  mResult;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_recitation_report);
    }

    @Override
    protected void findView() {
        // setListener and handleIntent both dereference mViewHolder, so this lookup must run
        // before them.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.next.setOnClickListener(this);
        mViewHolder.retest.setOnClickListener(this);
        // The retry view repeats the same request with the ids already held.
        mViewHolder.dataContainerViewSaveScoreRecitationReport.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Replacing the stored intent keeps later getIntent calls consistent with the ids just
        // handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent( Intent intent){
        // Missing extras fall back to -1 for each id and false for the coupon flag; the request is
        // still sent with those values.
        mUserPlanId = intent.getIntExtra(ARG_USER_PLAN_ID, -1);
        mDateSequence =  intent.getIntExtra(ARG_DATE_SEQUENCE, -1);
        mQuestionId = intent.getIntExtra(ARG_QUESTION_ID, -1);
        mIsRewardCoupon =   intent.getBooleanExtra(ARG_IS_REWARD_COUPON, false);

        // Generic title until bindData replaces it with one naming the question number.
        setActionBarTitle("练习报告");
        loadData();
    }

    private  void loadData(){
        // The busy view shows while the request runs; each outcome below moves it to the retry,
        // empty or data view.
        mViewHolder.dataContainerViewSaveScoreRecitationReport.switchToBusyView();
        ServiceApi.getInstance()
                .getServiceContract(SaveScoreRecitationServiceContract.class)
                .getRecitationResult(GloableParameters.userInfo.getToken(),
                        mUserPlanId,
                        mDateSequence, mQuestionId, new Callback<SaveScorePlanRecitationExerciseResult>() {
                    @Override
                    public void success(SaveScorePlanRecitationExerciseResult result, Response response) {
                        // A non-null reply with a failure flag shows the retry view and the
                        // server's message. A null reply skips this and reaches the empty view
                        // below, as does a successful reply with no result.
                        if (result != null && !result.isSuccess()) {
                            mViewHolder.dataContainerViewSaveScoreRecitationReport.switchToRetryView();
                            Toast.makeText(RecitationReportActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if( result != null && result.result != null ){
                            mResult = result.result;
                            bindData(mResult);
                        }else {
                            mViewHolder.dataContainerViewSaveScoreRecitationReport.switchToEmptyView("没有做题记录！");
                        }
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // Transport failures also end on the retry view so the user can load
                        // again.
                        mViewHolder.dataContainerViewSaveScoreRecitationReport.switchToRetryView();
                        Toast.makeText(RecitationReportActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(e), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private  void bindData( final SaveScorePlanRecitationQuestionInfo info){
        // The number fills the title format, e.g. questionNumber 3 gives the report title for
        // question 3.
        setActionBarTitle(String.format("第%d题练习报告", info.questionNumber));

        // The cup is shown for any group level of 1 or more and hidden otherwise; e.g. level 2
        // shows it, level 0 hides it.
        if( info.groupLevel >= 1){
            mViewHolder.imageViewGoldenCup.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.imageViewGoldenCup.setVisibility(View.GONE);
        }

        mViewHolder.dataContainerViewSaveScoreRecitationReport.switchToDataView();
    }

    private void setActionBarTitle( String title ) {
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

    private  void restart(){
        // Reopens the detail screen for the same question and closes this report so it does not
        // stay behind it.
        RecitationModuleHandler.startSaveScoreRecitationQuestionDetailActivity(this, mUserPlanId, mDateSequence, mQuestionId);
        finish();
    }

    private  void goToNext(){
        // Without a loaded report there is no status or next id to branch on, so the user is asked
        // to reopen the page.
        if( mResult == null || mResult == null )
        {
            ToastUtil.show(this, "数据有误请重新进入该页面!");
            return;
        }

        //操作类型：-1=下一题未解锁，不用非跨天提示用户解锁 0=去下一题 1=应用去下一题 2=跳转到跨天提示页面 3=当前完成了模块 4=当前完成了最后模块
        switch(mResult.completeStatus) {
            // Statuses 0 and 1 both open the detail screen for nextUnitId and close the report.
            case 0: case 1:
                RecitationModuleHandler.startSaveScoreRecitationQuestionDetailActivity(this, mUserPlanId, mDateSequence, mResult.nextUnitId);
                finish();
                break;
            case -1:
                // A locked next question only shows a message; the report stays open.
                Toast.makeText(this, R.string.next_question_is_locked, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Passes the plan title, start date, next module type and next date sequence on to
                // the next-day page.
                ModuleManager.startSaveScorePlanGoNextDayActivity(this, mResult.planTitle, mDateSequence, mResult.startDate
                        , mResult.nextModuleType, mUserPlanId, mResult.nextDateSeq);
                finish();
                break;
            case 3:
                // 完成了当前模块
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence, mResult.startDate, mResult.nextModuleType);
                finish();
                break;
            // Status 4 opens the same completed page with the same arguments as status 3; a status
            // not listed here does nothing.
            case 4:
                // 完成计划的所有模块
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence, mResult.startDate, mResult.nextModuleType);
                finish();
                break;
        }
    }

    /**
     * Caches the report's views from the layout set in loadViewLayout, so the content view must
     * already be set when it is built; each cast assumes the id resolves to that widget type.
     */
    private  class  ViewHolder {
        public DataContainerView dataContainerViewSaveScoreRecitationReport;
        public TextView next ;
        public  TextView retest;
        public TextView title;
        public ImageView back;
        public  ImageView  imageViewGoldenCup;

        public ViewHolder( Activity activity ){
            dataContainerViewSaveScoreRecitationReport = (DataContainerView) activity.findViewById(R.id.dataContainerViewSaveScoreRecitationReport);
            next = (TextView) activity.findViewById(R.id.next);
            retest = (TextView) activity.findViewById(R.id.retest);
            title = (TextView) activity.findViewById(R.id.title);
            back = (ImageView) activity.findViewById(R.id.back);
            imageViewGoldenCup = (ImageView) activity.findViewById(R.id.imageViewGoldenCup);
        }
    }
}
