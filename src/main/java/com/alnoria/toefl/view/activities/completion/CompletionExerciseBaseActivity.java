/*
 * Runs one word-completion exercise: it reads the question number, title and archive URL from the
 * intent, downloads the archive unless the module handler reports it finished, parses the question
 * XML on a background thread, and then builds a two-page pager of material and exercise. Opening
 * the exercise page pauses audio over the event bus and launches a countdown activity once per
 * load, and a completed countdown starts the timer. Submitting hides the keyboard, sends a user
 * with the default token to login, pauses the timer, lets the exercise fragment evaluate the
 * answers and hands the result, with elapsed seconds, to the subclass's submitEvaluationResult.
 * Back cancels the download, stops the timer and asks for confirmation before clearing shared
 * grammar lists and finishing.
 */
package com.alnoria.toefl.view.activities.completion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.event.PauseAudioPlayerEvent;
import com.alnoria.toefl.event.StopTimerEvent;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.completion.fragment.CompletionExerciseFragment;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CompletionView;
import com.alnoria.toefl.widgets.MyViewPager;
import com.alnoria.toefl.widgets.TimerTextView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 补全单词 基础页面 提供资源的下载，TPOXML的解析，TimeTextView的管理.
 *
 */
public abstract class CompletionExerciseBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by handleIntent; the URL extra is indexed into right away, so callers
     * must always supply it.
     */
    public static final String ARG_QUESTION_SEQUENCE_NUMBER = "arg_question_sequence_number";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_DOWNLOAD_FILE_URL = "arg_download_file_url";

    /**
     * Set in init before handleIntent runs; every download, download check and cancel goes through
     * it.
     */
    protected CompletionModuleHandler mModuleHandler;

    /**
     * Root folder from FileOperate.createAudioFolder; each question's XML and audio are read from
     * folder/key/.
     */
    protected String mResourceFileFolderPath;

    protected int mQuestionSequenceNumber = -1;
    protected String mTitle = "";
    protected String mDownloadFileUrl = "";
    /**
     * Written by the background parse and null when parsing fails; bindData dereferences it, so
     * bindData is only reached after a successful parse.
     */
    protected TpoXmlInfo mQuestionInfo;

    protected CompletionFragmentPagerAdapter mAdapter;

    /**
     * Limits the countdown to one launch per load; loadData resets it, and both the launch and a
     * completed result set it.
     */
    protected boolean mAlreadyShownStartCountdownAnimation = false;

    protected ViewHolder mViewHolder;
    protected int questions_id;
    protected int dayId;
    /**
     * Archive file name without directory or extension, derived in handleIntent; it names the
     * subfolder that holds 1.xml and the audio.
     */
    private String key;
    protected int from;
    /**
     * Captured once in init, so a new question delivered through onNewIntent keeps the first start
     * time.
     */
    protected String startTime;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_completion_exercise);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        // Keeps the radio buttons and the pager in step: material is page 0 and exercise is page
        // 1, and any other id leaves the pager alone.
        mViewHolder.radioGroupCompletion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonMaterial:
                        mViewHolder.viewPager.setCurrentItem(0);
                        break;
                    case R.id.radioButtonExercise:
                        mViewHolder.viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Retry restarts the whole download, parse and bind chain with the current URL and key.
        mViewHolder.dataContainerViewCompletionExercise.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mViewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only entering page 1 reacts; going back to page 0 does nothing, and the
                // countdown call returns early if it already ran for this load.
                switch (position) {
                    // exercise page
                    case 1:
                        pauseAudioPlayer();
                        showStartCountdownAnimation();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        cancelDownloadingFile();
        // The timer is stopped before the dialog appears, and choosing cancel in the dialog does
        // not restart it.
        mViewHolder.timer.stop(false);
        showDialog();
    }

    private void showDialog() {
        // Confirm clears the shared GloableParameters lists grammerRList and gIds before
        // finishing; cancel only closes the dialog.
        MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "语法", "后退");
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

    @Override
    protected boolean backPress() {
        // Same steps as onBackPressed.
        cancelDownloadingFile();
        mViewHolder.timer.stop(false);
        showDialog();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; handleIntent then reloads the
        // new question with the existing module handler and folder.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        mQuestionSequenceNumber = intent.getIntExtra(ARG_QUESTION_SEQUENCE_NUMBER, -1);
        mTitle = intent.getStringExtra(ARG_TITLE);
        questions_id = intent.getIntExtra("questions_id", 0);
        dayId = intent.getIntExtra("dayId", 0);
        mDownloadFileUrl = intent.getStringExtra(ARG_DOWNLOAD_FILE_URL);
        // Example: for a URL ending in /tpo/12.zip, start is the index of the last slash and end
        // the index of the last dot, so key is "12".
        int start = mDownloadFileUrl.lastIndexOf("/");
        int end = mDownloadFileUrl.lastIndexOf(".");
        key = mDownloadFileUrl.substring(start + 1, end);
        setActionBarTitle(mTitle);
        loadData();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Registered so that StopTimerEvent reaches onEvent; the handler and folder must be set
        // before handleIntent, because loadData and the parse both use them.
        mModuleHandler = ModuleManager.getInstance(this).getModuleHandler(64, CompletionModuleHandler.class);

        mResourceFileFolderPath = FileOperate.createAudioFolder(Constant.TPOWRITE);


        startTime = TimeUtil.getCurrentTimeString();
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void loadData() {
        // Reset so that a retry or a new question can show the countdown again.
        mAlreadyShownStartCountdownAnimation = false;
        // Download, then parse, then bind; a failure at either step shows the retry view, and only
        // a parse failure also shows a toast.
        downloadAudioFileIfNotExist(mDownloadFileUrl, new OnFileDownloadCompletedListener() {
            @Override
            public void onFileDownloadCompleted(String filePath, boolean isSuccessful, String description) {
                if (!isSuccessful) {
                    switchToRetryView();
                    return;
                }
                // The parse is keyed by the archive name, not the question sequence number,
                // despite the parameter's name.
                parseQuestionInfoFromXmlAsync(key, new OnOperationCompletedListener<Activity, Boolean>() {
                    @Override
                    public void onOperationCompleted(Activity sender, boolean isSuccessful, Boolean result, String description) {
                        if (!isSuccessful) {
                            switchToRetryView();
                            ToastUtil.show(CompletionExerciseBaseActivity.this, description);
                            return;
                        }
                        bindData();
                    }
                });
            }
        });
    }

    protected void bindData() {
        // Example: with key "12" the audio is read from folder/12/ followed by the audio name
        // taken from the XML.
        String audioFilePath = getResourceFileFolderPath() + File.separator + key + File.separator
                + mQuestionInfo.getAudioUrl();
        // A new adapter is built on every successful load; the submit listener is handed to the
        // exercise page.
        mAdapter = new CompletionFragmentPagerAdapter(this, getSupportFragmentManager(), mQuestionInfo, audioFilePath, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mViewHolder.viewPager.setAdapter(mAdapter);
        switchToDataView();
    }

    protected void submit() {
        // hide softKeyboard
        try {
            // Any failure while hiding the keyboard is printed and ignored so that submission
            // carries on.
            View view = getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With the default token the user is sent to login and the method returns before the timer
        // pauses, so the exercise keeps running.
        if (GloableParameters.DEFAULT_TOKEN.equals(GloableParameters.userInfo.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The timer is paused before the progress dialog shows; its elapsed seconds are read later
        // in the evaluation callback.
        mViewHolder.timer.pause();
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.msg_submit_in_process));
        // Position 1 is the exercise page, and getItem returns the stored instance, so this calls
        // the fragment that is on screen.
        CompletionExerciseFragment completionExerciseFragment = (CompletionExerciseFragment) mAdapter.getItem(1);
        //调用委托任务
        completionExerciseFragment.evaluate(new OnOperationCompletedListener<CompletionView, CompletionView.EvaluateResult>() {
            @Override
            public void onOperationCompleted(CompletionView sender, boolean isSuccessful, CompletionView.EvaluateResult result, String description) {
                // On an evaluation failure the dialog closes and the message is shown, but the
                // timer stays paused.
                if (!isSuccessful) {
                    dialog.dismiss();
                    ToastUtil.show(CompletionExerciseBaseActivity.this, description);
                    return;
                }
                //执行补全单词成功
                result.spentTime = mViewHolder.timer.getElapsedSeconds();

                submitEvaluationResult(result, new OnOperationCompletedListener<Activity, Boolean>() {
                    @Override
                    public void onOperationCompleted(Activity sender, boolean isSuccessful, Boolean result, String description) {
                        // The progress dialog closes only here, whatever the outcome, so a
                        // subclass must call this listener.
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    protected void showStartCountdownAnimation() {
        // Subclasses can turn the countdown off by overriding allowShowStartCountdownAnimation.
        if (!allowShowStartCountdownAnimation() || mAlreadyShownStartCountdownAnimation) {
            return;
        }
        // The request code is matched in onActivityResult; the flag is set right after launch, so
        // swiping away and back does not launch it again.
        startActivityForResult(new Intent(this, CountTimeActivity.class), 64);
        mAlreadyShownStartCountdownAnimation = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a COMPLETED result is handled; any other result leaves the timer as it was.
        if (requestCode == 64) {
            switch (resultCode) {
                // countdown finished
                case CountTimeActivity.COMPLETED:
                    mAlreadyShownStartCountdownAnimation = true;
                    // A running timer is stopped first, and then start is called.
                    if (mViewHolder.timer.isRunning()) {
                        mViewHolder.timer.stop(true);
                    }
                    mViewHolder.timer.start();
                    break;
            }
        }
    }

    protected void downloadAudioFileIfNotExist(String downloadFileUrl, OnFileDownloadCompletedListener onFileDownloadCompletedListener) {
        // An empty URL or a finished download both count as success right away, with the URL
        // passed as filePath; the null check covers only this path, since the listener goes
        // unchecked to download otherwise.
        if (TextUtils.isEmpty(downloadFileUrl) || mModuleHandler.isFileDownloadCompleted(downloadFileUrl)) {
            if (onFileDownloadCompletedListener != null) {
                onFileDownloadCompletedListener.onFileDownloadCompleted(downloadFileUrl, true, null);
            }
            return;
        }
        mModuleHandler.download(downloadFileUrl, onFileDownloadCompletedListener);
    }

    protected void cancelDownloadingFile() {
        // Back can be pressed before init has set the handler.
        if (null == mModuleHandler) {
            return;
        }
        mModuleHandler.cancelDownloadingTask(mDownloadFileUrl);
    }

    protected void parseQuestionInfoFromXmlAsync(final String sequenceNumber, final OnOperationCompletedListener<Activity, Boolean> onOperationCompletedListener) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Reports success only when parsing gave a result. The parsed info reaches bindData through mQuestionInfo,
                // which is written here on the background thread and read after onPostExecute.
                mQuestionInfo = parseQuestionInfoFromXml(sequenceNumber);
                return null != mQuestionInfo;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (null != onOperationCompletedListener) {
                    // result serves as both the success flag and the value; description is empty
                    // on success and a localized error on failure.
                    onOperationCompletedListener.onOperationCompleted(CompletionExerciseBaseActivity.this, result, result, result ? "" : getString(R.string.error_parse_completion_xml));
                }
            }
        }.execute();
    }

    protected TpoXmlInfo parseQuestionInfoFromXml(String questionSequenceNumber) {
        // Example: with key "12" the file read is folder/12/1.xml.
        String xmlFilePath = getResourceFileFolderPath() + File.separator + questionSequenceNumber + File.separator + "1.xml";
        return ParseXmlUtils.parseTpoWrite(new File(xmlFilePath));
    }

    protected void pauseAudioPlayer() {
        // Posted on the default bus; the activity holds no player itself.
        EventBus.getDefault().post(new PauseAudioPlayerEvent());
    }

    /**
     * Implementations send the evaluated result and must call the listener so that the progress
     * dialog closes.
     */
    protected abstract void submitEvaluationResult(CompletionView.EvaluateResult result, OnOperationCompletedListener<Activity, Boolean> onOperationCompletedListener);

    protected String getResourceFileFolderPath() {
        return mResourceFileFolderPath;
    }

    protected void setActionBarTitle(String title) {
        // A null title is shown as empty text.
        mViewHolder.title.setText(null == title ? "" : title);
    }


    protected void switchToBusyView() {
        mViewHolder.dataContainerViewCompletionExercise.switchToBusyView();
    }

    protected void switchToDataView() {
        mViewHolder.dataContainerViewCompletionExercise.switchToDataView();
    }

    protected void switchToRetryView() {
        mViewHolder.dataContainerViewCompletionExercise.switchToRetryView();
    }

    public void onEvent(StopTimerEvent event) {
        // The event can arrive before findView has built the view holder.
        if (null == mViewHolder) {
            return;
        }
        if (mViewHolder.timer.isRunning()) {
            mViewHolder.timer.stop(false);
        }
    }

    protected TimerTextView getTimer() {
        return mViewHolder.timer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    protected boolean allowShowStartCountdownAnimation() {
        return true;
    }


    /**
     * Looks up each view once in findView; the rest of the activity uses these fields.
     */
    private class ViewHolder {

        public DataContainerView dataContainerViewCompletionExercise;
        public TextView title;
        public RadioGroup radioGroupCompletion;
        public ImageView back;
        public TimerTextView timer;
        public MyViewPager viewPager;

        public ViewHolder(Activity activity) {
            dataContainerViewCompletionExercise = (DataContainerView) activity.findViewById(R.id.dataContainerViewCompletionExercise);
            title = (TextView) activity.findViewById(R.id.title);
            radioGroupCompletion = (RadioGroup) activity.findViewById(R.id.radioGroupCompletion);
            back = (ImageView) activity.findViewById(R.id.back);
            timer = (TimerTextView) activity.findViewById(R.id.timer);
            viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);

        }
    }
}
