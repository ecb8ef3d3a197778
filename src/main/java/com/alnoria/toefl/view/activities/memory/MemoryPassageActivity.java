/*
 * Lets the user pick which passage of a question to rewrite. handleIntent reads the question id
 * and context extras, loadQuestionDetail fetches the question, and showPassages hands its
 * reproduction samples and the context values to MemoryPassageListView. A ViewFlipper switches
 * between the content, retry and loading views. When an activity started from here returns
 * RESULT_OK, this page passes that result up and closes.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.MemoryPassageListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 问题练习时的选段页面
 */
public class MemoryPassageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MemoryPassageActivity.class
            .getSimpleName();

    /**
     * Child indexes of vf_memory_passages_container. They must match the order of the flipper's
     * children in the layout: content is 0, retry is 1 and loading is 2.
     */
    private static final int VIEW_INDEX_CONTENT_VIEW = 0;
    private static final int VIEW_INDEX_LOADING = 2;
    private static final int VIEW_INDEX_RETRY = 1;

    public static final String ARG_QUESTION_ID = "arg_question_id";

    public static final String MSG_CLICK_TO_START = "点击就开始复写这一段";

    private int mQuestionId;

    private ViewHolder mViewHolder;
    private String OriginName;
    private int custom_exercise_id;
    private int from;

    // ==========================================================================
    // Protected Methods (生命周期相关方法)
    // ==========================================================================

    public static MemoryPassageActivity Instance = null;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.memory_passage);
        getSupportActionBar().hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Any request code counts. A child that finishes with RESULT_OK makes this page report
        // RESULT_OK and close too, so the whole chain unwinds to the caller. Other results keep
        // the passage list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.memory_iv_back:
            finish();
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.memory_iv_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Publishes this activity through the static Instance field for other code to reach. Each
        // newly initialized instance overwrites the field.
        Instance = this;
        setName(TAG);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The intent is not null-checked here, and a missing bundle leaves the page unchanged. The
     * question id defaults to 0, and every call, including one from onNewIntent, reloads the
     * passage list.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        mQuestionId = extras.getInt(ARG_QUESTION_ID, 0);
        custom_exercise_id = extras.getInt("custom_exercise_id");
        OriginName = extras.getString("OriginName");
        from = extras.getInt("from");
        loadQuestionDetail(mQuestionId);
    }

    // ==========================================================================
    // Private Methods (自定义的方法)
    // ==========================================================================

    private void loadQuestionDetail(int questionId) {
        showBusyIndicator();

        ServiceApi
                .getInstance()
                .getServiceContract(MemoryQuestionServiceContract.class)
                .getQuestionDetail(questionId,
                        new Callback<MemoryQuestionDetail>() {
                            @Override
                            public void success(
                                    MemoryQuestionDetail questionDetail,
                                    Response response) {
                                // Sequence numbers are filled in before the samples reach the list
                                // view.
                                questionDetail.fillPassagesSequenceNumber();
                                showPassages(questionDetail);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                String errorMessage = ServiceApiErrorHandler
                                        .getUserFriendlyErrorMessage(error);
                                // On failure the user sees the error message and the retry child,
                                // and the passage list stays unbound.
                                ToastUtil.show(MemoryPassageActivity.this,
                                        errorMessage);
                                showRetryView();
                            }
                        });

    }

    private void showPassages(MemoryQuestionDetail details) {
        setActivityTitle(OriginName);
        // The list receives the custom exercise id and the origin name before bindData, and
        // receives from afterwards. The content child becomes visible only once the list is
        // populated.
        mViewHolder.memory_passage_list
                .setCustom_exercise_id(custom_exercise_id);
        mViewHolder.memory_passage_list.setOriginName(OriginName); //原题名称
        mViewHolder.memory_passage_list.bindData(
                details.getQuestion_id(), // 题目ID
                details.getReproduction_samples()); //内容
        mViewHolder.memory_passage_list.setFrom(from);
        mViewHolder.vf_memory_passages_container
                .setDisplayedChild(VIEW_INDEX_CONTENT_VIEW);
    }

    private void showBusyIndicator() {
        mViewHolder.vf_memory_passages_container
                .setDisplayedChild(VIEW_INDEX_LOADING);
    }

    private void showRetryView() {
        mViewHolder.vf_memory_passages_container
                .setDisplayedChild(VIEW_INDEX_RETRY);
    }

    private void setActivityTitle(String title) {
        mViewHolder.passage_title.setText(title);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // ==========================================================================
    // Nested Types
    // ==========================================================================
    private class ViewHolder {
        public MemoryPassageListView memory_passage_list;
        public ViewFlipper vf_memory_passages_container;
        public ImageView memory_iv_back;
        public TextView passage_title;

        /**
         * The first two views are found through parentActivity and the last two through the
         * enclosing activity's findViewById. These are the same object here, because findView
         * constructs the holder with this.
         */
        public ViewHolder(Activity parentActivity) {
            passage_title = (TextView) parentActivity
                    .findViewById(R.id.passage_title);
            vf_memory_passages_container = (ViewFlipper) parentActivity
                    .findViewById(R.id.vf_memory_passages_container);
            memory_iv_back = (ImageView) findViewById(R.id.memory_iv_back);
            memory_passage_list = (MemoryPassageListView) findViewById(R.id.memory_passage_list);
        }
    }
}
