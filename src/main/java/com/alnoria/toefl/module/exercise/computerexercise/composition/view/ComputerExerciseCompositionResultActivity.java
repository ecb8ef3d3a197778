/*
 * Shows the user's saved answers to one computer-based composition question and lets them retry
 * it, open the sharing screen, share one answer or open an answer's detail screen. onCreate reads
 * the question and plan context from the launching Intent, gives the pull list an adapter with
 * both pull gestures off, and asks the presenter for the results and, when from is 1, whether to
 * recommend the plan. The presenter replies through getResult, isShared and isAdd. getResult fills
 * resultsBean and content, which the click handlers read later. attachView in onCreate pairs with
 * detachView in onDestroy.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.adapter.ComputerResultAdapter;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerCompositionResultPresenter;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerCompositionResultPresenterImpl;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * Also serves as the adapter's click listener, so taps on row views with ids iv_more and
 * tv_content reach onClick below.
 */
public class ComputerExerciseCompositionResultActivity extends BaseActivity implements ComputerCompositionResultView, View.OnClickListener {

    private static final String TAG = "ComputerExerciseCompositionResultActivity";
    private Context mContext;

    @BindView(R.id.xm_pg_lv)
    PullListView xmPgLv;
    @BindView(R.id.have_no_wifi)
    LinearLayout haveNoWifi;
    @BindView(R.id.rl_pb)
    RelativeLayout rlPb;
    @BindView(R.id.diving)
    View diving;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.question_title)
    TextView questionTitle;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.question_info)
    RelativeLayout questionInfo;
    private int questionId;
    private String title;
    private ComputerCompositionResultPresenter mPresenter;
    private ComputerResultAdapter adapter;
    private List<ComputerExerciseAnswerResp.ResultsBean> data;
    /**
     * The last response from getResult; it stays null until that callback runs, which the record
     * click checks for.
     */
    private ComputerExerciseAnswerResp resultsBean;
    /**
     * Question text from the response, forwarded to the share and detail screens.
     */
    private String content;
    private String shareTitle;
    /**
     * customId, planId and dayId default to 0 when the Intent lacks them and are forwarded to the
     * screens opened from here; planId also drives the plan check and the plan dialog.
     */
    private int customId;
    private int planId;
    private int dayId;
    //为1时检查是否需要推荐加入计划
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true,R.drawable.ic_back);
        mContext=this;
        // Missing int extras become 0 and missing strings null; a questionId of 0 is still sent to
        // the presenter.
        questionId   = getIntent().getIntExtra("questionId",0);
        title        = getIntent().getStringExtra("title");
        shareTitle   = getIntent().getStringExtra("shareTitle");
        customId     = getIntent().getIntExtra("customId",0);
        planId       = getIntent().getIntExtra("planId",0);
        dayId        = getIntent().getIntExtra("dayId",0);
        from         = getIntent().getIntExtra("from",0);
        setTabTitle(title);
        // data is still null here; rows reach the adapter later through setData in getResult.
        adapter = new ComputerResultAdapter(this,data,this);
        xmPgLv.setAdapter(adapter);
        mPresenter = new ComputerCompositionResultPresenterImpl(this);
        mPresenter.attachView(this);
        // Requests results with the fixed type 2 and this question; the reply arrives in
        // getResult.
        mPresenter.getResult(2,questionId);
        // Only a launcher that passed from=1 triggers the plan check; its reply is handled in
        // isAdd.
        if (from==1){
            mPresenter.judgeAddPlan(planId);
        }
        // Both pull directions are turned off, so the list never asks for a refresh or another
        // page.
        xmPgLv.setPullLoadEnable(false);
        xmPgLv.setPullRefreshEnable(false);
    }



    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_exercise_composition_result;
    }

    @OnClick({R.id.tv_try_again, R.id.have_no_wifi, R.id.record})
    protected void OnClick(View view){
        switch (view.getId()){
            case R.id.tv_try_again:
                Intent intent = new Intent(this,ComputerExerciseCompositionActivity.class);
                // With CLEAR_TOP, if the composition screen is already in the task, every activity
                // above it, this one included, is closed instead of a new copy being stacked on
                // top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("questionId",questionId);
                intent.putExtra("customId",customId);
                intent.putExtra("title",title);
                intent.putExtra("planId",planId);
                intent.putExtra("dayId",dayId);
                startActivity(intent);
                break;
            case R.id.record:
                // The share screen needs the response's content, so this tap is ignored until
                // getResult has run.
                if (resultsBean == null) break;
                Intent intent1 = new Intent(mContext, ComputerCompositionShareActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("content", resultsBean.getContent());
                // The question id is taken from the response, not from the Intent's questionId.
                intent1.putExtra("questionId",resultsBean.getQuestion_id());
                intent1.putExtra("customId", customId);
                intent1.putExtra("title", title);
                intent1.putExtra("shareTitle", shareTitle);
                intent1.putExtra("planId",planId);
                intent1.putExtra("dayId",dayId);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void getResult(ComputerExerciseAnswerResp  resultsBean) {
        this.resultsBean = resultsBean;
        content = resultsBean.getContent();
        question.setText(content);
        record.setText(String.format(getString(R.string.record_amount), resultsBean.getShare_count()));
        adapter.setData(resultsBean.getResults());
    }

    @Override
    public void isShared(boolean result) {
        if (result){
            Intent intent = new Intent(mContext,ComputerCompositionShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("questionId", questionId);
            intent.putExtra("content", content);
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("from",1);
            startActivity(intent);
        }
    }

    @Override
    public void isAdd(JudgeAddPlanResp  result) {
        if (result.getIsAdd()==0){
            openPlanDialog(result.getPlanName(), result.getThePlanBePracticedPeopleCount(), planId);
        }
    }

    @Override
    public void isFailure(int code, int requestCode, BaseInfo resp) {

    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an Integer row index; both branches use it to index
        // resultsBean.getResults().
        final int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.iv_more:
                // The first listener shares the answer at that row with type 2 and closes the
                // dialog; the second only closes it.
                MyDialog.showReleaseDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.share(2,questionId, resultsBean.getResults().get(position).getResult_id());
                        MyDialog.dlgHomeWork.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDialog.dlgHomeWork.dismiss();
                    }
                });
                break;
            case R.id.tv_content:
                // Opens the detail screen, which reads "result" as the answer text and "time" and
                // "spendTime" as longs; "content" carries the question text here.
                Intent intent = new Intent(this,ComputerExerciseDetailActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("questionId",questionId);
                intent.putExtra("customId",customId);
                intent.putExtra("content", content);
                intent.putExtra("time",resultsBean.getResults().get(position).getCreated_at());
                intent.putExtra("result",resultsBean.getResults().get(position).getContent());
                intent.putExtra("spendTime",resultsBean.getResults().get(position).getSpend_time());
                startActivity(intent);
                break;

        }
    }

    /**
     * 打开加入计划的dialog
     */
    private void openPlanDialog(String planName, int peopleCount,final int planId) {
        MyDialog.showPlanDialog(mContext, String.format(getString(R.string.recommend_dialog_title), planName), peopleCount, getString(R.string.go_to_see), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.dlgHomeWork.cancel();
                Intent intent = new Intent(mContext, NewPlanActivity.class);
                intent.putExtra("planId",planId);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }
}
