/*
 * Runs a speaking exercise screen: it reads the question ids from the launching Intent, has the
 * subclass load the question, downloads its audio if needed, then sets up the AudioRecorder with
 * the question's sections. The main path is init → handleIntent → getArguments → loadData →
 * downloadAudioFileIfNotExist → bindData. After that, the recorder callbacks drive everything.
 * onStarted clears the last result, onStopped shows an evaluating tooltip, and
 * onAllPassagesRecognizedCompleted checks login, asks the subclass whether to submit, and then
 * either submits or shows a failure tooltip. mQuestionDetail, mEvaluationResult and mViewHolder
 * are shared by these steps, so findView must run before init and setListener, which dereference
 * mViewHolder.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericSpeakRecitationQuestionDetail;
import com.alnoria.toefl.entity.GenericSpeakRecitationSubmitResult;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioRecorder;
import com.alnoria.toefl.widgets.AudioRecorderSettings;

/**
 * 跟读原句、跟读选段、看文跟读练习页面基类
 */
public abstract class ExerciseBaseActivity<T extends GenericSpeakRecitationQuestionDetail, S extends GenericSpeakRecitationSubmitResult, M extends DownloadModuleHandler>
        extends BaseActivity
        implements AudioRecorder.OnAllPassagesRecognizedCompletedListener,
        AudioRecorder.OnPressNextButtonListener, View.OnClickListener, AudioRecorder.OnStartedListener, AudioRecorder.OnStoppedListener {
    /**
     * Log tag for the pass and fail messages written in onAllPassagesRecognizedCompleted.
     */
    public static final String TAG = ExerciseBaseActivity.class.getSimpleName();
    /**
     * Tooltip 自动消失的毫秒数
     */
    public static final int AUTO_DISMISS_TOOLTIP_AFTER_MILLISECONDS = 3500;
    /**
     * Intent extra keys read by getArguments, which uses -1 when an extra is absent.
     */
    public static final String ARG_QUESTION_ID         = "arg_question_id";
    public static final String ARG_USER_PLAN_ID        = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE       = "arg_date_sequence";

    /**
     * Built in init without a Looper argument, so it posts to the thread that ran init;
     * showTooltip uses it to schedule the auto-dismiss.
     */
    protected Handler mHandler; // 主线程Handler，用于更新UI

    protected int mQuestionId; // 题目Id
    protected int mUserPlanId; // 用户计划Id
    protected int mDateSequence; // 题目所处的Sequence
    /**
     * Stays null until loadData succeeds, which is why showPassageText and cancelDownloadingFile
     * check it before use.
     */
    protected T mQuestionDetail; // 题目明细
    /**
     * Cleared in onStarted and set in onAllPassagesRecognizedCompleted; it survives the login
     * round trip so onActivityResult can replay it.
     */
    protected AudioRecorder.EvaluationResult mEvaluationResult; // 题目的评估结果
    /**
     * A single instance created in init and reused by every delayed showTooltip call.
     */
    protected Runnable mTooltipAutoDismissRunnable; // 显示tooltip的runnable,主要用于tooltip自动消失
    /**
     * Fetched once from the subclass in init; download checks, output file names and the analytics
     * module name all come from it.
     */
    protected M mModuleHandler;
    protected ViewHolder mViewHolder;
    /**
     * Request code for the LoginActivity launch; onActivityResult compares against it.
     */
    public static final int REQUEST_CODE=112;
    /**
     * Read from the Intent with its own current value as the default, so a new Intent without
     * "from" keeps the previous value.
     */
    protected int from;
    protected int dayId;
    /**
     * Used as the screen title; it stays null when the launching Intent has no "OriginName" extra.
     */
    protected String OriginName;
    protected int custom_exercise_id;

    /**
     * 子类返回此模块代表的模块处理类
     */
    protected abstract M getModuleHandler();

    /**
     * 有些练习允许最后展示pass数量，有些则不允许显示, 子类可根据具体练习决定是否允许显示passCount
     */
    public abstract boolean allowShowPassCount();

    /**
     * The ids looked up by ViewHolder must exist in this layout.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_speak_recitation_exercise);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    /**
     * Looks up every view once so the rest of the class reads fields instead of calling
     * findViewById again.
     */
    public class ViewHolder {
        public DataContainerView dataContainerViewSpeakExercise;
        public TextView title;
        public ImageView back;
        public TextView passCount;
        public TextView textViewPassage;
        public AudioRecorder audioRecorder;
        public FrameLayout tooltipLayout;
        public TextView textViewTooltip;
        public TextView textViewTopic;

        /**
         * The casts assume the layout's view types; an id missing from the layout leaves its field
         * null.
         */
        public ViewHolder(Activity activity) {
            dataContainerViewSpeakExercise = (DataContainerView) activity.findViewById(R.id.dataContainerViewSpeakExercise);
            title = (TextView) activity.findViewById(R.id.title);
            back = (ImageView) activity.findViewById(R.id.back);
            passCount = (TextView) activity.findViewById(R.id.passCount);
            textViewPassage = (TextView) activity.findViewById(R.id.textViewPassage);
            audioRecorder = (AudioRecorder) activity.findViewById(R.id.audioRecorder);
            tooltipLayout = (FrameLayout) activity.findViewById(R.id.tooltipLayout);
            textViewTooltip = (TextView) activity.findViewById(R.id.textViewTooltip);
            textViewTopic = (TextView) activity.findViewById(R.id.textViewTopic);
        }
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The retry view appears after a failed load, a failed download or a missing audio file;
        // retrying restarts the whole load-download-bind chain.
        mViewHolder.dataContainerViewSpeakExercise.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When a subclass's allowFinish returns false, the back press is ignored entirely.
        // Otherwise cleanup runs first, so recording and downloading stop before the activity
        // finishes.
        if (allowFinish()) {
            cleanUpBeforeActivityFinish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getArguments reads some extras from its parameter and others from getIntent(). setIntent
        // makes both sources the new Intent; without it, "from", "dayId" and "OriginName" would
        // still come from the old one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void init() {
        // The Handler, module handler and runnable must exist before handleIntent, because loading
        // can lead straight to downloads and tooltips.
        mHandler = new Handler();
        mModuleHandler = getModuleHandler();
        // On first launch OriginName has not been read yet, so the title is set again once loading
        // succeeds.
        setActionBarTitle(OriginName);
        mTooltipAutoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                hideTooltip();
            }
        };
        // Kept hidden until showPassCount runs for a subclass whose allowShowPassCount returns
        // true.
        mViewHolder.passCount.setVisibility(View.GONE);
        handleIntent(getIntent());
    }

    /**
     * 处理通过Intent传递过来的参数
     */
    protected void handleIntent(Intent intent) {
        getArguments(intent);
        loadData();
    }

    protected void getArguments(Intent intent) {
        // The ids default to -1 when absent, while custom_exercise_id and dayId default to 0.
        mQuestionId = intent.getIntExtra(ARG_QUESTION_ID, -1);
        mUserPlanId = intent.getIntExtra(ARG_USER_PLAN_ID, -1);
        mDateSequence = intent.getIntExtra(ARG_DATE_SEQUENCE, -1);
        custom_exercise_id = intent.getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", from);
        dayId=getIntent().getIntExtra("dayId",0);
        OriginName=getIntent().getStringExtra("OriginName");
    }

    protected void cleanUpBeforeActivityFinish() {
        // 录音时退出需要取消录音
        if (mViewHolder != null && mViewHolder.audioRecorder.isRecording()) {
            mViewHolder.audioRecorder.cancel();
        }

        // 下载时退出需要取消下载
        cancelDownloadingFile();
    }

    /**
     * 加载题目数据
     */
    protected void loadData() {
        // The busy view stays up until bindData switches to the data view or a failure switches to
        // the retry view.
        mViewHolder.dataContainerViewSpeakExercise.switchToBusyView();
        loadData(new OnOperationCompletedListener<Activity, T>() {
            @Override
            public void onOperationCompleted(Activity activity, boolean isSuccess, T data, String errorMessage) {
                if (!isSuccess) {
                    ToastUtil.show(ExerciseBaseActivity.this, errorMessage);
                    mViewHolder.dataContainerViewSpeakExercise.switchToRetryView();
                    return;
                }
                // Stored before downloading because bindData, including the version called from
                // the download callback, reads the field.
                mQuestionDetail = data;
                setActionBarTitle(OriginName);
                // Does nothing for subclasses whose allowShowPassCount returns false.
                showPassCount(mQuestionDetail.getExerciseAmount());
                downloadAudioFileIfNotExist(mQuestionDetail.getAudioUrl());
            }
        });
    }

    /**
     * 加载题目子类具体实现该方法
     *
     * @param listener 加载完成后的监听器，{@link OnOperationCompletedListener#onOperationCompleted(Object, boolean, Object, String)}
     *                 <br/>加载完成后最终要调用{@link OnOperationCompletedListener#onOperationCompleted(Object, boolean, Object, String)}
     */
    protected abstract void loadData(OnOperationCompletedListener<Activity, T> listener);

    protected void submit(final AudioRecorder.EvaluationResult evaluationResult) {
        // The recorder is disabled and an evaluating tooltip shown with no auto-dismiss; reset in
        // the callback re-enables the recorder and hides the tooltip, whether or not the submit
        // succeeded.
        mViewHolder.audioRecorder.setEnabled(false);
        showTooltip(getString(R.string.evaluating));

        submit(evaluationResult, new OnOperationCompletedListener<Activity, S>() {
            @Override
            public void onOperationCompleted(Activity activity, boolean isSuccess, S data, String errorMessage) {
                // 有结果显示即恢复录音View的显示，无论背诵是否通过
                reset();

                if (!isSuccess) {
                    ToastUtil.show(ExerciseBaseActivity.this, errorMessage);
                    return;
                }

                showPassCount(data.getExerciseAmount());

                // Uses the submitted result, while the failure branch reads mEvaluationResult.
                // onAllPassagesRecognizedCompleted sets that field just before calling submit, so
                // on this path both refer to the same result.
                if (evaluationResult.isPass()) {
                    // Runs cleanup and finishes the screen (unless allowFinish blocks it) before
                    // the report screen is started.
                    onBackPressed();
                    startReportActivity(data.getIsRewardCoupon());
                } else {
                    String tooltipMessage = getQualifiedTooltipMessage(mEvaluationResult, data);
                    if (!TextUtils.isEmpty(tooltipMessage)) {
                        showTooltip(tooltipMessage, AUTO_DISMISS_TOOLTIP_AFTER_MILLISECONDS);
                    }
                }
            }
        });
    }

    /**
     * 子类具体实现该方法提交评估结果
     *
     * @param evaluationResult 评估结果
     * @param listener         提交完成后的监听器，{@link OnOperationCompletedListener#onOperationCompleted(Object, boolean, Object, String)}
     *                         <br/>提交完成后最终要调用{@link OnOperationCompletedListener#onOperationCompleted(Object, boolean, Object, String)}
     */
    protected abstract void submit(AudioRecorder.EvaluationResult evaluationResult, OnOperationCompletedListener<Activity, S> listener);

    protected AudioRecorderSettings getAudioRecorderSettings() {
        // Fixed recorder parameters, with recordings written to a folder under Constant.DEACON
        // plus "/record" that FileOperate creates.
        AudioRecorderSettings settings = new AudioRecorderSettings(
                30,
                50,
                FileOperate.createAudioFolder(Constant.DEACON + "/record"),
                40,
                2,
                0.4
        );
        return settings;
    }

    protected void bindData(T questionDetail) {
        // 打开页面时音频文件不存在则提示
        if (!TextUtils.isEmpty(questionDetail.getAudioUrl())
                && !DownloadManager.exists(mModuleHandler.getDownloadOutputFileName(questionDetail.getAudioUrl()))) {
            ToastUtil.show(this, getString(R.string.audio_file_not_found));
            mViewHolder.dataContainerViewSpeakExercise.switchToRetryView();
            return;
        }

        //设置AudioRecorder, 并展示第一段录音
        AudioRecorderSettings settings = getAudioRecorderSettings();
        // The activity registers itself for all four recorder callback interfaces it implements.
        mViewHolder.audioRecorder.init(questionDetail.getSequenceNumber(), questionDetail.getSectionList(), settings, this, this, this, this);
        // The passage text starts at the first section, matching the recorder's first passage.
        showPassageText(0);
        // 切换到数据View
        mViewHolder.dataContainerViewSpeakExercise.switchToDataView();
    }

    /**
     * 如果题目对应的音频文件不存在，则下载。音频文件下载完成后显示数据
     *
     * @param audioFileUrl 音频文件URL地址
     */
    protected void downloadAudioFileIfNotExist(String audioFileUrl) {
        // With an empty URL nothing is downloaded, and bindData also skips its file check, so the
        // exercise opens without audio.
        if (!TextUtils.isEmpty(audioFileUrl) && !mModuleHandler.isFileDownloadCompleted(audioFileUrl)) {
            mModuleHandler.download(audioFileUrl, new OnFileDownloadCompletedListener() {
                @Override
                public void onFileDownloadCompleted(String audioFileUrl, boolean isSuccess, String filePath) {
                    if (!isSuccess) {
                        // A failed download only shows the retry view; retrying reloads the
                        // question before downloading again.
                        mViewHolder.dataContainerViewSpeakExercise.switchToRetryView();
                        return;
                    }
                    // 下载完成绑定数据
                    bindData(mQuestionDetail);
                }
            });
        } else {
            bindData(mQuestionDetail);
        }
    }

    /**
     * 取消文件下载
     */
    protected void cancelDownloadingFile() {
        // Back can be pressed before loading finishes, when there is no URL to cancel yet.
        if (mQuestionDetail != null && mModuleHandler != null) {
            mModuleHandler.cancelDownloadingTask(mQuestionDetail.getAudioUrl());
        }
    }

    protected void setActionBarTitle(String title) {
        mViewHolder.title.setText(title);
    }

    /**
     * @param count Exercise Amount
     */
    protected void showPassCount(int count) {
        if (!allowShowPassCount()) {
            return;
        }

        String passCountFormat = getString(R.string.speak_recitation_pass_count);
        mViewHolder.passCount.setVisibility(View.VISIBLE);
        // Fills the format with the current amount and the subclass's target; for example, count 2
        // with a target of 5 passes (2, 5).
        mViewHolder.passCount.setText(String.format(passCountFormat,
                count,
                getQualifiedPassCount()));
    }

    /**
     * 重置页面
     */
    protected void reset() {
        hideTooltip();
        mViewHolder.audioRecorder.setEnabled(true);
        // Returns the text to the first section after every evaluation, successful or not.
        showPassageText(0);
    }

    @Override
    public void onStarted() {
        // Discards the previous result so a stale one cannot be replayed after this recording.
        mEvaluationResult = null;
        hideTooltip();
    }

    @Override
    public void onStopped() {
        // Same lock as the stop branch of onClick; the matching reset comes from
        // onAllPassagesRecognizedCompleted or the submit callback.
        mViewHolder.audioRecorder.setEnabled(false);
        showTooltip(getString(R.string.evaluating));
    }

    @Override
    public void onAllPassagesRecognizedCompleted(AudioRecorder.EvaluationResult evaluationResult) {
        // 有结果时恢复View显示
        reset();

        // A null result gets a toast and no submission, and mEvaluationResult stays null from
        // onStarted.
        if (evaluationResult == null) {
            ToastUtil.show(this, getString(R.string.evaluation_result_empty));
            return;
        }
        // Saved before the login check so the result can be replayed after login returns.
        mEvaluationResult = evaluationResult;

        //登录判断
        if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
            startActivityForResult(new Intent(this, LoginActivity.class)
                    .putExtra("FROM", "geren"), REQUEST_CODE);
            return;
        }

        // 录音符合提交条件
        if (allowSubmit(evaluationResult)) {

            Log.e(TAG, "背诵通过");
            // Records an analytics event under the module handler's name before submitting.
            MobclickAgent.onEvent(this, mModuleHandler.getModuleName(), "提交");
            submit(evaluationResult);
        }
        // 录音不通过，显示不通过的原因
        else {
            Log.e(TAG, "背诵不通过");

            String evaluationResultTooltipMessage = getEvaluationResultTooltipMessage(evaluationResult);

            //返回message为null时不显示tooltip
            if (!TextUtils.isEmpty(evaluationResultTooltipMessage)) {
                showTooltip(evaluationResultTooltipMessage, AUTO_DISMISS_TOOLTIP_AFTER_MILLISECONDS);
            }
        }
    }

    /**
     * 子类实现该方法，判断此次结果是否符合提交条件
     *
     * @param evaluationResult 录音评估结果
     * @return <br/>true：符合提交条件
     * <br/>false：不符合提交条件
     */
    protected abstract boolean allowSubmit(AudioRecorder.EvaluationResult evaluationResult);

    /**
     * 子类实现该方法，决定如何展示评估结果的消息
     *
     * @param evaluationResult 录音评估结果
     * @return 评估结果显示的消息
     */
    protected abstract String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult evaluationResult);

    /**
     * 子类实现该方法，已通过此页面操作要求形成的passCount
     *
     * @return 页面操作要求形成的passCount
     */
    protected abstract int getQualifiedPassCount();

    /**
     * 子类实现该方法，提交评估结果成功后判断是否通过此页面操作要求，并返回相应的子提示
     *
     * @return 此页面操作要求返回的子提示
     */
    protected abstract String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, S submitResult);

    /**
     * 提交评估结果成功之后，重置页面之后，如果评估结果通过页面操作要求
     */
    protected abstract void startReportActivity(int isRewardCoupon);

    @Override
    public void onPressNextButton(int viewPagerIndex) {
        // Shows the section text for the recorder's new page; an index out of range shows empty
        // text.
        showPassageText(viewPagerIndex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the held result goes through the whole flow again, now passing
        // the login check if the token changed.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onAllPassagesRecognizedCompleted(mEvaluationResult);
        } else {
            // Any other result, including a cancelled login, reopens login for as long as the
            // token still equals the default.
            if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
                startActivityForResult(new Intent(this, LoginActivity.class)
                        .putExtra("FROM", "geren"), REQUEST_CODE);
            }
        }
    }

    /**
     * 展示选段对应的文本
     *
     * @param index 选段的下标
     */
    protected void showPassageText(int index) {
        String text = "";
        // Any failed check leaves the text empty rather than throwing.
        if (index >= 0
                && mQuestionDetail != null
                && mQuestionDetail.getSectionList() != null
                && mQuestionDetail.getSectionList().size() != 0
                && index < mQuestionDetail.getSectionList().size()) {
            text = mQuestionDetail.getSectionList().get(index);
        }
        mViewHolder.textViewPassage.setText(text);
    }

    protected void showTooltip(String message) {
        // A delay of -1 keeps the tooltip until hideTooltip runs.
        showTooltip(message, -1);
    }

    /**
     * 展示toolTip
     * @param message          提示toolTip的内容
     * @param autoDismissDelay 自动消失的时间。
     *                         小于等于0表示是不消失，大于0表示隐藏消失。
     *                         单位为毫秒。
     */
    protected void showTooltip(String message, int autoDismissDelay) {
        mViewHolder.tooltipLayout.setVisibility(View.VISIBLE);
        mViewHolder.textViewTooltip.setText(message);

        // A delay of zero or less schedules nothing; 3500 hides the tooltip after 3.5 seconds.
        if (autoDismissDelay > 0) {
            mHandler.postDelayed(mTooltipAutoDismissRunnable, autoDismissDelay);
        }
    }

    protected void hideTooltip() {
        mViewHolder.tooltipLayout.setVisibility(View.GONE);
        // The text is cleared as well, so a later visibility change shows no stale message.
        mViewHolder.textViewTooltip.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.recordView:
                // A second tap while recording stops it and locks the recorder until evaluation
                // finishes and reset re-enables it.
                if (!mViewHolder.audioRecorder.isRecording()) {
                    mViewHolder.audioRecorder.start();
                } else {
                    mViewHolder.audioRecorder.stop();
                    mViewHolder.audioRecorder.setEnabled(false);
                    showTooltip(getString(R.string.evaluating));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 跟读原句和跟读段落、看文跟读练习时构造合格的tooltip的工具函数
     */
    protected String buildSpeakModuleQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, GenericSpeakRecitationSubmitResult submitResult) {
        String message;
        if ((getQualifiedPassCount() - submitResult.getExerciseAmount()) > 0) {
            // The duration is filled into the message; for example, 12 seconds gives a message
            // starting with "时长12s".
            message = String.format("时长%ds\n成功朗读1遍,\n继续努力吧", evaluationResult.totalRecordDurationSeconds);
        } else {
            message = String.format("时长%ds\n成功朗读1遍, \n继续努力吧", evaluationResult.totalRecordDurationSeconds);
        }
        return message;
    }

    /**
     * 跟读原句和跟读段落、看文跟读练习时录音不通过的toast构造工具函数
     */
    protected String buildSpeakModuleEvaluationResultTooltipMessage(int currentPassCount, AudioRecorder.EvaluationResult evaluationResult) {
        boolean isTimeout = evaluationResult.isTimeout();
        // A recording that is not qualified is treated as a failed recording.
        boolean isRecordFailed = !evaluationResult.isQualified;
        boolean isPass = evaluationResult.isPass();

        // 如果评估结果为通过，则currentPassCount自增
        if (evaluationResult.isPass()) {
            // Only the local copy grows, counting this attempt; the caller's value is unchanged.
            currentPassCount++;
        }

        // With a target of 3: a current count of 3 plus a pass gives 4, which is over the limit
        // and returns the short pass message. A current count of 1 with a timeout leaves 2 to go
        // and returns the timeout message with encouragement.
        boolean overMaxPassCount = currentPassCount > getQualifiedPassCount() ? true : false;
        int leftPassCount = getQualifiedPassCount() - currentPassCount;

        // 超过跟读次数上限，提示更简单
        if (overMaxPassCount) {
            if (isPass) {
                return String.format("时长%ds\n成功朗读1遍\n加油练习吧", evaluationResult.totalRecordDurationSeconds);
            }

            // 语速太慢
            if (isTimeout) {
                return String.format("时长%ds\nSorry, 朗读语速太慢", evaluationResult.totalRecordDurationSeconds);
            }

            // 录音质量没达标
            if (isRecordFailed) {
                return String.format("时长%ds\nSorry, 朗读质量没达标", evaluationResult.totalRecordDurationSeconds);
            }
        }

        // 未超过跟读次数上限
        else {
            // 语速太慢
            if (isTimeout) {
                return leftPassCount > 0
                        ? String.format("时长%ds\nSorry, 朗读语速太慢, 继续努力吧", evaluationResult.totalRecordDurationSeconds)
                        : String.format("时长%ds\nSorry, 朗读语速太慢", evaluationResult.totalRecordDurationSeconds);
            }

            // 录音质量没达标
            if (isRecordFailed) {
                return leftPassCount > 0
                        ? String.format("时长%ds\nSorry, 朗读质量没达标, 继续努力吧", evaluationResult.totalRecordDurationSeconds)
                        : String.format("时长%ds\nSorry, 朗读质量没达标", evaluationResult.totalRecordDurationSeconds);
            }
        }

        // Reached when no case matches, such as a pass under the limit; the caller then shows no
        // tooltip.
        return null;
    }

    /**
     * 实现了{@link ExerciseBaseActivity#allowSubmit(AudioRecorder.EvaluationResult)}接口的跟读原句和跟读段落、看文跟读返回具体实现
     */
    protected boolean speakModuleAllowSubmit(int currentPassCount, AudioRecorder.EvaluationResult evaluationResult) {
        boolean isPass = evaluationResult.isPass();
        // 如果评估结果为通过，则currentPassCount自增
        if (evaluationResult.isPass()) {
            currentPassCount++;
        }
        // With a target of 3, a count of 2 plus a pass gives 3 and the result is submitted; a
        // count of 3 plus a pass gives 4 and it is not. A failing result is not submitted at any
        // count.
        return isPass && currentPassCount <= getQualifiedPassCount();
    }

    protected void showRecitationPassageText(int viewPagerIndex) {
        String passage = "";
        if (viewPagerIndex >= 0
                && mQuestionDetail != null
                && mQuestionDetail.getSectionList() != null
                && mQuestionDetail.getSectionList().size() != 0
                && viewPagerIndex < mQuestionDetail.getSectionList().size()) {
            passage = mQuestionDetail.getSectionList().get(viewPagerIndex);
        }

        //将原文保存在tag中
        mViewHolder.textViewPassage.setTag(passage);

        mViewHolder.textViewPassage.setText(generateRecitationPassageDisplayText(passage));
    }

    protected String generateRecitationPassageDisplayText(String passage) {
        if (TextUtils.isEmpty(passage)) {
            return "";
        }

        String displayText = "";
        // Splits on single spaces, so repeated spaces produce empty entries that count as words.
        String[] wordList = passage.split(" ");
        // For example, "a b c d e" has five words and shows as "a b", the asterisk run, then "d
        // e"; four words or fewer are shown unchanged.
        if (wordList.length > 4) {
            //对原文进行隐藏处理，只展示原文前2个单词和后2个单词
            displayText = String.format("%s %s * * * * * * * * * * * * * * * * * * * * * * * * * * %s %s",
                    wordList[0], wordList[1], wordList[wordList.length - 2], wordList[wordList.length - 1]);
        } else {
            displayText = passage;
        }

        return displayText;
    }

    /**
     * 子类实现该方法，判断是否允许退出本页面
     */
    protected boolean allowFinish(){
        // Returning true lets back finish the screen; a subclass overrides this to block it.
        return true;
    }

    /**
     * 背诵通过之后的提示语句
     */
    protected String buildRecitationQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, GenericSpeakRecitationSubmitResult submitResult){
        // A timeout is checked first and wins over a failure; a passing result returns null, which
        // the caller treats as no tooltip.
        if (evaluationResult.isTimeout()) {
            return getString(R.string.msg_recitation_timeout);
        }
        if (!evaluationResult.isPass()) {
            return getString(R.string.msg_recitation_failed);
        }

        return null;
    }
}
