/*
 * Shows one writing question's text above a paged list of other users' shared answers, and lets
 * the user like or unlike an entry, share the question or a single entry, open an entry's
 * comments, or go on to answer or review the question. onCreate reads the intent extras, creates
 * and attaches the presenter and requests page 1. The presenter answers through the view callbacks
 * getShareRecord, bindShareResult, isAdd and isFailure. mPageNum is shared between the
 * pull-to-refresh listeners and getShareRecord, which uses it to choose between replacing and
 * appending. isClickable and clickPosition pair each like request with the callback that settles
 * it.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.exercise.comment.composition.CompositionCommentActivity;
import com.alnoria.toefl.module.exercise.computerexercise.composition.adapter.ComputerCompositionShareAdapter;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerCompositionSharePresenter;
import com.alnoria.toefl.module.exercise.computerexercise.composition.presenter.ComputerCompositionSharePresenterImpl;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;

/**
 * 分享机经写作
 */

public class ComputerCompositionShareActivity extends BaseActivity implements ComputerCompositionShareView, View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.rl_speak_info)
    RelativeLayout rlSpeakInfo;
    @BindView(R.id.have_no_wifi)
    LinearLayout haveNoWifi;
    @BindView(R.id.rl_pb)
    RelativeLayout rlPb;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    /**
     * Created and attached in onCreate and detached in onDestroy; every network request goes
     * through it and comes back through the view callbacks below.
     */
    private ComputerCompositionSharePresenter presenter;
    private int questionId;
    private int moduleItem;
    /**
     * Null until the first list response arrives.
     */
    private ShareRecordResp resp;// 分享的列表
    private ComputerCompositionShareAdapter adapter;


    private String mShareTitle;

    private String content;
    /**
     * Paging state: header refresh and onResume reset mPageNum to 1, footer load increments it,
     * and getShareRecord appends only when it is above 1.
     */
    private int pageSize = 20;
    private int mPageNum = 1;
    private int planId;// 计划id
    /**
     * A value of 1 makes onCreate ask the presenter whether the question's plan has been added.
     */
    private int from;

    private String title;
    private Context mContext;
    private boolean isClickable = true;// 是否允许点击赞和取消赞，防止在网络请求时反复点击
    private int clickPosition = -1;// 获取点击item点击的view更新

    private String moduleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =this;
        setLeftViewAsBackButton();
        setRightButton(true, R.drawable.ic_share_9527);
        presenter = new ComputerCompositionSharePresenterImpl(this);
        presenter.attachView(this);

        // Missing int extras fall back to 0 and missing string extras to null.
        questionId = getIntent().getIntExtra("questionId", 0);
        moduleItem = getIntent().getIntExtra("moduleItem", 0);
        content = getIntent().getStringExtra("content");
        planId = getIntent().getIntExtra("planId",0);
        from = getIntent().getIntExtra("from",0);

        title = getIntent().getStringExtra("title");
        mShareTitle =getIntent().getStringExtra("shareTitle");// 分享的标题
        moduleName = getIntent().getStringExtra("moduleName");

        setTabTitle(title);

        if (from == 1) {// 检查是否添加计划
            presenter.judgeAddPlan(planId);
        }

        // The adapter starts with no rows and takes this activity as its click listener, so row
        // clicks on iv_awesome, iv_share and rl_share_item arrive in onClick(View).
        adapter = new ComputerCompositionShareAdapter(this, null, this);
        lvRecord.setAdapter(adapter);

        presenter.getShareRecord(2,questionId,mPageNum,pageSize);


        tvQuestion.setText(content);// 题目内容

        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);

    }
    /**
     * Both dialog buttons cancel the shared MyDialog.dlgHomeWork; the positive one also opens
     * NewPlanActivity for the given plan, and planName is formatted into the
     * recommend_dialog_title string.
     */
    private void openPlanDialog(String planName, int pracitceCount, final int planId) {
        MyDialog.showPlanDialog(mContext,String.format(getString(R.string.recommend_dialog_title),planName),
                pracitceCount, getString(R.string.go_to_see), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 查看我的计划
                        MyDialog.dlgHomeWork.cancel();

                        Intent intent = new Intent(mContext, NewPlanActivity.class);
                        intent.putExtra("planId",planId);
                        startActivity(intent);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();

        share();
    }

    /**
     * 分享本题指导
     */
    private void share() {
        // The stored user id, or 0 if none is saved, goes into the uid and campaignContent
        // parameters.
        int userId = ToolsPreferences.getPreferences("id",0);

        RequestParams params = new RequestParams();
        params.add("share_title", mShareTitle);
        params.add("uid", userId + "");
        params.add("campaignContent", "uid" + userId);
        params.add("source", "weixin");
        params.add("campaign", mShareTitle);

        // A question-level link with no share id, unlike the per-entry link built in
        // share(ResultsBean).
        String url = Urls.SHARE_URL + "/h5/speakingswritings/" + 2 + "/" + questionId + ".html?";

        // With title "TPO 1" and mShareTitle "Task 2" the shared title is "TPO 1 Task 2"; with an
        // empty mShareTitle it is just "TPO 1".
        String titleSuffix = TextUtils.isEmpty(mShareTitle)? "" : " " + mShareTitle;
        String shareTitle = title + titleSuffix;
        // The fallback is written back to the field, so later shares reuse it.
        moduleName = TextUtils.isEmpty(moduleName) ? title: moduleName;
        String content = getString(R.string.share_content, moduleName);
        UmShare.share(this,url,params,shareTitle,content, R.drawable.ic_share);
    }





    // 进入答题页面
    @OnClick(R.id.btn_enter)
    public void click(View view) {
        // Until the first list response arrives the button does nothing.
        if (resp == null){
            return ;
        }
        // isDone 0 opens the answering screen and 1 opens the result screen; any other value
        // leaves the button without effect.
        if (resp.getIsDone() == 0) {// 未完成
            Intent intent = new Intent(this, ComputerExerciseCompositionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("questionId", questionId);
            intent.putExtra("title",title);
            intent.putExtra("shareTitle",mShareTitle);
            intent.putExtra("planId",planId);
            startActivity(intent);

        } else if (resp.getIsDone() == 1) {// 已完成
            Intent intent = new Intent(mContext, ComputerExerciseCompositionResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("questionId", questionId);
            intent.putExtra("title",title);
            intent.putExtra("shareTitle", mShareTitle);

            intent.putExtra("planId", planId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void isFailure(int requestCode, int code, BaseInfo response) {
        // Codes 24 and 25 release the like lock so a failed request does not leave the like
        // buttons blocked; only code 22 also ends the refresh animation.
        if (requestCode == 24 || requestCode == 25){
            isClickable = true;
        }
        switch (requestCode) {
            case 22:// 分享列表回调
                stopRefresh();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the next getShareRecord replace the list rather than append to
        // it.
        mPageNum = 1;
        presenter.getShareRecord(2,questionId,mPageNum,pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        stopRefresh();
    }

    /**
     * 获取分享列表
     */
    @Override
    public void getShareRecord(ShareRecordResp recordResp) {
        stopRefresh();
        // click() and onClick read resp, and it holds every page loaded since page 1.
        if (mPageNum > 1 && resp != null && resp.getResults() != null && recordResp.getResults() != null) {
            // For example, with 20 rows loaded and mPageNum at 2, the next 20 rows are added after
            // them, giving 40.
            resp.getResults().addAll(recordResp.getResults());
        } else {
            // Page 1, or no earlier list to extend, replaces the whole response.
            resp = recordResp;
        }
        adapter.setData(resp.getResults());
    }

    /**
     * 赞或取消赞
     * @param isPraise 是否赞了
     */
    @Override
    public void bindShareResult(boolean isPraise) {
        isClickable = true;

        // clickPosition was set in onClick before the request was sent, so this updates the row
        // that was tapped.
        resp.getResults().get(clickPosition).setIs_praise(isPraise ? 1: 0);

        // 设置点赞数量
        int awesome = resp.getResults().get(clickPosition).getPraise_amount();
        // The count is adjusted locally rather than refetched: 5 likes become 6 on a like and 4 on
        // an unlike.
        resp.getResults().get(clickPosition).setPraise_amount(isPraise ? awesome + 1: awesome - 1);

        adapter.setData(resp.getResults());
    }

    /**
     * 如果未添加到计划中，弹出添加到计划中对话框
     */
    @Override
    public void isAdd(JudgeAddPlanResp planResp) {
        // The dialog opens only when the plan is reported as not added.
        if (planResp.getIsAdd() == 0) {// 未添加计划
            openPlanDialog(planResp.getPlanName(), planResp.getThePlanBePracticedPeopleCount(), planId);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_awesome:// 赞或取消赞
                // Row views carry their list position as their plain tag; the row container
                // carries its ResultsBean under the rl_share_item key instead.
                int position = (int) v.getTag();
                // While a like request is pending, further taps are ignored; bindShareResult or
                // isFailure with code 24 or 25 clears the lock.
                if (isClickable) {
                    clickPosition = position;
                    int praise = resp.getResults().get(position).getIs_praise();// 是否赞了
                    // An unliked entry (0) sends a like through presenter.share, and a liked one
                    // (1) sends presenter.deleteShare.
                    if (praise == 0) {
                        presenter.share(resp.getResults().get(position).getShare_id());
                    } else if (praise == 1) {
                        presenter.deleteShare(resp.getResults().get(position).getShare_id());
                    }
                    isClickable = false;
                }
                break;
            case R.id.iv_share:// 分享
                int pos = (int) v.getTag();
                share(resp.getResults().get(pos));

                break;
            case R.id.rl_share_item:// 评论item点击

                ShareRecordResp.ResultsBean tag = (ShareRecordResp.ResultsBean) v.getTag(R.id.rl_share_item);

                Intent intent = new Intent(mContext, CompositionCommentActivity.class);
                // The whole result bean travels as an intent extra to the comment screen.
                intent.putExtra("recordResp",tag);      // 评论和分享点击记录

                startActivity(intent);

                break;
        }
    }

    /**
     * 分享自己的机经作文
     */
    private void share(ShareRecordResp.ResultsBean resultsBean) {
        int userId = ToolsPreferences.getPreferences("id",0);
        // The nickname read from preferences is shown in the shared title.
        String nickname = ToolsPreferences.getPreferences("nickname");

        RequestParams params = new RequestParams();
        String shareTitle = "vip-young机经写作 来自" + nickname;
        params.add("share_title", shareTitle);
        params.add("uid", userId + "");
        params.add("campaignContent", "uid" + userId);
        params.add("source", "weixin");
        params.add("campaign", shareTitle);

        // The entry link adds the entry's type, question id and share id, so it points at one
        // user's answer rather than at the question.
        String url = Urls.SHARE_URL + "/h5/speakingswritings/" + resultsBean.getType() + "/" +
                resultsBean.getQuestion_id() + "/"+ resultsBean.getShare_id() +".html?";

        String form = "机经写作 " + mShareTitle;
        // mContext was set to this activity in onCreate, so the cast holds.
        UmShare.share((Activity) mContext,url,params,shareTitle,form, R.drawable.ic_share);

    }



    /**
     * Ends both the header and footer animations; the null check covers calls made after the views
     * have been unbound.
     */
    public void stopRefresh(){
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mPageNum = 1;
        presenter.getShareRecord(2,questionId,mPageNum,pageSize);
    }
    /**
     * 上拉加载
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page number is raised before the request, so the response is treated as an extra
        // page and appended.
        mPageNum ++;
        presenter.getShareRecord(2,questionId,mPageNum,pageSize);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_composition_share;
    }
}
