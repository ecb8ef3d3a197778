/*
 * Runs a fill-in-the-blank exercise on two pager pages: a reading page with audio and the
 * material, and a gap page whose answers CompletionView evaluates before they are posted to the
 * server. handleIntent reads the extras and calls loadData, which makes sure the question folder
 * is present (downloading it through a module handler when its 1.xml is missing) and then lets
 * bindData parse the XML into the views. The first arrival on the gap page launches
 * CountTimeActivity, and a completed result starts the timer, which then follows onPause and
 * onResume. commitAnswer pauses the timer, evaluates, submits and on success opens the report and
 * finishes. split renders one material string word by word into a FlowLayout.
 */
package com.alnoria.toefl.baofen.write.completion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanCompletionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.SaveScoreCompletionQuestionResult;
import com.alnoria.toefl.entity.SaveScoreCompletionReportInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionSubmitInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionSubmitResponse;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.adapters.SaveScoreCompletionPagerAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioPlayer;
import com.alnoria.toefl.widgets.CompletionView;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.MyScrollView;
import com.alnoria.toefl.widgets.MyViewPager;
import com.alnoria.toefl.widgets.TimerTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity for submitting completion plan questions(tian kong)
 */
public class TiankongDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = TiankongDetailActivity.class.getSimpleName();

    /**
     * Character cap for each gap EditText that split builds in mode 2, applied through an
     * InputFilter.LengthFilter.
     */
    public static final int MAX_INPUT_LENGTH = 15;

    /**
     * Extra keys read by handleIntent; a missing int extra becomes 0 and a missing string becomes
     * null.
     */
    public static final String ARG_DOWNLOAD_URL = "arg_download_url";
    public static final String ARG_QUESTION_ID = "arg_question_id";
    public static final String ARG_QUESTION_TITLE = "TITILENUM";
    public static final String ARG_SEQUENCE_NUMBER = "SEQUENCENUM";
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";

    /**
     * Filled from the intent extras; mSequenceNumber also names the subfolder under saveFilePath
     * that holds 1.xml and the audio file.
     */
    private int mDateSequence;
    private int mQuestionId;
    private int mSequenceNumber;
    private int mUserPlanId;
    private String mQuestionTitle;

    /**
     * Folder returned by FileOperate.createAudioFolder in init; bindData and loadFromXml build
     * question paths as saveFilePath/sequence/1.xml.
     */
    private String saveFilePath;
    private TpoXmlInfo tpoXmlInfo;
    private List<String> blockquoteSample;

    /**
     * Expected answers, one per gap: split appends in mode 2 and getRightAnswer fills it only
     * while it is empty. Its size also supplies the ids of the gap EditTexts.
     */
    private List<String> rightAnswer = new ArrayList<>();
    private SaveScoreCompletionPagerAdapter pagerAdapter;
    private ViewHolder mViewHolder;

    private String mDownloadUrl;

    /**
     * When false, reaching the gap page locks paging and the read tab, and going back to page 0
     * hides the timer.
     */
    private boolean mAllowSwapViewPager = true;

    /**
     * Ensures CountTimeActivity is launched once per loaded question, because scroll callbacks
     * keep firing; loadData resets it.
     */
    private boolean mCountdownAnimationShown = false;
    /**
     * Set once the countdown completes; onPause and onResume only touch the timer after that.
     */
    private boolean mStartedAnswer = false;
    /**
     * Built in commitAnswer, completed with server fields on success and handed to the report
     * screen.
     */
    private SaveScoreCompletionReportInfo mReportInfo;

    /**
     * Gap EditTexts created by split in mode 2; showRightAnswer writes each one's tag back into
     * it.
     */
    private List<EditText> mGaps = new ArrayList<>();

    /**
     * Width in dp of each gap and of its underline.
     */
    private static final int answerLength = 130;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_completion_exercise);
    }

    @Override
    protected void findView() {
        // Every other method reaches its views through mViewHolder, so it has to exist before they
        // run.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; handleIntent then reloads the
        // exercise into the existing pager.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void init() {
        mViewHolder.timer.setVisibility(View.GONE);
        saveFilePath = FileOperate.createAudioFolder(Constant.TPOWRITE);

        // Page order is fixed: index 0 is reading and 1 is the gaps, and both onClick and the page
        // listener depend on those indexes.
        ArrayList<View> views = new ArrayList<>(2);
        views.add(mViewHolder.readView);
        views.add(mViewHolder.tiankongView);
        pagerAdapter = new SaveScoreCompletionPagerAdapter(views);
        mViewHolder.viewPager.setAdapter(pagerAdapter);

        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent){
        // Without extras the current question stays as it is and nothing is reloaded.
        if (intent == null || intent.getExtras() == null){
            return;
        }

        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
        mQuestionId = intent.getExtras().getInt(ARG_QUESTION_ID, 0);
        mSequenceNumber = intent.getExtras().getInt(ARG_SEQUENCE_NUMBER, 0);
        mQuestionTitle = intent.getExtras().getString(ARG_QUESTION_TITLE);
        mDownloadUrl = intent.getExtras().getString(ARG_DOWNLOAD_URL);

        loadData();
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.tv_read.setOnClickListener(this);
        mViewHolder.tv_tiankong.setOnClickListener(this);
        mViewHolder.submit.setOnClickListener(this);
        // onPageScrolled reports the leftmost visible page, so with two pages i is 1 only when the
        // gap page is fully in view. Any partial drag reports 0 and restyles the tabs as reading.
        mViewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (i == 1){
                    // The flag is set before the launch so later scroll callbacks do not start the
                    // countdown again; its result is handled in onActivityResult with the same
                    // request code 64.
                    if (!mCountdownAnimationShown){
                        mCountdownAnimationShown = true;
                        startActivityForResult(new Intent(TiankongDetailActivity.this, CountTimeActivity.class), 64);
                    }
                    mViewHolder.tv_read.setBackgroundResource(R.drawable.btn_laben_1_2);
                    mViewHolder.tv_read.setTextColor(0xff9e9e9e);
                    mViewHolder.tv_tiankong.setBackgroundResource(R.drawable.btn_laben_2_1);
                    mViewHolder.tv_tiankong.setTextColor(0xffffffff);

                    // Audio from the reading page is paused when the gaps are shown.
                    if (mViewHolder.audioPlayer.isPlaying()){
                        mViewHolder.audioPlayer.pause();
                    }

                    if (!mAllowSwapViewPager){
                        mViewHolder.viewPager.setScrollble(false);
                        mViewHolder.tv_read.setClickable(false);
                    }
                }else {
                    mViewHolder.tv_read.setBackgroundResource(R.drawable.btn_laben_1_1);
                    mViewHolder.tv_read.setTextColor(0xffffffff);
                    mViewHolder.tv_tiankong.setBackgroundResource(R.drawable.btn_laben_2_2);
                    mViewHolder.tv_tiankong.setTextColor(0xff9e9e9e);

                    if (!mAllowSwapViewPager){
                        mViewHolder.timer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
            }

        });
    }

    /**
     * Stops and hides the timer and clears both flags, so a question loaded through onNewIntent
     * shows the countdown again. The busy view stays until the download callback either binds the
     * data or shows the retry view.
     */
    private void loadData(){
        mViewHolder.title.setText(mQuestionTitle);
        mViewHolder.timer.stop(true);
        mViewHolder.timer.setVisibility(View.GONE);
        mCountdownAnimationShown = false;
        mStartedAnswer = false;

        mViewHolder.dataContainerViewSaveScoreCompletionExercise.switchToBusyView();
        downloadResourceFile(mDownloadUrl, new OnFileDownloadCompletedListener() {
            @Override
            public void onFileDownloadCompleted(String url, boolean success, String message) {
                if (!success){
                    Toast.makeText(TiankongDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    mViewHolder.dataContainerViewSaveScoreCompletionExercise.switchToRetryView();
                    return;
                }

                bindData();
            }
        });
    }

    private void bindData(){
        // This check uses saveFilePath and the sequence number rather than the handler's unzip
        // folder that downloadResourceFile checked. The retry view appears when no 1.xml exists at
        // this path.
        String fileName = saveFilePath + "/" + mSequenceNumber + "/1.xml";
        //data file not exists
        if (!new File(fileName).exists()){
            Logger.d(TAG, String.format("File NOT found: %s", fileName));
            Toast.makeText(this, "资源文件不存在", Toast.LENGTH_SHORT).show();
            mViewHolder.dataContainerViewSaveScoreCompletionExercise.switchToRetryView();
            return;
        }

        // bindData only calls split in mode 1, which adds no gaps, so after this mGaps stays
        // empty.
        mGaps.clear();
        tpoXmlInfo = loadFromXml(mSequenceNumber);
        // The XML gives the audio file name relative to the question folder.
        String audioFilePath = saveFilePath + "/" + mSequenceNumber + "/" + tpoXmlInfo.getAudioUrl();
        Logger.d(TAG, String.format("audioFileName: %s", audioFilePath));
        mViewHolder.audioPlayer.setAudioFileName(audioFilePath);

        // Old material is removed so a reload does not append to it; each material string becomes
        // its own block, with braced words shown as plain text.
        mViewHolder.readContent.removeAllViews();
        for (String content : tpoXmlInfo.getBlockquoteMaterial()){
            mViewHolder.readContent.addView(split(content, 1));
        }
        blockquoteSample = tpoXmlInfo.getBlockquoteSample();
        mViewHolder.completionView.bindData(blockquoteSample, true);

        mViewHolder.dataContainerViewSaveScoreCompletionExercise.switchToDataView();
    }

    private void downloadResourceFile(String downloadUrl, OnFileDownloadCompletedListener callback){
        // An empty URL shows the retry view without calling the callback.
        if (TextUtils.isEmpty(downloadUrl)){
            Toast.makeText(this, "下载链接为空", Toast.LENGTH_SHORT).show();
            mViewHolder.dataContainerViewSaveScoreCompletionExercise.switchToRetryView();
            return;
        }

        boolean shouldRedownload = false;

        IDownloadModuleHandler handler = ModuleManager.getInstance(this).getModuleHandler(
                64, IDownloadModuleHandler.class);
        if (handler != null){
            // An existing 1.xml in the handler's unzip folder counts as downloaded, and the
            // callback runs at once with success and an empty message. Otherwise handler.download
            // receives the same callback. A missing handler reports failure, and loadData shows
            // the message as a toast.
            String dataXmlFilePath = handler.getUnzipTargetFolderPath(downloadUrl) + File.separator + "1.xml";
            File file = new File(dataXmlFilePath);
            Logger.d(TAG, "XmlFile: " + file.getAbsoluteFile());
            if (!file.exists()){
                shouldRedownload = true;
            }else if (callback != null){
                callback.onFileDownloadCompleted(downloadUrl, true, "");
            }

            if (shouldRedownload) {
                handler.download(downloadUrl, callback);
            }
        }else if (callback != null){
            callback.onFileDownloadCompleted(downloadUrl, false, "ModuleHandler not found.");
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // The audio player is released before the activity is torn down.
        mViewHolder.audioPlayer.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                // Playback stops before the screen closes.
                mViewHolder.audioPlayer.stop();
                finish();
                break;
                //阅读
            case R.id.tv_read:
                mViewHolder.viewPager.setCurrentItem(0);
                break;
            //填空
            case R.id.tv_tiankong:
                mViewHolder.viewPager.setCurrentItem(1);
                break;
           //提交按钮
            case R.id.submit:
                commitAnswer();
                break;
            // Toggles playback between play and pause.
            case R.id.btn_play:
                if (mViewHolder.audioPlayer.isPlaying()){
                    mViewHolder.audioPlayer.pause();
                }else {
                    mViewHolder.audioPlayer.play();
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The back key stops audio, then the event is passed on unchanged.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            mViewHolder.audioPlayer.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The timer is only resumed or paused once the countdown has started it.
        if (mStartedAnswer && mViewHolder.timer != null){
            mViewHolder.timer.resume();
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        if (mStartedAnswer && mViewHolder.timer != null){
            mViewHolder.timer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed countdown for request 64 counts; the mStartedAnswer guard keeps a
        // repeated result from restarting the timer.
        if (requestCode == 64 && resultCode == CountTimeActivity.COMPLETED){
            mCountdownAnimationShown = true;
            if (!mStartedAnswer){
                mStartedAnswer = true;
                mViewHolder.timer.setVisibility(View.VISIBLE);
                mViewHolder.timer.start();
            }
        }
    }

    /**
     * Parses the question xml file of the given sequence number.
     *
     * @param sequenceNum sequence number of the question folder
     * @return the parsed question data
     */
    private TpoXmlInfo loadFromXml(int sequenceNum) {
        // A missing file is only logged and still goes to the parser; bindData checks existence
        // before calling this.
        File file = new File(saveFilePath + "/" + sequenceNum + "/1.xml");

        if (!file.exists()) {
            Logger.d(TAG, String.format("File: %s not found", file.getAbsolutePath()));
        }

        return ParseXmlUtils.parseTpoWrite(file);
    }

    private void commitAnswer(){
        // Analytics event for the submit action.
        MobclickAgent.onEvent(this, "综合填空", "提交");
        // getCurrentFocus can return null when nothing has focus, and the resulting exception is
        // caught, so hiding the keyboard is best-effort and submission continues.
        try{
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e){
            e.printStackTrace();
        }


        // A user holding the default token is sent to login; nothing is submitted and the timer
        // keeps running.
        if (GloableParameters.DEFAULT_TOKEN.equals(GloableParameters.userInfo.getToken())){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The timer stays paused during evaluation and the request. The evaluation failure, server
        // response and network failure paths each resume it.
        mViewHolder.timer.pause();
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.processing_message));
        final SaveScoreCompletionSubmitInfo submitInfo = new SaveScoreCompletionSubmitInfo();
        // The question id from the XML must be numeric, or Integer.parseInt throws
        // NumberFormatException.
        submitInfo.questionId = Integer.parseInt(tpoXmlInfo.getQuestionId());
        submitInfo.dateSeq = mDateSequence;
        submitInfo.spendTime = mViewHolder.timer.getElapsedSeconds();
        submitInfo.userPlanId = mUserPlanId;
        submitInfo.questionResults = new ArrayList<>();

        mReportInfo = new SaveScoreCompletionReportInfo();
        mReportInfo.submitInfo = submitInfo;

        mViewHolder.completionView.evaluate(new OnOperationCompletedListener<CompletionView, CompletionView.EvaluateResult>() {
            @Override
            public void onOperationCompleted(CompletionView sender, boolean success, CompletionView.EvaluateResult result, String message) {
                if (!success){
                    dialog.dismiss();
                    ToastUtil.show(TiankongDetailActivity.this, getString(R.string.error_evaluate_completion_answers_failed));
                    mViewHolder.timer.resume();
                    return;
                }

                // Word count and rate come from the evaluation; the rate is formatted by
                // MemoryQuestionRepository.formatCorrectRate.
                submitInfo.wordAmount = result.wordAmount;
                submitInfo.rate = MemoryQuestionRepository.formatCorrectRate(result.rate);
                for (TpoWrite item : result.result){
                    SaveScoreCompletionQuestionResult qResult = new SaveScoreCompletionQuestionResult();
                    // The section number is the list size before adding, so results are numbered
                    // 0, 1, 2 and so on in evaluation order; three results get 0, 1 and 2.
                    qResult.sectionNumber = submitInfo.questionResults.size();
                    qResult.answer = item.answer;
                    qResult.isCorrect = item.is_correct;
                    submitInfo.questionResults.add(qResult);
                }
                ServiceApi.getInstance().getServiceContract(SaveScorePlanCompletionServiceContract.class)
                        .addTpoWritingResult(GloableParameters.userInfo.getToken(), submitInfo,
                        new Callback<SaveScoreCompletionSubmitResponse>() {
                            @Override
                            public void success(SaveScoreCompletionSubmitResponse scoreCompletionSubmitResponse, Response response) {
                                mViewHolder.timer.resume();
                                dialog.dismiss();
                                // A server-level failure shows its message and leaves the user on
                                // the exercise.
                                if (!scoreCompletionSubmitResponse.isSuccess()) {
                                    Toast.makeText(TiankongDetailActivity.this, scoreCompletionSubmitResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Server statistics are added to the report info, which already
                                // carries submitInfo.
                                mReportInfo.avgSpeed = scoreCompletionSubmitResponse.result.avgSpeed;
                                mReportInfo.groupLevel = scoreCompletionSubmitResponse.result.groupLevel;
                                mReportInfo.isRewardCoupon = scoreCompletionSubmitResponse.result.isRewardCoupon;
                                gotoReportActivity(mReportInfo);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                mViewHolder.timer.resume();
                                dialog.dismiss();
                                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    private void gotoReportActivity(SaveScoreCompletionReportInfo reportInfo){
        // Passes the plan, date, question and sequence ids along with the report, then finishes so
        // back does not return to this exercise.
        CompletionModuleHandler.startCompletionReportActivity(this,
                mUserPlanId, mDateSequence, mQuestionId, mSequenceNumber, reportInfo);
        finish();
    }

    /**
     * Splits on spaces and keeps the text between the opening "{" and the last "}" of each braced
     * token: "the {cat} sat" yields "cat". Each braced token needs a closing brace, since
     * lastIndexOf returning -1 makes substring throw.
     */
    private void getRightAnswer(String answer) {
        String[] answer_split = answer.split(" ");

        if (rightAnswer.size() <= 0) {
            for (int i = 0; i < answer_split.length; i++) {
                if (answer_split[i].startsWith("{")) {
                    String rand = answer_split[i].substring(1, answer_split[i].lastIndexOf("}"));
                    rightAnswer.add(rand);
                }
            }
        }
    }

    /**
     * Gaps without a tag are left untouched.
     */
    private void showRightAnswer() {
        for (EditText gap : mGaps) {
            if (gap.getTag() != null){
                gap.setText(gap.getTag().toString());
            }
        }
    }

    /**
     * Splits on single spaces; a braced span can cover several words. For "I {went home} today",
     * "{went" gives "went" and sets isline, and "home}" gives "home" and clears it. Mode 1 shows
     * each braced word as plain text, mode 2 turns each one into a separate gap, and other words
     * become plain TextViews.
     */
    public View split(String sentice, int mode) {
        boolean isline = false;

        String[] sentences = sentice.split(" ");

        int padding = SmartScale.dipTOPx(this, 15);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setFocusable(true);
        FlowLayout fl = new FlowLayout(this);
        // Zero padding and spacing between words; only the 10dp bottom padding and vertical
        // spacing separate lines.
        int dp = SmartScale.dipTOPx(this, 0);
        fl.setPadding(dp, dp, dp, SmartScale.dipTOPx(this, 10));
        fl.setHorizontalSpacing(dp);
        fl.setVerticalSpacing(SmartScale.dipTOPx(this, 10));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, 0);
        fl.setLayoutParams(params);

        int pandingleft = SmartScale.dipTOPx(this, 1);
        int pandingleftRight = SmartScale.dipTOPx(this, 1);

        for (int i = 0; i < sentences.length; i++) {
            // Empty tokens left by repeated spaces are skipped.
            if (TextUtils.isEmpty(sentences[i].trim())) {
                continue;
            }
            if (sentences[i].startsWith("{") || sentences[i].indexOf("}") > 0 || isline) {

                String value = sentences[i];// 获取 } 中文本
                // For a single-word span, text after "}" is dropped: "{cat}," yields "cat".
                if (value.startsWith("{") && value.indexOf("}") > 0) {
                    value = value.substring(1, value.indexOf("}"));
                } else if (value.startsWith("{")) {
                    value = value.replace("{", "");
                    isline = true;
                } else if (value.indexOf("}") > 0) {
                    value = value.substring(0, value.indexOf("}"));
                    isline = false;
                }

                if (mode == 1) {
                    TextView textView = new TextView(this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(pandingleftRight, pandingleft, pandingleftRight, pandingleft);
                    textView.setText(value);
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    fl.addView(textView);

                } else if (mode == 2) {
                    // Commas, periods and exclamation marks are stripped from the expected answer,
                    // which is kept both in rightAnswer and as the gap's tag.
                    String answer = value.replaceAll("[,\\.\\!]", "");
                    rightAnswer.add(answer);

                    LinearLayout layout = new LinearLayout(this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams paramsline = new LinearLayout.LayoutParams
                            (SmartScale.dipTOPx(this, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT);

                    layout.setLayoutParams(paramsline);
                    layout.setGravity(Gravity.CENTER);
                    layout.setPadding(pandingleftRight, pandingleft, pandingleftRight, pandingleft);

                    View line = View.inflate(this,R.layout.tpo_line, null);
                    EditText text = new EditText(this);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    // The id is the gap's index in rightAnswer, and the next-focus ids point to
                    // the following index, so keyboard navigation moves from gap to gap. Because
                    // rightAnswer persists, ids keep counting across calls.
                    text.setId(rightAnswer.size() - 1);
                    text.setNextFocusForwardId(rightAnswer.size());
                    text.setNextFocusDownId(rightAnswer.size());
                    text.setNextFocusRightId(rightAnswer.size());
                    text.setSingleLine(true);
                    text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
                    text.setGravity(Gravity.CENTER);
                    text.setTag(answer);
                    mGaps.add(text);
                    LinearLayout.LayoutParams paramsNumberPassword
                            = new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    text.setLayoutParams(paramsNumberPassword);
                    LinearLayout.LayoutParams paramsview
                            = new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    line.setLayoutParams(paramsview);
                    // The EditText background is removed; the inflated tpo_line view below it
                    // serves as the underline.
                    text.setBackgroundResource(0);
                    layout.addView(text);
                    layout.addView(line);
                    fl.addView(layout);
                    line.postInvalidate();
                }
            } else {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(pandingleftRight, pandingleft, pandingleftRight, pandingleft);
                textView.setText(sentences[i]);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                fl.addView(textView);
            }
        }

        ll.addView(fl);
        return ll;
    }


    /**
     * readView and tiankongView are inflated separately rather than taken from the activity
     * layout, so their children are looked up on them, and they appear only through the pager
     * adapter.
     */
    private class ViewHolder{
        public View back, submit;
        public TextView tv_read, tv_tiankong;
        public MyViewPager viewPager;
        public TextView title;
        public View readView, tiankongView;
        public CompletionView completionView;
        public MyScrollView readSv;
        public LinearLayout readContent;
        public MyScrollView tiankongsv;
        public DataContainerView dataContainerViewSaveScoreCompletionExercise;
        public TimerTextView timer;
        public AudioPlayer audioPlayer;

        public ViewHolder(Activity activity){
            back = activity.findViewById(R.id.back);
            tv_read = (TextView) activity.findViewById(R.id.tv_read);
            tv_tiankong = (TextView) activity.findViewById(R.id.tv_tiankong);
            viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);
            title = (TextView) activity.findViewById(R.id.title);

            readView = View.inflate(activity, R.layout.layout_completion_material, null);
            tiankongView = View.inflate(activity, R.layout.tpo_write_viewpager_item, null);
            completionView = (CompletionView) tiankongView.findViewById(R.id.completionView);

            readSv = (MyScrollView) readView.findViewById(R.id.sv);
            readContent = (LinearLayout) readView.findViewById(R.id.ll_content);
            readView.findViewById(R.id.yueduTitle).setVisibility(View.VISIBLE);
            readView.findViewById(R.id.tingliTitle).setVisibility(View.VISIBLE);


            tiankongsv = (MyScrollView) tiankongView.findViewById(R.id.sv);
            // The cast requires the gap scroll view's parent to be a FrameLayout. The scroll view
            // gets a 50dp bottom margin, set together with making submitLayout visible.
            FrameLayout.LayoutParams tiankongsvLayoutParams = (FrameLayout.LayoutParams) tiankongsv.getLayoutParams();
            tiankongsvLayoutParams.setMargins(0, 0, 0, CcUtils.dip2px(activity, 50));
            tiankongView.findViewById(R.id.submitLayout).setVisibility(View.VISIBLE);
            submit = tiankongView.findViewById(R.id.submit);
            dataContainerViewSaveScoreCompletionExercise = (DataContainerView) activity.findViewById(R.id.dataContainerViewSaveScoreCompletionExercise);
            timer = (TimerTextView) activity.findViewById(R.id.timer);
            // The audio player lives on the reading page, not in the activity layout.
            audioPlayer = (AudioPlayer) readView.findViewById(R.id.audioPlayer);
        }

    }
}
