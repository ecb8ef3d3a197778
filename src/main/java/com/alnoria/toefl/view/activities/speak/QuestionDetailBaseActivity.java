/*
 * Shows one speaking-question detail screen: it reads the question and plan ids from the launching
 * intent, asks the subclass to fetch the detail, downloads the question's audio through the module
 * handler, then fills the topic text, section list and audio player. Control runs loadData, then
 * the subclass's loadData callback, then downloadAudioFileIfNotExist, then bindData. The
 * DataContainerView switches between busy, retry and data states along the way. mQuestionDetail is
 * shared state: the download callback binds whatever that field holds, so it must be set before
 * the download starts. Subclasses supply the module handler, the fetch, the exercise launch and
 * the pass-count rules.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericSpeakRecitationQuestionDetail;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.SpeakRecitationPassageListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioPlayer;

import java.util.List;

/**
 * T is the detail type the subclass fetches, and M is the handler that owns the audio downloads
 * for the module.
 */
public abstract class QuestionDetailBaseActivity<T extends GenericSpeakRecitationQuestionDetail, M extends DownloadModuleHandler> extends BaseActivity {

    public static final String ARG_QUESTION_ID = "arg_question_id";
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";

    /**
     * These are read from plain intent keys and default to 0 when absent, unlike the ARG_ ids,
     * which default to -1.
     */
    protected int custom_exercise_id, from,dayId;
    public static final String TAG = "QuestionDetailBaseActivity";
    /**
     * This is null until findView runs, which is why setActionBarTitle and
     * stopAudioPlayerIfPlaying check it first.
     */
    protected QuestionDetailBaseActivity<T, M>.ViewHolder mViewHolder;
    protected M mModuleHandler;
    /**
     * This holds the last successfully loaded detail and stays unchanged when a load fails.
     */
    protected T mQuestionDetail;
    protected int mQuestionId;
    protected int mUserPlanId;
    protected int mDateSequence;
    protected SpeakRecitationPassageListAdapter mAdapter;
    /**
     * This is the screen title taken from the intent; it is reapplied each time data loads.
     */
    protected String OriginName ;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_speak_recitation_detail);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The back handling runs first, so playback stops before the subclass launches its
        // exercise screen.
        mViewHolder.textViewStartToExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                startExerciseActivity();
            }
        });

        // A retry restarts the whole chain, so the detail is fetched again and not just the audio.
        mViewHolder.dataContainerViewSpeakDetail.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that later getIntent calls see the latest
        // extras, and the screen then reloads.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Each call re-reads every extra and reloads data, so a reused activity never shows the
     * previous question. A missing question id becomes -1 and is still passed to the fetch.
     */
    protected void handleIntent(Intent intent) {
        mQuestionId = intent.getIntExtra(ARG_QUESTION_ID, -1);
        mUserPlanId = intent.getIntExtra(ARG_USER_PLAN_ID, -1);
        mDateSequence = intent.getIntExtra(ARG_DATE_SEQUENCE, -1);
        custom_exercise_id =  intent.getIntExtra("questions_id", 0);
        from = intent.getIntExtra("from", 0);
        dayId = intent.getIntExtra("dayId", 0);
        OriginName = intent.getStringExtra("OriginName");
        loadData();
    }

    @Override
    protected void init() {
        // The handler is obtained before handleIntent because the load chain calls mModuleHandler
        // when deciding whether to download the audio.
        mModuleHandler = getModuleHandler();
        setActionBarTitle(OriginName);
        // The pass count starts hidden and is only shown once data arrives and the subclass allows
        // it.
        mViewHolder.passCount.setVisibility(View.GONE);
        handleIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        stopAudioPlayerIfPlaying();
        super.onBackPressed();
    }

    @Override
    protected boolean backPress() {
        stopAudioPlayerIfPlaying();
        finish();
        return true;
    }

    private void showDialog() {
        MyDialog.showDgLisVocSave(QuestionDetailBaseActivity.this, "退出做题页",
                "退出将不保存练习进度," , "是否确认退出?" , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(),
                                "语法", "后退");
                        MyDialog.dlgHomeWork.cancel();
                        GloableParameters.grammerRList.clear();
                        GloableParameters.gIds.clear();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * The busy view is shown first. Failure at any later stage, whether fetching, downloading or a
     * missing file, ends on the retry view.
     */
    protected void loadData() {
        mViewHolder.dataContainerViewSpeakDetail.switchToBusyView();

        loadData(new OnOperationCompletedListener<Activity, T>() {
            @Override
            public void onOperationCompleted(Activity activity, boolean success,
                                             T questionDetail, String errorMessage) {
                if (!success) {
                    ToastUtil.show(QuestionDetailBaseActivity.this, errorMessage);
                    mViewHolder.dataContainerViewSpeakDetail.switchToRetryView();
                    return;
                }

                // The detail is stored before the download is started, because the download
                // callback binds the field and not a parameter.
                mQuestionDetail = questionDetail;
                String titleSpeak = getString(R.string.title_speak_recitation);
                setActionBarTitle(OriginName);
                showPassCount(mQuestionDetail.getExerciseAmount());

                downloadAudioFileIfNotExist(mQuestionDetail.getAudioUrl());
            }
        });
    }

    /**
     * This is reached only after the audio is known to be downloaded. It still checks the file on
     * disk and falls back to the retry view if the expected output file is absent.
     */
    protected void bindData(final T detail) {
        final String audioFileName = mModuleHandler.getDownloadOutputFileName(detail.getAudioUrl());

        if (!DownloadManager.exists(audioFileName)) {
            ToastUtil.show(QuestionDetailBaseActivity.this, getString(R.string.audio_file_not_found));
            mViewHolder.dataContainerViewSpeakDetail.switchToRetryView();
            return;
        }

        mViewHolder.textViewTopic.setText(detail.getContent());

        //bind list view
        List<String> sectionList = detail.getSectionList();
        // The adapter is created on the first bind. Later reloads swap in the new section list so
        // the ListView keeps the same adapter.
        if (mAdapter == null) {
            mAdapter = new SpeakRecitationPassageListAdapter(QuestionDetailBaseActivity.this, sectionList);
            mViewHolder.listViewContent.setAdapter(mAdapter);
        } else {
            mAdapter.swap(sectionList);
        }

        mViewHolder.audioPlayer.setAudioFileName(audioFileName);
        mViewHolder.dataContainerViewSpeakDetail.switchToDataView();
    }

    /**
     * When the handler already reports the URL as downloaded, binding happens synchronously.
     * Otherwise it happens in the download callback, and a failed download leaves the retry view
     * with no toast.
     */
    protected void downloadAudioFileIfNotExist(String audioURL) {
        if (!mModuleHandler.isFileDownloadCompleted(audioURL)) {
            mModuleHandler.download(audioURL, new OnFileDownloadCompletedListener() {
                @Override
                public void onFileDownloadCompleted(String fileName, boolean success,
                                                    String errorMessage) {
                    if (!success) {
                        mViewHolder.dataContainerViewSpeakDetail.switchToRetryView();
                        return;
                    }
                    bindData(mQuestionDetail);
                }
            });
        } else {
            bindData(mQuestionDetail);
        }
    }

    public abstract M getModuleHandler();
    public abstract void startExerciseActivity();
    protected abstract void loadData(OnOperationCompletedListener<Activity, T> onOperationCompletedListener);
    protected abstract int getQualifiedPassCount();
    public abstract boolean allowShowPassCount();

    /**
     * This returns silently when the views are not yet looked up, so it is safe to call before
     * findView.
     */
    protected void setActionBarTitle(String title) {
        if (mViewHolder == null) {
            return;
        }

        mViewHolder.title.setText(title);
    }

    /**
     * The format receives the exercise amount first and the qualified count second. For example, 2
     * and 3 fill the format's two placeholders in that order.
     */
    protected void showPassCount(int exerciseAmount) {
        if (!allowShowPassCount()) {
            return;
        }

        String format = getString(R.string.speak_recitation_pass_count);

        mViewHolder.passCount.setVisibility(View.VISIBLE);
        mViewHolder.passCount.setText(String.format(format, exerciseAmount, getQualifiedPassCount()));
    }

    protected void stopAudioPlayerIfPlaying() {
        if (mViewHolder != null && mViewHolder.audioPlayer.isPlaying()) {
            mViewHolder.audioPlayer.stop();
        }
    }

    /**
     * This looks up every view from the layout set in loadViewLayout, so it must be built after
     * setContentView; otherwise each field would be null.
     */
    protected class ViewHolder {
        public DataContainerView dataContainerViewSpeakDetail;

        public ImageView back;
        public TextView title;
        public TextView passCount;

        public TextView textViewTopic;

        public AudioPlayer audioPlayer;

        public ListView listViewContent;

        public TextView textViewStartToExercise;

        public ViewHolder(Activity activity) {
            dataContainerViewSpeakDetail = (DataContainerView) activity.findViewById(R.id.dataContainerViewSpeakDetail);
            title = (TextView) activity.findViewById(R.id.title);
            back=(ImageView) activity.findViewById(R.id.back);
            passCount = (TextView) activity.findViewById(R.id.passCount);
            textViewTopic = (TextView) activity.findViewById(R.id.textViewTopic);
            audioPlayer = (AudioPlayer) activity.findViewById(R.id.audioPlayer);
            listViewContent = (ListView) activity.findViewById(R.id.listViewContent);
            textViewStartToExercise = (TextView) activity.findViewById(R.id.textViewStartToExercise);
        }
    }
}
