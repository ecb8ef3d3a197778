/*
 * Shows one recall question. It fetches the question detail by id from the server and displays the
 * stem and the full English and Chinese documents. It offers two ways to practise, whole document
 * or passage by passage, both launched through MemoryQuestionRepository with ids and a name taken
 * from the intent. A ViewFlipper switches between loading, retry and content children, and the
 * translate button is visible only on content. Tapping translate toggles the Chinese section and
 * scrolls to the section just revealed or back to the title.
 */
package com.alnoria.toefl.view.activities.memory;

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
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.RetryView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryQuestionDetailActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = MemoryQuestionDetailActivity.class.getSimpleName();

    /**
     * Checked in onActivityResult; a RESULT_OK result under either code finishes this screen.
     */
    public static final int MEMORY_REQUEST_CODE = 100;
    public static final int MEMORY_PASSAGE_REQUEST_CODE = 101;
    /**
     * Child positions inside vf_memory_question_detail_container; they must match the order of the
     * children in the layout.
     */
    private static final int VIEW_INDEX_CONTENT_VIEW = 0;
    private static final int VIEW_INDEX_RETRY = 1;
    private static final int VIEW_INDEX_LOADING = 2;
    /**
     * dismissTooltip multiplies this by 1000, giving a 5000 ms delay.
     */
    private static final int TOOLTIP_DISMISS_DELAY_SECONDS = 5;

    private ViewHolder mViewHolder;
    private int mQuestionId;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private int custom_exercise_id;
    private String OriginName;
    protected int from;
    protected int dayId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memory_question_detail);
        getSupportActionBar().hide();
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.tv_memory_translate.setOnClickListener(this);
        mViewHolder.memory_bt_passage.setOnClickListener(this);
        mViewHolder.memory_bt_complete_document.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.memory_tooltip_container.setOnClickListener(this);
        // Retry refetches with the id taken from the most recent intent.
        mViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionDetail(mQuestionId);
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        setTooltipVisibility(false);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Without extras nothing is loaded. Otherwise every intent, including one delivered to a
     * reused instance, triggers a fresh fetch. A missing question_id reads as 0, so id 0 is
     * requested.
     */
    private void handleIntent(Intent intent) {
        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            mQuestionId = arguments.getInt("question_id", 0);
            custom_exercise_id = arguments.getInt("custom_exercise_id");
            OriginName = arguments.getString("OriginName");
            from = arguments.getInt("from");
            dayId = arguments.getInt("dayId");
            loadQuestionDetail(mQuestionId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_tooltip_container:
                setTooltipVisibility(false);
                break;
            case R.id.memory_bt_complete_document:
                MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "全篇复写");
                // Both launch buttons pass the question id together with the intent's
                // custom_exercise_id, OriginName and dayId.
                MemoryQuestionRepository.startDocumentExerciseActivity(this, mQuestionId,custom_exercise_id,OriginName,dayId);
                break;
            case R.id.memory_bt_passage:
                MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "按段复写");
                MemoryQuestionRepository.startPassageListActivity(this, mQuestionId,custom_exercise_id,OriginName,dayId);
                break;
            case R.id.tv_memory_translate:
                MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "看范文");
                // The toggle reads the container's current on-screen state rather than a stored
                // flag.
                setChineseContentVisibility(!isChineseContentVisibility());
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK under either exercise request code closes this screen as well; any other
        // result keeps it open.
        if ((MEMORY_REQUEST_CODE == requestCode || MEMORY_PASSAGE_REQUEST_CODE == requestCode) && RESULT_OK == resultCode) {
            finish();
        }
    }

    /**
     * Switches to the loading child first. The callback then shows either the content child or the
     * retry child, and a failure also shows a readable toast.
     */
    private void loadQuestionDetail(int questionId) {
        showBusyIndicator();
        ServiceApi.getInstance().getServiceContract(MemoryQuestionServiceContract.class)
                .getQuestionDetail(questionId, new Callback<MemoryQuestionDetail>() {
                    @Override
                    public void failure(RetrofitError error) {
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        ToastUtil.show(MemoryQuestionDetailActivity.this, errorMessage);
                        showRetryView();
                    }

                    @Override
                    public void success(MemoryQuestionDetail memoryQuestionDetail, Response response) {
                        showQuestionDetail(memoryQuestionDetail);
                    }
                });
    }

    private void showQuestionDetail(MemoryQuestionDetail questionDetail) {
        // Every successful load starts with the Chinese section collapsed, which also scrolls back
        // to the title.
        setChineseContentVisibility(false);
        // The title comes from the intent's OriginName, not from the fetched detail.
        setActivityTitle(OriginName);
        mViewHolder.tv_document_stem.setText(questionDetail.getContent());
        // Paragraphs are joined with a blank line between them.
        mViewHolder.tv_document_content_cn.setText(questionDetail.getCompleteChineseDocument("\n\n"));
        mViewHolder.tv_document_content_en.setText(questionDetail.getCompleteEnglishDocument("\n\n"));
        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_CONTENT_VIEW);
        mViewHolder.tv_memory_translate.setVisibility(View.VISIBLE);
        // Hiding the tooltip is scheduled 5 seconds after the content appears, whether or not the
        // tooltip is visible.
        dismissTooltip(TOOLTIP_DISMISS_DELAY_SECONDS);
    }

    /**
     * Shows the tooltip only while the repository flag is true and clears the flag at once, so
     * later calls leave it hidden.
     */
    private void showUnlockRuleTooltipForOnce() {
        boolean isFirstTime = MemoryQuestionRepository.getWhetherShowUnlockRuleTooltip();
        if (isFirstTime) {
            setTooltipVisibility(true);
            MemoryQuestionRepository.setWhetherShowUnlockRuleTooltip(false);
        }
    }

    private void showBusyIndicator(){
        mViewHolder.tv_memory_translate.setVisibility(View.GONE);
        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_LOADING);
    }

    private void showRetryView(){
        mViewHolder.tv_memory_translate.setVisibility(View.GONE);
        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_RETRY);
    }

    /**
     * When opening, the scroll view moves to the Chinese container offset by the English text's
     * bottom margin. When closing, it moves to the title offset by the title's top margin. Both
     * casts require MarginLayoutParams from the layout.
     */
    private void setChineseContentVisibility(boolean chineseContentVisibility) {
        mViewHolder.tv_document_cn_container.setVisibility(chineseContentVisibility ? View.VISIBLE: View.GONE);

        if (chineseContentVisibility) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewHolder.tv_document_content_en.getLayoutParams();
            scrollToView(mViewHolder.memory_scroll_view, mViewHolder.tv_document_cn_container, params.bottomMargin);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewHolder.tv_document_title.getLayoutParams();
            scrollToView(mViewHolder.memory_scroll_view, mViewHolder.tv_document_title, params.topMargin);
        }
    }

    private void setTooltipVisibility(boolean visible) {
        mViewHolder.memory_tooltip_container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void dismissTooltip(int delaySeconds) {
        Runnable dismissTooltip = new Runnable() {
            @Override
            public void run() {
                setTooltipVisibility(false);
            }
        };

        // Each call posts a new runnable, and runnables posted earlier are not removed.
        mHandler.postDelayed(dismissTooltip, delaySeconds * 1000);
    }

    private boolean isChineseContentVisibility() {
        // isShown is true only when the container is attached and it and all its ancestors are
        // visible.
        return mViewHolder.tv_document_cn_container.isShown();
    }

    /**
     * Posting defers reading view.getTop() until a later main-thread message, so a visibility
     * change made just before can be laid out first. The offset is added to that top position.
     */
    private void scrollToView(final ScrollView scrollView, final View view, final int offset) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, view.getTop() + offset);
            }
        });
    }

    private void setActivityTitle(String title) {
        mViewHolder.tv_action_bar_title.setText(title);
    }

    /**
     * Resolves all views once. The back ImageView uses R.id.iv_back, which is the id that onClick
     * matches to finish.
     */
    private class ViewHolder {
        public TextView tv_document_content_cn;
        public TextView tv_memory_translate;
        public TextView tv_document_content_en;
        public TextView tv_document_stem;
        public TextView memory_bt_passage;
        public TextView memory_bt_complete_document;
        public ScrollView memory_scroll_view;
        public LinearLayout tv_document_cn_container;
        public TextView tv_document_title;
        public TextView tv_action_bar_title;

        public RetryView retryView;
        public ViewFlipper viewFlipperContainer;
        public ImageView backButton;

        public FrameLayout memory_tooltip_container;

        public ViewHolder(Activity activity) {
            tv_action_bar_title = (TextView) activity.findViewById(R.id.tv_action_bar_title);
            memory_scroll_view = (ScrollView) activity.findViewById(R.id.memory_scroll_view);
            memory_bt_passage = (TextView) activity.findViewById(R.id.memory_bt_passage);
            tv_document_content_cn = (TextView) activity.findViewById(R.id.tv_document_content_cn);
            memory_bt_complete_document = (TextView) activity.findViewById(R.id.memory_bt_complete_document);
            tv_memory_translate = (TextView) activity.findViewById(R.id.tv_memory_translate);
            tv_document_content_en = (TextView) activity.findViewById(R.id.tv_document_content_en);
            tv_document_stem = (TextView) activity.findViewById(R.id.tv_document_stem);
            tv_document_cn_container = (LinearLayout) activity.findViewById(R.id.tv_document_cn_container);
            tv_document_title = (TextView) activity.findViewById(R.id.tv_document_title);
            memory_tooltip_container = (FrameLayout) activity.findViewById(R.id.memory_tooltip_container);

            viewFlipperContainer = (ViewFlipper) activity.findViewById(R.id.vf_memory_question_detail_container);
            retryView = (RetryView) activity.findViewById(R.id.memory_document_editor_retry);
            backButton= (ImageView) activity.findViewById(R.id.iv_back);
        }
    }
}
