/*
 * Runs a timed, passage-by-passage speech recording session and scores it once every passage has
 * been recognized. init turns the passage strings into a doubly linked list of PassageInfo and
 * builds the recorder Strategy and a countdown timer. start must follow init, and it begins
 * recording the first passage. Each passage ends when the timer runs out or the next button is
 * pressed, and a normal stop hands the passage to evaluate, which starts asynchronous recognition.
 * Recognition callbacks arrive through onVoiceRecognizeCompleted; when every passage reports
 * completion, the aggregated EvaluationResult goes to the completion listener. mState gates start,
 * startToRecord and stopRecording, so a repeated start or stop in the same state is ignored.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.recordview.engine.Strategy;
import com.example.recordview.utils.OnStartListener;
import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PassageInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.speak.VoiceRecognizeEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AudioRecorder extends RelativeLayout implements View.OnClickListener, VoiceRecognizeEngine.OnVoiceRecognizeCompletedListener {
    protected static final String TAG = AudioRecorder.class.getSimpleName();
    public static final String FILE_FORMAT = "wav";
    /**
     * Label text for seconds, so 30 is shown as "30s".
     */
    public static final String DURATION = "%ds";

    protected ViewHolder mViewHolder;
    protected AccurateCountDownTimer mTimer;
    protected Strategy mStrategy;
    /**
     * Timer tick period in milliseconds; one tick per second keeps the label and
     * mRecordDurationSeconds in whole seconds.
     */
    protected int mCountDownInterval = 1000;
    /**
     * Seconds elapsed in the current passage, written by the timer tick and checked against the
     * minimum in moveToNextPassage before a passage may be left.
     */
    protected long mRecordDurationSeconds;
    protected int mQuestionSequenceNumber;
    /**
     * Filled by convertToPassages; the order of this list is the recording order, and each entry's
     * position is its index.
     */
    protected List<PassageInfo> mPassages = new ArrayList<>();
    protected AudioRecorderSettings mSettings;
    protected PassageInfo mCurrentPassage;
    protected OnPressNextButtonListener mOnPressNextButtonListener;
    protected OnAllPassagesRecognizedCompletedListener mOnCompletedAllPassagesListener;
    protected OnStartedListener mOnStartedListener;
    protected OnStoppedListener mOnStoppedListener;

    /**
     * Stays NOT_INITIALIZED until init runs; start and startToRecord do nothing in that state.
     */
    protected RecorderState mState = RecorderState.NOT_INITIALIZED;
    /**
     * When true, timer expiry advances to the next passage, or ends the session after the last
     * one.
     */
    protected boolean mAutoMoveToNextPassage = true;

    public AudioRecorder(Context context) {
        super(context);
        initialize(context);
    }

    public AudioRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AudioRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    protected void initialize(Context context) {
        View view = View.inflate(context, R.layout.view_audio_recorder, this);
        mViewHolder = new ViewHolder(view);

        // Placeholder until init supplies the real maximum per passage.
        updateRecordDuration(30);
        // The next button stays hidden until a session starts.
        mViewHolder.textViewNextPassage.setVisibility(View.GONE);
        mViewHolder.textViewNextPassage.setOnClickListener(this);
        mViewHolder.recordView.setOnClickListener(this);
    }

    /**
     * Starts asynchronous recognition for one finished passage; a null passage, such as after stop
     * has cleared the current one, is ignored.
     */
    protected  void evaluate(PassageInfo passageInfo) {
        if (passageInfo == null) {
            return;
        }
        passageInfo.recognizeAsync();
        Logger.d(TAG, "Evaluating passage position: " + passageInfo.position);
    }

    /**
     * Can be called again to reconfigure. An active recording is cancelled first, without
     * evaluating it or notifying the stopped listener, and a fresh Strategy and timer replace the
     * old ones.
     */
    public void init(int questionSequenceNumber, List<String> passages,
                     AudioRecorderSettings autoRecordSettings,
                     OnPressNextButtonListener onRecordListener,
                     OnAllPassagesRecognizedCompletedListener onFinishedEvaluationListener,
                     OnStartedListener onStartedListener,
                     OnStoppedListener onStoppedListener) {
        mSettings = autoRecordSettings;
        mQuestionSequenceNumber = questionSequenceNumber;
        mOnPressNextButtonListener = onRecordListener;
        mOnCompletedAllPassagesListener = onFinishedEvaluationListener;
        mOnStartedListener = onStartedListener;
        mOnStoppedListener = onStoppedListener;

        // Must run after mSettings and mQuestionSequenceNumber are assigned, since each
        // PassageInfo is built from both.
        convertToPassages(passages);

        if (isRecording()) {
            cancel();
        }
        if (mStrategy != null) {
            mStrategy = null;
        }
        if (mTimer != null) {
            mTimer = null;
        }
        mStrategy = new Strategy(mSettings.recordOutputFolderPath, FILE_FORMAT);
        // Counts down the per-passage maximum in milliseconds, ticking every mCountDownInterval.
        mTimer = new AccurateCountDownTimer(mSettings.maxPassageRecordDurationSeconds * 1000, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed whole seconds by integer division: with a 45 s maximum and 32000 ms
                // left, (45000 - 32000) / 1000 = 13.
                mRecordDurationSeconds = (mSettings.maxPassageRecordDurationSeconds * 1000 - millisUntilFinished) / 1000;

                // Remaining time is rounded to the nearest second for the label, so 32400 ms left
                // shows 32.
                int seconds = Math.round((float)millisUntilFinished * 0.001f);
                updateRecordDuration(seconds);
            }

            @Override
            public void onFinish() {
                // Time is up: the passage is stopped normally, which sends it for evaluation,
                // before any move.
                stopRecording(false);
                updateRecordDuration(mSettings.maxPassageRecordDurationSeconds);
                if (mAutoMoveToNextPassage) {
                    // On the last passage, stop ends the session and notifies the stopped listener
                    // instead of wrapping around.
                    if (!isLastPassage()) {
                        moveToNextPassage();
                    } else {
                        stop();
                    }
                }
                Logger.d(TAG, "CountDownTimer is finished.");
            }
        };

        // Only from here on may start begin a session.
        mState = RecorderState.INITIALIZED;
        updateRecordDuration(mSettings.maxPassageRecordDurationSeconds);
    }

    public List<PassageInfo> getPassages() {
        return mPassages;
    }

    public String getRecordOutputFolderPath() {
        return mSettings.recordOutputFolderPath;
    }

    /**
     * Rebuilds mPassages from scratch and links neighbours. With three strings, passage 0 has no
     * previous and passage 2 has no next, so a null next marks the last passage.
     */
    protected void convertToPassages(List<String> passages) {
        mPassages.clear();
        for (int i = 0; i < passages.size(); i++) {
            PassageInfo info = new PassageInfo(mQuestionSequenceNumber,
                                               i,
                                               mSettings.passLikeHoodRatio,
                                               passages.get(i), this);
            mPassages.add(info);
        }
        for (int i = 0; i < mPassages.size(); i++) {
            PassageInfo current = mPassages.get(i);
            PassageInfo next = (i + 1 < mPassages.size()) ? mPassages.get(i + 1) : null;
            PassageInfo previous = (i - 1 >= 0) ? mPassages.get(i - 1) : null;
            current.nextPassage = next;
            current.previousPassage = previous;
        }
    }

    protected void onPressNextButton(int position) {
        if (mOnPressNextButtonListener != null) {
            mOnPressNextButtonListener.onPressNextButton(position);
        }
    }

    protected void onCompletedAllPassages(EvaluationResult result) {
        if (mOnCompletedAllPassagesListener != null) {
            mOnCompletedAllPassagesListener.onAllPassagesRecognizedCompleted(result);
        }
    }

    protected void onStarted() {
        if (mOnStartedListener != null) {
            mOnStartedListener.onStarted();
        }
    }

    protected void onStopped() {
        if (mOnStoppedListener != null) {
            mOnStoppedListener.onStopped();
        }
    }

    public boolean isRecording() {
        return mState == RecorderState.RECORDING;
    }

    protected boolean isLastPassage() {
        return (mCurrentPassage != null) ? mCurrentPassage.isLastPassage() : false;
    }

    protected boolean isFirstPassage() {
        return (mCurrentPassage != null) ? mCurrentPassage.isFirstPassage() : false;
    }

    /**
     * Advances to the next passage and starts recording it. If a passage is current and fewer than
     * minimalRecordSeconds have elapsed (for example 2 against a minimum of 3), a toast is shown
     * and the current recording keeps going. With no current passage, as at the start of a
     * session, the first passage is chosen; after the last passage it wraps back to the first.
     */
    protected void moveToNextPassage() {
        if (mCurrentPassage != null && mRecordDurationSeconds < mSettings.minimalRecordSeconds) {
            String strMessage = String.format(getContext().getString(R.string.msg_min_record_duration_seconds), mSettings.minimalRecordSeconds);
            Toast.makeText(getContext(), strMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        // The previous passage is stopped and sent for evaluation before mCurrentPassage moves on,
        // so evaluate receives the passage that was just recorded.
        if (isRecording()) {
            stopRecording(false);
        }

        if (mCurrentPassage != null) {
            if (mCurrentPassage.nextPassage != null) {
                mCurrentPassage = mCurrentPassage.nextPassage;
            } else {
                mCurrentPassage = mPassages.get(0);
            }
        } else {
            mCurrentPassage = mPassages.get(0);
        }

        // Tells the listener which passage is now being recorded.
        onPressNextButton(mCurrentPassage != null ? mCurrentPassage.position : 0);
        // The label changes on the last passage, where a click ends the session instead of
        // advancing.
        mViewHolder.textViewNextPassage.setText(isLastPassage() ? "提交" : "下一句");
        startToRecord();
    }

    /**
     * The record view is disabled while a session runs: start disables it and stop re-enables it,
     * swapping its background drawable each time.
     */
    protected void setRecordViewEnabled(boolean isEnabled) {
        if (isEnabled) {
            mViewHolder.recordView.setBackGroundId(R.drawable.recording_available_1);
        } else {
            mViewHolder.recordView.setBackGroundId(R.drawable.bofang_2);
        }
        mViewHolder.recordView.setEnabled(isEnabled);
    }

    protected void resetRecognizeResult() {
        for (PassageInfo pi : mPassages) {
            pi.reset();
        }
    }

    protected void setNextButtonVisibility(boolean isVisible) {
        mViewHolder.textViewNextPassage.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void stop() {
        stop(false);
    }

    /**
     * With isCanceled true, the current recording is not evaluated and the stopped listener is not
     * called. Clearing mCurrentPassage makes the next start begin again at the first passage.
     */
    public void stop(boolean isCanceled) {
        if (isRecording()) {
            stopRecording(isCanceled);
        }
        mRecordDurationSeconds = 0;
        mCurrentPassage = null;
        updateRecordDuration(mSettings.maxPassageRecordDurationSeconds);
        setNextButtonVisibility(false);
        setRecordViewEnabled(true);

        if (!isCanceled) {
            onStopped();
        }
    }

    public void cancel() {
        stop(true);
    }

    /**
     * Ignored before init or while already recording.
     */
    public void start() {
        if (mState == RecorderState.NOT_INITIALIZED) {
            Logger.e(TAG, "Not initialize. Should call init() method at first.");
            return;
        }
        if (mState == RecorderState.RECORDING) {
            return;
        }

        setRecordViewEnabled(false);
        setNextButtonVisibility(true);
        // Every passage is reset before the first one records, so isAllPassagesRecognizedCompleted
        // looks only at this session.
        resetRecognizeResult();

        // With mCurrentPassage null after init or stop, this selects passage 0 and begins
        // recording it.
        moveToNextPassage();

        onStarted();
    }

    /**
     * Switches to RECORDING and asks the Strategy to record into the record view. The file name it
     * returns is stored on the current passage, so mCurrentPassage must already be set by
     * moveToNextPassage.
     */
    private void startToRecord() {
        if (mState == RecorderState.NOT_INITIALIZED) {
            Logger.e(TAG, "Not initialize. Should call init() method at first.");
            return;
        }
        if (mState == RecorderState.RECORDING) {
            return;
        }

        // Set before recording starts, so a repeated call returns at the check above.
        mState = RecorderState.RECORDING;


        // 监听录音开始
        mRecordDurationSeconds = 0;
        updateRecordDuration(mSettings.maxPassageRecordDurationSeconds);

        // The countdown begins only in the start callback, once the Strategy reports that
        // recording has started, not when this request is made.
        mCurrentPassage.recordFileName = mStrategy.start(mViewHolder.recordView,
                                                         new OnStartListener() {
                                                             @Override
                                                             public void onStart() {
                                                                 // 开启定时器
                                                                 mTimer.start();
                                                                 Logger.d(TAG, "started");
                                                             }
                                                         });
    }

    /**
     * Does nothing unless recording. The timer is cancelled first so onFinish cannot also stop
     * this passage. The Strategy then stops, and unless the recording was cancelled, the passage
     * is evaluated.
     */
    public void stopRecording(boolean isCanceled) {
        if (mState != RecorderState.RECORDING) {
            return;
        }
        mState = RecorderState.STOPPED;
        // 关闭定时器
        mTimer.cancel();
        mStrategy.stop(mViewHolder.recordView);
        Logger.d(TAG, "stopped");

        if (!isCanceled) {
            evaluate(mCurrentPassage);
        }
    }

    protected void updateRecordDuration(long duration) {
        mViewHolder.textViewDuration.setText(String.format(DURATION, duration));
    }

    @Override
    public void onClick(View v) {
        // The record view toggles a whole session. The next button advances, or ends the session
        // when the last passage is current.
        switch (v.getId()) {
            case R.id.recordView:
                if (!isRecording()) {
                    start();
                } else {
                    stop();
                }
                break;
            case R.id.textViewNextPassage:
                if (!isLastPassage()) {
                    moveToNextPassage();
                } else {
                    stop();
                }
                break;
        }
    }

    /**
     * The callback's arguments are not used. Every completed recognition rescans all passages, and
     * the result is built and reported once none is still pending.
     */
    @Override
    public void onVoiceRecognizeCompleted(String fileName, int totalProgress, int currentProgress, VoiceRecognizeEngine.VoiceRecognizeResult consoleResult) {
        if (isAllPassagesRecognizedCompleted()) {
            onCompletedAllPassages(getEvaluationResult());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The holder is null until initialize runs, so the record view is only touched once it
        // exists.
        if (mViewHolder != null) {
            setRecordViewEnabled(enabled);
        }
    }

    /**
     * An empty passage list counts as completed, since the loop finds nothing pending.
     */
    protected boolean isAllPassagesRecognizedCompleted() {
        for (PassageInfo pi : mPassages) {
            if (!pi.isRecognizeCompleted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts qualified and fails on any passage that was not recognized with result code 0, or
     * whose correct rate is below passCorrectRate. Recognized passages add their recognized length
     * to the total; others add their recorded time unless it is -1.
     */
    protected EvaluationResult getEvaluationResult() {
        EvaluationResult result = new EvaluationResult();
        result.isQualified = true;

        double totalRecordDurationSeconds = 0;
        for (PassageInfo pi : mPassages) {
            if (pi.isRecognizeCompleted() && pi.recognizeResult != null &&
                    pi.recognizeResult.voiceRecognizeResult.getRecognizeResult() == 0) {
                totalRecordDurationSeconds += pi.recognizeResult.voiceRecognizeResult.getLength();

                // 单句是否达标
                double correctRate = pi.getCorrectRate();
                if (correctRate < mSettings.passCorrectRate) {
                    result.isQualified = false;
                }
            } else {
                if (pi.recognizeResult.time != -1) {
                    totalRecordDurationSeconds += pi.recognizeResult.time;
                }
                result.isQualified = false;
            }
        }
        // Rounded to one decimal half up, then truncated by intValue: 12.96 becomes 13.0 and thus
        // 13, while 12.94 becomes 12.9 and thus 12.
        result.totalRecordDurationSeconds = new BigDecimal(totalRecordDurationSeconds).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
        return result;
    }

    /**
     * Builds a readable report in three parts. A header gives the overall verdict and total
     * seconds, then one line per passage gives its own verdict, correct rate and recognized
     * length, and a closing line states the pass thresholds.
     */
    protected String getEvaluationResultReport(EvaluationResult result) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("第%d题评估结果：%s, 识别录音总时长(四舍五入): %d秒\n",
                                           mQuestionSequenceNumber, result.isQualified ? "通过" : "未通过", result.totalRecordDurationSeconds));

        stringBuilder.append("=================================================\n");
        for (PassageInfo pi : mPassages) {
            // The per-passage verdict uses only the correct rate, unlike getEvaluationResult,
            // which also fails unrecognized passages.
            boolean isSingleQualified = pi.getCorrectRate() >= mSettings.passCorrectRate;
            double length = pi.recognizeResult.voiceRecognizeResult.getLength();

            // Positions are shown 1-based, and the rate is scaled to a percentage, so 0.875 prints
            // as 87.50%.
            stringBuilder.append(String.format("第%d段: %s, 正确率: %.2f%s, 识别录音时长: %.2f秒\n",
                                               pi.position + 1, isSingleQualified ? "通过" : "未通过",
                                               pi.getCorrectRate() * 100, "%", length));
        }

        stringBuilder.append("=================================================\n").
                append(String.format("只有当每段的正确率至少达到 %s, 且录音总时长不超过 %d 秒时, 才能达标通过\n",
                                     (mSettings.passCorrectRate * 100) + "%", mSettings.maxTotalRecordDurationSeconds));


        return stringBuilder.toString();
    }

    /**
     * Holds the three child views looked up by id from the inflated layout.
     */
    protected class ViewHolder {
        public RecordView recordView;
        public TextView textViewNextPassage;
        public TextView textViewDuration;

        public ViewHolder(View view) {
            recordView = (RecordView) view.findViewById(R.id.recordView);
            textViewNextPassage = (TextView) view.findViewById(R.id.textViewNextPassage);
            textViewDuration = (TextView) view.findViewById(R.id.textViewDuration);
        }
    }

    /**
     * INITIALIZED after init, RECORDING between startToRecord and stopRecording, and STOPPED
     * afterwards until the next passage records.
     */
    protected enum RecorderState {
        NOT_INITIALIZED,
        INITIALIZED,
        RECORDING,
        STOPPED,
    }

    /**
     * Non-static, so isTimeout can read the enclosing view's settings. A result passes only if
     * every passage qualified and the rounded total does not exceed maxTotalRecordDurationSeconds;
     * with a limit of 60, a total of 61 fails even when all passages qualified.
     */
    public class EvaluationResult {
        public boolean isQualified;
        public int totalRecordDurationSeconds;
        public String report = "";

        public boolean isPass() {
            return isQualified && !isTimeout();
        }

        public boolean isTimeout() {
            return totalRecordDurationSeconds > mSettings.maxTotalRecordDurationSeconds;
        }
    }

    /**
     * Receives the position of the passage about to be recorded, starting at 0.
     */
    public static interface OnPressNextButtonListener {
        public void onPressNextButton(int position);
    }

    public static interface OnAllPassagesRecognizedCompletedListener {
        public void onAllPassagesRecognizedCompleted(EvaluationResult evaluateResult);
    }

    public static interface OnStartedListener {
        public void onStarted();
    }

    public static interface OnStoppedListener {
        public void onStopped();
    }
}
