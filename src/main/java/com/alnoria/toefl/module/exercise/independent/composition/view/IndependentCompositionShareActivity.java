/*
 * Lists shared answers for one independent-writing question, with paging, likes and sharing.
 * onCreate and onResume request page 1 (type 4, 20 per page). Pull-down resets to page 1 and
 * pull-up advances mPageNum before requesting, and getShareRecord merges the pages into resp. A
 * like tap calls presenter.share or deleteShare depending on is_praise, and isClickable blocks
 * further like taps until bindShareResult or isFailure types 24 and 25 re-enable it. The title-bar
 * button and each row's share button build share links for UmShare, and the enter button chooses a
 * screen from resp's isDone.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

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
import com.alnoria.toefl.module.exercise.independent.composition.adapter.IndependentCompositionShareAdapter;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionSharePresenter;
import com.alnoria.toefl.module.exercise.independent.composition.presenter.IndependentCompositionSharePresenterImpl;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;

public class IndependentCompositionShareActivity extends BaseActivity implements IndependentCompositionShareView, View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.have_no_wifi)
    LinearLayout haveNoWifi;
    @BindView(R.id.rl_pb)
    RelativeLayout rlPb;
    private IndependentCompositionSharePresenter presenter;
    private int questionId;
    private int planId;
    private IndependentCompositionShareAdapter adapter;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.rl_speak_info)
    RelativeLayout rlSpeakInfo;
    private String content;
    private int from;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    private String title;
    private String mShareTitle;
    private String moduleName;
    /**
     * Holds the 1-based page last requested. onResume and header refresh reset it to 1, footer
     * load increments it, and getShareRecord reads it to decide between replacing and appending.
     */
    private int mPageNum = 1;
    private int pageSize = 20;

    /**
     * This is false while a like or unlike request is pending.
     */
    private boolean isClickable = true;
    /**
     * Holds the row index of the pending like request; bindShareResult updates that row.
     */
    private int clickPosition = -1;
    private Context mContext;
    /**
     * Holds the merged list of every page loaded since the last reset to page 1.
     */
    private ShareRecordResp resp;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_composition_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
		setLeftViewAsBackButton();
		setTabTitle(R.string.independent_writing);
        setRightButton(true, R.drawable.ic_share_9527);

		// The view is attached before the first request so that callbacks have a target.
		presenter = new IndependentCompositionSharePresenterImpl(this);
        presenter.attachView(this);
        questionId = getIntent().getIntExtra("questionId", 0);
        planId = getIntent().getIntExtra("planId", 0);
        from = getIntent().getIntExtra("from", 0);
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        mShareTitle = getIntent().getStringExtra("shareTitle");
        moduleName = getIntent().getStringExtra("moduleName");

        // The adapter starts with no data and is filled by getShareRecord.
        adapter = new IndependentCompositionShareAdapter(this, null, this);
        lvRecord.setAdapter(adapter);

        presenter.getShareRecord(4, questionId, mPageNum, pageSize);
        tvQuestion.setText(content);
        // Only callers that pass from 1, such as the result screen's isShared, trigger the plan
        // check.
        if (from == 1) {
            presenter.judgeAddPlan(planId);
        }
		// The pull listeners are registered after the first load is requested.
		refresh.setOnHeaderRefreshListener(this);
		refresh.setOnFooterLoadListener(this);
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        share();
    }

    /**
     * Shares the whole question rather than one answer. The user id comes from preferences and is
     * 0 when none is stored.
     */
    private void share() {
        int id = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("share_title", title);
        params.add("uid", id + "");
        params.add("campaignContent", "uid" + id);
        params.add("source", "weixin");
        params.add("campaign", title);

        // For example, questionId 57 gives SHARE_URL followed by
        // "/h5/speakingswritings/4/57.html?".
        String url = Urls.SHARE_URL + "/h5/speakingswritings/4/" + questionId + ".html?";


        // When no module name was passed, the title is used in the share_content text instead.
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = title;
        }
        UmShare.share(this, url, params, title, getString(R.string.share_content, moduleName), R.drawable.ic_share);
    }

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

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        // Type 20 stops the refresh indicators. Types 24 and 25 re-enable like taps. Any other
        // type is ignored.
        switch (type) {
            case 20:
                stopRefresh();
                break;
            case 24:
            case 25:
                isClickable = true;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen reloads from page 1, which replaces all pages gathered
        // earlier.
        mPageNum = 1;
        presenter.getShareRecord(4, questionId, mPageNum, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        stopRefresh();
    }


    @OnClick(R.id.btn_enter)
    public void click(View view) {
        // Does nothing until resp is loaded. isDone 0 opens the writing screen, 1 opens the result
        // screen, and any other value does nothing.
        if (resp == null) {
            return;
        }
        if (resp.getIsDone() == 0) {
            Intent intent = new Intent(IndependentCompositionShareActivity.this, IndependentCompositionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("questionId", questionId);
            intent.putExtra("title", title);
            intent.putExtra("shareTitle", mShareTitle);
            intent.putExtra("planId", planId);
            startActivity(intent);
        } else if (resp.getIsDone() == 1) {
            Intent intent = new Intent(mContext, IndependentCompositionResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("questionId", questionId);
            intent.putExtra("title", title);
            intent.putExtra("shareTitle", mShareTitle);
            intent.putExtra("planId", planId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void getShareRecord(ShareRecordResp resp) {
        // The refresh indicators are stopped first, whether or not the response has results.
        stopRefresh();
        // Page 1 replaces resp. Later pages append their results to it, and row positions index
        // into its results.
        if (mPageNum > 1 && this.resp != null && this.resp.getResults() != null) {
            if (resp.getResults() != null) {
                this.resp.getResults().addAll(resp.getResults());
            }
        } else {
            this.resp = resp;
        }
        adapter.setData(this.resp.getResults());
    }

    @Override
    public void bindShareResult(boolean isClick) {
        isClickable = true;
        resp.getResults().get(clickPosition).setIs_praise(isClick ? 1 : 0);
        int praise_amount = resp.getResults().get(clickPosition).getPraise_amount();
        resp.getResults().get(clickPosition).setPraise_amount(isClick ? ++praise_amount : --praise_amount);
        // The whole list is passed to the adapter again so the changed row redraws.
        adapter.setData(resp.getResults());
    }

    @Override
    public void isAdd(JudgeAddPlanResp resp) {
        if (resp.getIsAdd() == 0) {
            openPlanDialog(resp.getPlanName(), resp.getThePlanBePracticedPeopleCount(), planId);
        }
    }

    @Override
    public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_share:
				// The row index comes from the tag the adapter set on the share icon.
				int position = (int) v.getTag();
				share(resp.getResults().get(position));
				break;
			case R.id.rl_share_item:
				// The row's bean is stored under the rl_share_item tag key and is passed whole to
				// the comment screen.
				ShareRecordResp.ResultsBean recordResp = (ShareRecordResp.ResultsBean) v.getTag(R.id.rl_share_item);
				intent = new Intent(mContext, CompositionCommentActivity.class);
				intent.putExtra("recordResp", recordResp);
				startActivity(intent);
				break;
			case R.id.iv_awesome:
				position = (int) v.getTag();
				// While a like request is pending, further like taps are dropped until the result
				// or failure callback sets isClickable back to true.
				if (isClickable) {
					clickPosition = position;
					int is_praise = resp.getResults().get(position).getIs_praise();
					// An is_praise of 0 sends a like, and 1 removes it, both by the row's share
					// id.
					if (is_praise == 0) {
						presenter.share(resp.getResults().get(position).getShare_id());
					} else if (is_praise == 1) {
						presenter.deleteShare(resp.getResults().get(position).getShare_id());
					}
					isClickable = false;
				}
				break;
			default:
				break;
		}
	}

    /**
     * Shares one answer. The title joins a fixed prefix with the nickname stored in preferences,
     * and the same title is used as the campaign.
     */
    private void share(ShareRecordResp.ResultsBean resultsBean) {

        int id = ToolsPreferences.getPreferences("id", 0);
        String nickname = ToolsPreferences.getPreferences("nickname");

        RequestParams params = new RequestParams();
        String share_title = "vip-young独立写作 " + "来自" + nickname;
        params.add("share_title", share_title);
        params.add("uid", id + "");
        params.add("campaignContent", "uid" + id);
        params.add("source", "weixin");
        params.add("campaign", share_title);

        // For example, type 4, question 57 and share 9 give SHARE_URL followed by
        // "/h5/speakingswritings/4/57/9.html?".
        String url = Urls.SHARE_URL + "/h5/speakingswritings/" + resultsBean.getType() + "/" + resultsBean.getQuestion_id() + "/" + resultsBean.getShare_id() + ".html?";

        String shareContent = "独立写作 " + mShareTitle;
        UmShare.share((Activity) mContext, url, params, share_title, shareContent, R.drawable.ic_share);
    }

	/**
	 * Ends both the header and footer animations, and does nothing when refresh is null.
	 */
	public void stopRefresh() {
		if (refresh != null) {
			refresh.onHeaderRefreshFinish();
			refresh.onFooterLoadFinish();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The increment comes before the request, so getShareRecord sees a page above 1 and
		// appends; after page 1 this asks for page 2 with 20 rows.
		mPageNum++;
		presenter.getShareRecord(4, questionId, mPageNum, pageSize);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes the response replace resp instead of being appended to it.
		mPageNum = 1;
		presenter.getShareRecord(4, questionId, mPageNum, pageSize);
	}
}
