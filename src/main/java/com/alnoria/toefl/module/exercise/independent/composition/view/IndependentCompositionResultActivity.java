/*
 * Shows the graded results for one independent-writing question. onCreate reads the launching
 * intent's extras and sets up the list adapter. It then asks the presenter for results with type 4
 * and the question id, and also for a plan check when "from" is 1. The presenter answers through
 * the view callbacks: getResult fills the question text, share count and rows, isAdd may open a
 * plan dialog, and isShared may open the share screen. Row taps arrive in onClick, which indexes
 * into the last response and so relies on getResult having already run.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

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
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.IndependentResultAdapter;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionResultPresenter;
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionResultPresenterImpl;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * Acts both as the presenter's view and as the click listener the adapter receives, so taps on row
 * widgets come back into onClick below.
 */
public class IndependentCompositionResultActivity extends BaseActivity implements IndependentCompositionResultView,View.OnClickListener {
    private static final String TAG = "IndependentCompositionResultActivity";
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
    private Context mContext;
    private IndependentCompositionResultPresenter mPresenter;
    private IndependentResultAdapter adapter;
    private int questionId;
    private int customId;
    private int planId;
    private int dayId;
    private String title;
    private int from;
    private String shareTitle;
    /**
     * Nothing in this class assigns it, so the adapter is created with null and only gets rows
     * through setData in getResult.
     */
    private List<ComputerExerciseAnswerResp.ResultsBean> data;
    /**
     * Holds the last response from getResult. It stays null until then, which is why the record
     * tap checks it before reading from it.
     */
    private ComputerExerciseAnswerResp resultsBean;
    /**
     * Holds the question text from the last response. It is forwarded to the share and detail
     * screens.
     */
    private String content;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_exercise_composition_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        mContext = IndependentCompositionResultActivity.this;
        // This must run before setTabTitle and the presenter calls, because they read title,
        // questionId, from and planId, which revMsg fills.
        revMsg();
        setTabTitle(title);

        // The adapter gets this activity as its listener, so row taps land in onClick.
        adapter = new IndependentResultAdapter(IndependentCompositionResultActivity.this, data, this);
        xmPgLv.setAdapter(adapter);
        mPresenter = new IndependentCompositionResultPresenterImpl(IndependentCompositionResultActivity.this);
        // The view is attached before any request is made, so the presenter has a target for its
        // callbacks.
        mPresenter.attachView(IndependentCompositionResultActivity.this);
        // The same type value 4 is passed to share when a row is published.
        mPresenter.getResult(4, questionId);
        // Callers that omit the "from" extra get 0 and skip the plan check.
        if (from == 1) {
            mPresenter.judgeAddPlan(planId);
        }
        xmPgLv.setPullLoadEnable(false);//不开启加载更多
        xmPgLv.setPullRefreshEnable(false);//不开启下拉刷新
    }

    private void revMsg() {
        // Missing int extras default to 0, and missing string extras come back as null.
        questionId = getIntent().getIntExtra("questionId", 0);
        customId = getIntent().getIntExtra("customId", 0);
        planId = getIntent().getIntExtra("planId", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    @OnClick({R.id.have_no_wifi, R.id.tv_try_again, R.id.record})
    protected void OnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.have_no_wifi:

                break;
            // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing writing screen in the task
            // and finish the activities above it, including this one.
            case R.id.tv_try_again:
                intent = new Intent(IndependentCompositionResultActivity.this, IndependentCompositionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("questionId", questionId);
                intent.putExtra("customId", customId);
                intent.putExtra("title", title);
                intent.putExtra("planId", planId);
                intent.putExtra("dayId", dayId);
                startActivity(intent);
                break;
            case R.id.record:
                // Before results arrive there is nothing to share, so the tap is ignored.
                if (resultsBean == null) {
                    break;
                }
                intent = new Intent(mContext, IndependentCompositionShareActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("content", resultsBean.getContent());
                // The question id is taken from the response here, not from the intent extra.
                intent.putExtra("questionId", resultsBean.getQuestion_id());
                intent.putExtra("customId", customId);
                intent.putExtra("title", title);
                intent.putExtra("shareTitle", shareTitle);
                intent.putExtra("planId", planId);
                intent.putExtra("dayId", dayId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void isFailure(int code, int subCode, BaseInfo baseInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void getResult(ComputerExerciseAnswerResp resultsBean) {
        this.resultsBean = resultsBean;
        this.content = resultsBean.getContent();
        question.setText(content);
        // The share count fills the placeholder in record_amount; for example, a count of 12 is
        // substituted into that format string.
        record.setText(String.format(getString(R.string.record_amount), resultsBean.getShare_count()));
        adapter.setData(resultsBean.getResults());
    }

    @Override
    public void isShared(boolean isShared) {
        // Only a true result opens the share screen. It passes from 1 there, which makes that
        // screen run its own plan check.
        if (isShared) {
            Intent intent = new Intent(mContext, IndependentCompositionShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", 3);
            intent.putExtra("title", title);
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("questionId", questionId);
            intent.putExtra("content", content);
            intent.putExtra("from", 1);
            intent.putExtra("planId", planId);
            startActivity(intent);
        }
    }

    @Override
    public void isAdd(JudgeAddPlanResp resp) {
        // Only an isAdd of 0 opens the dialog; any other value does nothing.
        if (resp.getIsAdd() == 0) {
            openPlanDialog(resp.getPlanName(), resp.getThePlanBePracticedPeopleCount(), planId);
        }
    }

    @Override
    public void onClick(View v) {
        // The row index comes from the tag the adapter put on the tapped widget, and both branches
        // use it to index resultsBean's results.
        final int position = (int) v.getTag();
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_more:
                MyDialog.showReleaseDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishes the chosen row by its result id, then closes the dialog that
                        // MyDialog keeps in its static field.
                        mPresenter.share(4, questionId, resultsBean.getResults().get(position).getResult_id());
                        MyDialog.dlgHomeWork.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.dismiss();
                    }
                });
                break;
            case R.id.tv_content:
                // Opens the detail screen with the chosen row's creation time, answer text and
                // time spent, along with the question text.
                intent = new Intent(IndependentCompositionResultActivity.this, IndependentExerciseDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("content", content);
                intent.putExtra("questionId", questionId);
                intent.putExtra("customId", customId);
                intent.putExtra("content", content);
                intent.putExtra("time", resultsBean.getResults().get(position).getCreated_at());
                intent.putExtra("result", resultsBean.getResults().get(position).getContent());
                intent.putExtra("spendTime", resultsBean.getResults().get(position).getSpend_time());
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog title is recommend_dialog_title formatted with the plan name, and AddNum is
     * passed on as the people count. Confirming cancels the dialog and opens NewPlanActivity for
     * planId; the other button only cancels.
     */
    private void openPlanDialog(String planName, int AddNum, final int planId) {
        MyDialog.showPlanDialog(mContext, String.format(getString(R.string.recommend_dialog_title), planName), AddNum, getString(R.string.go_to_see), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                Intent intent = new Intent(mContext, NewPlanActivity.class);
                intent.putExtra("planId", planId);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }
}
