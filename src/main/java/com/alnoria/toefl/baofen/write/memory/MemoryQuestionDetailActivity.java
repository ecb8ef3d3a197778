/*
 * Shows one memory-rewrite question, with its stem, English text and a Chinese text that can be
 * toggled. Its content is fetched by the question id taken from the intent extras. A
 * DataContainerView switches between busy, retry and data views, and the translate button is
 * visible only while data is shown. Starting the full rewrite hands the plan id, date sequence and
 * question id to the exercise screen and closes this one. A main-thread Handler delays hiding the
 * tooltip and defers scrolling to the Chinese text.
 */
package com.alnoria.toefl.baofen.write.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.module.handler.MemoryModuleHandler;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @des 记忆复写 问题详情界面
 */
public class MemoryQuestionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to setName in init.
     */
    protected static final String TAG = MemoryQuestionDetailActivity.class.getSimpleName();

    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";
    public static final String ARG_QUESTION_ID = "question_id";

    /**
     * dismissTooltip multiplies this by 1000, so 5 becomes a 5000 ms delay.
     */
    private static final int TOOLTIP_DISMISS_DELAY_SECONDS = 5;

    private ViewHolder mViewHolder;
    private int mQuestionId;
    private int mUserPlanId;
    private int mDateSequence;

    /**
     * Created when the activity object is constructed on the main thread, so the runnables posted
     * to it run on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_memory_question_detail);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.tv_memory_translate.setOnClickListener(this);
        mViewHolder.memory_bt_complete_document.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.memory_tooltip_container.setOnClickListener(this);
        // Retry reuses the question id stored by the last handled intent.
        mViewHolder.dataContainerView.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionDetail(mQuestionId);
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        // The tooltip container starts hidden before any data is requested.
        setTooltipVisibility(false);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the extras that handleIntent reads.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 获取页面数据
     *
     * @param intent intent数据
     */
    private void handleIntent(Intent intent) {
        // With no extras, the ids keep their previous values and nothing is loaded; a missing id
        // defaults to 0.
        Bundle extra = intent.getExtras();
        if (extra != null) {
            mQuestionId = extra.getInt(ARG_QUESTION_ID, 0);
            mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
            mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
            loadQuestionDetail(mQuestionId);
        }
    }

    /**
     * 界面的各种点击处理
     *
     * @param v 点击视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 退出页面~
                finish();
                break;
            case R.id.tv_memory_translate:
                // 切换中文内容的显示
                MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "看范文");
                // The new state is the inverse of what isShown reports, so the button alternates
                // between showing and hiding the Chinese text.
                setChineseContentVisibility(!isChineseContentVisibility());
                break;
            case R.id.memory_bt_complete_document:
                // 进入全篇复写界面
                MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "全篇复写");
                // The detail screen finishes right after the exercise screen starts, so going back
                // from the exercise does not return here.
                MemoryModuleHandler.startSaveScoreMemoryExerciseActivity(this, mUserPlanId, mDateSequence, mQuestionId);
                //开始全篇复写以后，这个界面就可以销毁了。。。
                finish();
                break;
            case R.id.memory_tooltip_container:
                setTooltipVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * 加载请求，网络加载数据
     *
     * @param questionId 问题id
     */
    private void loadQuestionDetail(int questionId) {
        // Also hides the translate button until the data arrives.
        showBusyIndicator();
        ServiceApi.getInstance()
                .getServiceContract(MemoryQuestionServiceContract.class)
                .getQuestionDetail(questionId, new retrofit.Callback<MemoryQuestionDetail>() {
                    @Override
                    public void failure(RetrofitError error) {
                        String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        ToastUtil.show(MemoryQuestionDetailActivity.this, message);
                        showRetryView();
                    }

                    @Override
                    public void success(MemoryQuestionDetail memoryQuestionDetail, Response response) {
                        // A server-side failure arrives through success; it is handled like a
                        // transport error, with a toast and the retry view.
                        if (!memoryQuestionDetail.isSuccess()) {
                            String message = memoryQuestionDetail.getErrorMessage();
                            ToastUtil.show(MemoryQuestionDetailActivity.this, message);
                            showRetryView();
                            return;
                        }
                        showQuestionDetail(memoryQuestionDetail);
                    }
                });
    }

    /**
     * 显示question數據
     */
    private void showQuestionDetail(MemoryQuestionDetail questionDetail) {
        // Each load resets the Chinese text to hidden, so the first toggle after a load always
        // shows it.
        setChineseContentVisibility(false);
        // Uses %s, so the sequence number prints as it is formatted by String.valueOf: 7 gives
        // "第7题".
        setActivityTitle(String.format("第%s题", questionDetail.getQuestion_sequence_number()));
        mViewHolder.tv_document_stem.setText(questionDetail.getContent());
        mViewHolder.tv_document_content_cn.setText(questionDetail.getCompleteChineseDocument("\n\n"));
        mViewHolder.tv_document_content_en.setText(questionDetail.getCompleteEnglishDocument("\n\n"));
        // Switches to the data view only after every text field is filled.
        mViewHolder.dataContainerView.switchToDataView();
        // The translate button is shown only here; the busy and retry views both hide it.
        mViewHolder.tv_memory_translate.setVisibility(View.VISIBLE);
        // Each successful load posts another delayed hide; earlier posts are not cancelled.
        dismissTooltip(TOOLTIP_DISMISS_DELAY_SECONDS);
    }

    /**
     * 显示progress视图
     */
    private void showBusyIndicator() {
        mViewHolder.tv_memory_translate.setVisibility(View.GONE);
        mViewHolder.dataContainerView.switchToBusyView();
    }

    /**
     * 显示重试试图
     */
    private void showRetryView() {
        mViewHolder.tv_memory_translate.setVisibility(View.GONE);
        mViewHolder.dataContainerView.switchToRetryView();
    }

    private void setChineseContentVisibility(boolean isVisible) {
        // GONE takes the container out of the layout, so hiding it also shortens the scrollable
        // content.
        mViewHolder.tv_document_cn_container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            // The English text's bottom margin serves as the scroll offset, so the target is the
            // container top plus that margin: a top of 1200 px and a margin of 40 px scroll to
            // 1240.
            final int englishDocBottomMargin = ((ViewGroup.MarginLayoutParams) mViewHolder.tv_document_content_en.getLayoutParams()).bottomMargin;
            scrollToView(mViewHolder.memory_scroll_view, mViewHolder.tv_document_cn_container, englishDocBottomMargin);
        }
    }

    private void setTooltipVisibility(boolean isVisible) {
        mViewHolder.memory_tooltip_container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void dismissTooltip(int seconds) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTooltipVisibility(false);
            }
        }, seconds * 1000);
    }

    private boolean isChineseContentVisibility() {
        // isShown is true only while this view and every ancestor are visible and the view is
        // attached to a window.
        return mViewHolder.tv_document_cn_container.isShown();
    }

    private void scrollToView(final ScrollView scrollView, final View view, final int offset) {
        // Posting defers getTop until after the pending layout pass, so a container that has just
        // become visible reports its laid-out position rather than a stale one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, view.getTop() + offset);
            }
        });
    }

    /**
     * 设置标题栏的文字内容
     *
     * @param title
     */
    private void setActivityTitle(String title) {
        mViewHolder.tv_action_bar_title.setText(title);
    }

    /**
     * 控件
     */
    private class ViewHolder {
        public ImageView backButton;
        //问题题干
        public TextView tv_document_stem;
        //问题中文
        public TextView tv_document_content_cn;
        //问题英文
        public TextView tv_document_content_en;
        //中文内容容器
        public LinearLayout tv_document_cn_container;
        //显示/隐藏中文内容
        public TextView tv_memory_translate;
        public TextView memory_bt_complete_document;
        //提示
        public FrameLayout memory_tooltip_container;
        public ScrollView memory_scroll_view;
        public DataContainerView dataContainerView;
        public TextView tv_action_bar_title;

        public ViewHolder(Activity activity) {
            dataContainerView = (DataContainerView) activity.findViewById(R.id.dataContainerViewSaveScoreMemoryQuestionDetail);
            tv_action_bar_title = (TextView) activity.findViewById(R.id.tv_action_bar_title);
            memory_scroll_view = (ScrollView) activity.findViewById(R.id.memory_scroll_view);
            memory_tooltip_container = (FrameLayout) activity.findViewById(R.id.memory_tooltip_container);
            backButton = (ImageView) activity.findViewById(R.id.iv_back);
            memory_bt_complete_document = (TextView) activity.findViewById(R.id.memory_bt_complete_document);
            tv_memory_translate = (TextView) activity.findViewById(R.id.tv_memory_translate);
            tv_document_content_cn = (TextView) activity.findViewById(R.id.tv_document_content_cn);
            tv_document_content_en = (TextView) activity.findViewById(R.id.tv_document_content_en);
            tv_document_stem = (TextView) activity.findViewById(R.id.tv_document_stem);
            tv_document_cn_container = (LinearLayout) activity.findViewById(R.id.tv_document_cn_container);
        }
    }
}
