/*
 * Shows the report for one fill-in-the-blank exercise: a header with accuracy, average speed and a
 * level badge, the passage sentences rebuilt as word views with underlined gaps, and a switch that
 * flips the gaps between the student's answers and the right ones. Intent extras give the plan,
 * day, question and sequence ids, plus an optional JSON result from an attempt. handleIntent
 * fetches the server result, makes sure the resource's unzip folder holds 1.xml (downloading it if
 * needed), and bindData then fills the screen. Gap views are found again by id, gap n having id n
 * * 120, and rightAnswer holds the expected word for each gap in the same order. The again and
 * next buttons route to an exercise, a report, the next-day screen or the plan-completed screen,
 * depending on the server's completion status.
 */
package com.alnoria.toefl.baofen.write.completion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanCompletionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ICompletionGap;
import com.alnoria.toefl.entity.IReportInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionReportInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionResult;
import com.alnoria.toefl.entity.SaveScoreCompletionResultResponse;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.UISwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 填空练习报告界面
 */
public class TiankongReportActivity extends BaseActivity implements View.OnClickListener, OnFileDownloadCompletedListener {

    public static final String TAG = "TiankongReportActivity";
    /**
     * File name looked up inside the resource's unzip folder; whether it exists decides if a
     * download is needed, and it is the file parsed for the passage sentences.
     */
    public static final String COMPLETION_DETAIL_INFO_XML_FILE = "1.xml";

    /**
     * Intent extra keys read by handleIntent. ARG_EVALUATION_RESULT holds a Gson-serialized
     * SaveScoreCompletionReportInfo; the others are ints.
     */
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";
    public static final String ARG_QUESTION_ID = "arg_question_id";
    public static final String ARG_SEQUENCE_NUMBER = "arg_sequence_number";
    public static final String ARG_EVALUATION_RESULT = "arg_evaluation_result";

    private ViewHolder mViewHolder;
    private int mUserPlanId;
    private int mDateSequence;
    private int mQuestionId;
    private int mSequenceNumber;
    /**
     * Result passed in through the intent. When set, it is used instead of the server result for
     * the header and the gap answers, and the header is labeled as the current result.
     */
    private SaveScoreCompletionReportInfo mLocalReportInfo;
    /**
     * Result fetched from the server. Its currentUlr locates the passage XML, and its completion
     * fields drive next() and the again button.
     */
    private SaveScoreCompletionResult mReportInfo;

    /**
     * Expected word per gap, in gap order, so entry i belongs to the view with id (i + 1) *
     * myViewId; cleared and refilled on every bind.
     */
    private List<String> rightAnswer = new ArrayList<String>();
    /**
     * Mirrors the switch state; onClick flips it and pushes it back into the switch, whose
     * checked-change listener then swaps the answers.
     */
    private boolean checked = false;
    private TpoXmlInfo tpoXmlInfo;
    //原文的例句
    private List<String> blockquoteSample;
    //TextView的ID
    private final static int myViewId = 120;
    /**
     * The gap text and its underline both use this width, so every gap is the same size whatever
     * its answer length.
     */
    private static final int answerLength = 130; // 填空显示的长度 dip
    private String saveFilePath;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_completion_report);
    }

    @Override
    protected void findView() {
        // mViewHolder must exist before setListener and init, which reach every view through it.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.switchBtn.setOnClickListener(this);
        mViewHolder.again.setOnClickListener(this);
        mViewHolder.next.setOnClickListener(this);
        // Starts unchecked so the gaps first show the student's answers, matching the checked
        // field's initial false.
        mViewHolder.switchBtn.setChecked(false);
        // Checked writes the right answers into every gap; unchecked restores the student's
        // answers and their correct/incorrect backgrounds.
        mViewHolder.switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRightAnswer();
                } else {
                    showStudentAnswer();
                }
            }
        });

        mViewHolder.dataContainerViewSaveScoreCompletion.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Re-runs the whole fetch with the ids already held, without rereading the intent.
                loadData();
            }
        });
    }

    @Override
    protected void init() {
        saveFilePath = FileOperate.createAudioFolder(Constant.TPOWRITE);
        // Stays blank until setTiankongResult sets the best or current result label.
        mViewHolder.resultLabel.setText("");
        // Starts the load, so the busy view shows from here on.
        handleIntent(getIntent());
    }

    /**
     * Runs once the server result is known and 1.xml is on disk. The header and gap answers come
     * from the local result when one was passed in, otherwise from the server result; the passage
     * always comes from the server result's XML.
     */
    private void bindData(SaveScoreCompletionResult reportInfo) {
        mReportInfo = reportInfo;

        if (mLocalReportInfo != null) {
            mLocalReportInfo.getIsRewardCoupon();
        }

        //本地没有报告信息
        boolean isBestResult = (mLocalReportInfo == null);

        // isBestResult is true only when no local result exists, so a server-only report is
        // labeled as the best result.
        setTiankongResult(mLocalReportInfo == null ? reportInfo : mLocalReportInfo, isBestResult);

        // The XML must be parsed first, since fillDataToView builds one block per sentence and
        // fills rightAnswer from it.
        loadDataFromXml();
        fillDataToView();

        // split already wrote the server answers into the gaps; this pass overwrites them with the
        // chosen source, which matters when a local result was passed in.
        if (mLocalReportInfo == null) {
            showStudentAnswer(reportInfo.resultMessages);
        } else {
            showStudentAnswer(mLocalReportInfo.submitInfo.questionResults);
        }

        mViewHolder.dataContainerViewSaveScoreCompletion.switchToDataView();
    }

    private void loadData() {
        // Busy view first; every path below ends in either the retry view or, through the download
        // callback, the data view.
        mViewHolder.dataContainerViewSaveScoreCompletion.switchToBusyView();

        ServiceApi.getInstance().getServiceContract(SaveScorePlanCompletionServiceContract.class).getTpoWritingResult(GloableParameters.userInfo.getToken(), mUserPlanId, mDateSequence, mQuestionId, new retrofit.Callback<SaveScoreCompletionResultResponse>() {
            @Override
            public void success(SaveScoreCompletionResultResponse completionResultResponse, Response response) {
                // The reply arrived but reports failure, so the server's own message is shown.
                if (!completionResultResponse.isSuccess()) {
                    Toast.makeText(TiankongReportActivity.this, completionResultResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    mViewHolder.dataContainerViewSaveScoreCompletion.switchToRetryView();
                    return;
                }

                // Stored before the download starts because onFileDownloadCompleted reads this
                // field, not the response.
                mReportInfo = completionResultResponse.result;

                // The activity itself is the listener, so completion continues in
                // onFileDownloadCompleted.
                downloadResourceFile(mReportInfo.currentUlr, TiankongReportActivity.this);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                mViewHolder.dataContainerViewSaveScoreCompletion.switchToRetryView();
            }
        });
    }

    @Override
    public void onFileDownloadCompleted(String fileUrl, boolean isSuccess, String localFilePathOrMessage) {
        // Called directly by downloadResourceFile when 1.xml already exists, or by the download
        // handler after fetching. On failure the third argument is a message to show; on success
        // it is ignored and bindData reads the file from the unzip folder.
        if (!isSuccess) {
            Toast.makeText(this, localFilePathOrMessage, Toast.LENGTH_SHORT).show();
            mViewHolder.dataContainerViewSaveScoreCompletion.switchToRetryView();
            return;
        }

        bindData(mReportInfo);
    }

    private void downloadResourceFile(String fileUrl, OnFileDownloadCompletedListener listener) {
        // An empty URL stops here with a toast and the retry view; the listener is not called.
        if (TextUtils.isEmpty(fileUrl)) {
            Toast.makeText(this, "下载链接为空", Toast.LENGTH_SHORT).show();
            mViewHolder.dataContainerViewSaveScoreCompletion.switchToRetryView();
            return;
        }
        // Same handler lookup loadFromXml uses, so both compute the same folder, targetFolderPath
        // plus /1.xml, for a given URL.
        IDownloadModuleHandler downloadModuleHandler = ModuleManager.getInstance(this).getModuleHandler(64, IDownloadModuleHandler.class);
        if (downloadModuleHandler != null) {
            String targetFolderPath = downloadModuleHandler.getUnzipTargetFolderPath(fileUrl);
            File xmlFile = new File(targetFolderPath + File.separator + COMPLETION_DETAIL_INFO_XML_FILE);
            Logger.d(TAG, "XmlFile: " + xmlFile.getAbsoluteFile());
            boolean download = !xmlFile.exists();
            if (!download) {
                if (listener != null) {
                    // File already present: the listener is called at once with success and an
                    // empty path, skipping the download.
                    listener.onFileDownloadCompleted(fileUrl, true, "");
                }
            }

            if (download) {
                downloadModuleHandler.download(fileUrl, listener);
            }
        } else {
            // Without a handler the listener gets a failure, which shows this text and switches to
            // the retry view.
            if (listener != null) {
                listener.onFileDownloadCompleted(fileUrl, false, "ModuleHandler not found.");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so getIntent returns the new intent here and later.
        setIntent(intent);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Missing extras default to 0. mLocalReportInfo is cleared when no JSON arrives, so an
        // earlier value does not survive a new intent without it.
        if (intent == null || intent.getExtras() == null) return;

        // Ids are read before loadData because it sends them to the server.
        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
        mQuestionId = intent.getExtras().getInt(ARG_QUESTION_ID, 0);
        mSequenceNumber = intent.getExtras().getInt(ARG_SEQUENCE_NUMBER, 0);

        String reportInfoJson = intent.getStringExtra(ARG_EVALUATION_RESULT);
        if (!TextUtils.isEmpty(reportInfoJson)) {
            // Gson builds the local result; its submitInfo.questionResults later supply the gap
            // answers.
            mLocalReportInfo = new Gson().fromJson(reportInfoJson, SaveScoreCompletionReportInfo.class);
        } else {
            mLocalReportInfo = null;
        }

        // Every intent with extras triggers a fresh fetch, replacing the screen once it arrives.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.switchBtn:
                // Tapping flips the field and sets the switch, so the checked-change listener
                // decides which answers show.
                checked = !checked;
                mViewHolder.switchBtn.setChecked(checked);
                break;
            case R.id.again:
                // Restarts the same question's exercise with the current result's content and
                // resource URL, then closes this report.
                CompletionModuleHandler.startCompletionExerciseActivity(this, mUserPlanId, mDateSequence, mQuestionId, mSequenceNumber, mReportInfo.content, mReportInfo.currentUlr);
                finish();
                break;
            case R.id.next:
                next();
                break;
        }
    }

    private void showRightAnswer() {

        // Writes the expected word into each gap by id (i + 1) * myViewId, e.g. the third gap has
        // id 360. Backgrounds keep the colors set by the student view.
        for (int i = 0; i < rightAnswer.size(); i++) {
            TextView tempTextView = (TextView) mViewHolder.content.findViewById((i + 1) * myViewId);
            tempTextView.setText(rightAnswer.get(i));
        }
    }

    private <T extends ICompletionGap> void showStudentAnswer(List<T> answers) {
        // Fills gap i + 1 from answers.get(i). A null list does nothing, a missing view is
        // skipped, a null answer shows empty, and a wrong answer gets the tpo_write_color
        // background. Gaps past the list's end keep their current text.
        if (answers == null) return;

        for (int i = 0; i < answers.size(); i++) {
            ICompletionGap completionGap = answers.get(i);
            TextView tempTextView = (TextView) mViewHolder.content.findViewById((i + 1) * myViewId);
            if (tempTextView == null) continue;

            if (completionGap.getAnswer() != null) {
                tempTextView.setText(completionGap.getAnswer());
            } else {
                tempTextView.setText("");
            }
            if (completionGap.isAnswerCorrect()) {
                tempTextView.setBackgroundColor(Color.WHITE);
            } else {
                tempTextView.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
            }
        }
    }

    private void showStudentAnswer() {
        // Same source choice as bindData: the local result's answers when present, else the
        // server's.
        if (mLocalReportInfo == null) {
            showStudentAnswer(mReportInfo.resultMessages);
        } else {
            showStudentAnswer(mLocalReportInfo.submitInfo.questionResults);
        }
    }

    private void loadDataFromXml() {
        // Sequence number 3 gives 第3题练习报告. A null parse yields an empty sentence list, so
        // fillDataToView then builds no gaps.
        mViewHolder.title.setText(String.format("第%d题练习报告", mSequenceNumber));
        tpoXmlInfo = loadFromXml(mReportInfo.currentUlr);
        blockquoteSample = tpoXmlInfo != null ? tpoXmlInfo.getBlockquoteSample() : new ArrayList<String>();
    }

    private void fillDataToView() {
        // Clearing views and rightAnswer first makes gap numbering restart at 1 on every bind,
        // keeping ids and rightAnswer indexes aligned.
        mViewHolder.content.removeAllViews();
        rightAnswer.clear();
        int totalCount = blockquoteSample.size();
        for (int i = 0; i < totalCount; i++) {
            String blockquote = blockquoteSample.get(i);
            mViewHolder.content.addView(split(blockquote));
        }
    }

    private TpoXmlInfo loadFromXml(String fileUrl) {
        // Returns null for an empty URL, a missing handler or a missing 1.xml (the last with a
        // toast); otherwise parses the file with ParseXmlUtils.
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        IDownloadModuleHandler downloadModuleHandler = ModuleManager.getInstance(this).getModuleHandler(64, IDownloadModuleHandler.class);
        if (downloadModuleHandler != null) {
            String targetFolderPath = downloadModuleHandler.getUnzipTargetFolderPath(fileUrl);
            File xmlFile = new File(targetFolderPath + File.separator + COMPLETION_DETAIL_INFO_XML_FILE);
            if (!xmlFile.exists()) {
                Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
                return null;
            }
            return ParseXmlUtils.parseTpoWrite(xmlFile);
        }
        return null;
    }

    /**
     * 设置填空练习结果
     *
     * @param reportInfo   报告信息
     * @param isBestResult 是否显示历史最好结果
     */
    private <T extends IReportInfo> void setTiankongResult(IReportInfo reportInfo, boolean isBestResult) {
        // 当前结果和历史最好是不同的
        mViewHolder.resultLabel.setText(isBestResult ? R.string.report_best_result_label : R.string.report_current_result_label);

        // An empty rate falls back to 0, and %% prints a literal percent sign, so the text reads
        // 正确率:0%.
        mViewHolder.rateText.setText(String.format("正确率:%s%%", TextUtils.isEmpty(reportInfo.getCorrectRate()) ? "0" : reportInfo.getCorrectRate()));
        // An empty speed shows as 0s, giving 平均速度:0s/空.
        mViewHolder.aveSpeedText.setText(String.format("平均速度:%s/空", TextUtils.isEmpty(reportInfo.getAvgSpeed()) ? "0s" : reportInfo.getAvgSpeed()));

        // Levels 1 to 4 use flag and background number 5 minus the level, e.g. level 3 gives
        // grammar_qizi_2 and jieguo_2, all with the same trophy; level 0 shares level 1's flag and
        // background but uses the other trophy. Any other level leaves the images unchanged.
        if (reportInfo.getGroupLevel() == 1) {
            mViewHolder.jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            mViewHolder.qiziIcon.setImageResource(R.drawable.grammer_qizi_4);
            mViewHolder.resultLayout.setBackgroundResource(R.drawable.jieguo_4);
        } else if (reportInfo.getGroupLevel() == 2) {
            mViewHolder.jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            mViewHolder.qiziIcon.setImageResource(R.drawable.grammar_qizi_3);
            mViewHolder.resultLayout.setBackgroundResource(R.drawable.jieguo_3);

        } else if (reportInfo.getGroupLevel() == 3) {
            mViewHolder.jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            mViewHolder.qiziIcon.setImageResource(R.drawable.grammar_qizi_2);
            mViewHolder.resultLayout.setBackgroundResource(R.drawable.jieguo_2);

        } else if (reportInfo.getGroupLevel() == 4) {
            mViewHolder.jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            mViewHolder.qiziIcon.setImageResource(R.drawable.grammar_qizi_1);
            mViewHolder.resultLayout.setBackgroundResource(R.drawable.jieguo_1);
        } else if (reportInfo.getGroupLevel() == 0) {
            mViewHolder.jiangbeiIcon.setImageResource(R.drawable.grammer_jiangbei_2);
            mViewHolder.qiziIcon.setImageResource(R.drawable.grammer_qizi_4);
            mViewHolder.resultLayout.setBackgroundResource(R.drawable.jieguo_4);
        }

    }

    /**
     * 对传过来的文本进行处理
     *
     * @param message 文本
     * @return View
     */
    public View split(String message) {
        // Splits on single spaces, so repeated spaces give empty tokens that the loop skips. Plain
        // words become TextViews in a FlowLayout; brace-marked words become gaps. {apple} is one
        // gap with answer apple, while {ice cream} gives two gaps, ice and cream, because
        // lastIsBank keeps the closing token in the gap branch.
        String[] words = message.split(" ");
        int margin = SmartScale.dipTOPx(this, 15);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setFocusable(true);

        FlowLayout myView = new FlowLayout(this);
        // Zero padding and horizontal spacing; words get their spacing from their own 1dp padding
        // instead.
        int p = SmartScale.dipTOPx(this, 0);
        myView.setPadding(p, p, p, SmartScale.dipTOPx(this, 10));
        myView.setHorizontalSpacing(p);
        myView.setVerticalSpacing(SmartScale.dipTOPx(this, 10));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, 0);
        myView.setLayoutParams(lp);

        int topMargin = SmartScale.dipTOPx(this, 1);
        int leftMargin = SmartScale.dipTOPx(this, 1);
        // True while inside a multi-word brace group, from the token opening with { until the one
        // holding }.
        boolean lastIsBank = false;
        for (int i = 0; i < words.length; i++) {
            if (TextUtils.isEmpty(words[i].trim())) {
                continue;
            }

            // Plain text only if the token does not start with {, has no } after its first
            // character, and no group is open.
            if (!words[i].startsWith("{") && words[i].indexOf("}") <= 0 && !lastIsBank) {
                TextView t = new TextView(this);
                t.setGravity(Gravity.CENTER);

                // 设置单词之间的间距
                t.setPadding(leftMargin, topMargin, leftMargin, topMargin);
                t.setText(words[i]);
                t.setTextColor(Color.BLACK);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                myView.addView(t);
            } else {
                String temp = words[i];

                // {word} keeps the text between the braces, dropping anything after }; {word opens
                // a group; word} closes it, dropping text from } on. A token inside an open group
                // matches none of these and is kept whole.
                if (temp.startsWith("{") && temp.indexOf("}") > 0) {
                    temp = temp.substring(1, temp.indexOf("}"));
                } else if (temp.startsWith("{")) {
                    temp = temp.replace("{", "");
                    lastIsBank = true;
                } else if (temp.indexOf("}") > 0) {
                    temp = temp.substring(0, temp.indexOf("}"));
                    lastIsBank = false;
                }

                // Commas, periods and exclamation marks are removed from the expected word, e.g.
                // {apple.} gives apple.
                rightAnswer.add(temp.replaceAll("[,\\.\\!]", ""));

                LinearLayout sparseBank = new LinearLayout(this);
                sparseBank.setOrientation(LinearLayout.VERTICAL);
                sparseBank.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                sparseBank.setGravity(Gravity.CENTER);

                // 设置单词之间的间距
                sparseBank.setPadding(leftMargin, topMargin, leftMargin, topMargin);

                View line = View.inflate(this, R.layout.tpo_line, null);
                TextView spareTextView = new TextView(this);
                spareTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Id is set after the add, so the nth gap gets n * myViewId, the id the show
                // methods look up.
                spareTextView.setId(rightAnswer.size() * myViewId);
                // 单行显示
                spareTextView.setSingleLine(true);
                // 设置最大长度
                spareTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                spareTextView.setGravity(Gravity.CENTER);
                spareTextView.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                line.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                spareTextView.setTextColor(Color.BLACK);

                spareTextView.setFocusableInTouchMode(true);
                spareTextView.setFocusable(true);
                // Marquee with repeat limit -1 scrolls overflowing text without end inside the
                // fixed width; the view is made focusable so the marquee can run.
                spareTextView.setMarqueeRepeatLimit(-1);
                spareTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                //显示学生答案
                if (mReportInfo != null && mReportInfo.resultMessages.size() > 0 && (rightAnswer.size() - 1) < mReportInfo.resultMessages.size()) {
                    if (!mReportInfo.resultMessages.get(rightAnswer.size() - 1).isAnswerCorrect()) {
                        spareTextView.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
                    } else {
                        spareTextView.setBackgroundColor(Color.WHITE);
                    }
                    spareTextView.setText(mReportInfo.resultMessages.get(rightAnswer.size() - 1).content);

                }
                sparseBank.addView(spareTextView);
                sparseBank.addView(line);

                myView.addView(sparseBank);
                line.postInvalidate();
            }
        }

        content.addView(myView);
        return content;
    }

    private void next() {
        if (mReportInfo == null) {
            ToastUtil.show(this, "数据有误请重新进入该页面!");
            return;
        }

        if (mReportInfo == null) {
            ToastUtil.show(this, "数据有误请重新进入该页面!");
            return;
        }

        // completeStatus picks the route; values other than -1 to 4 do nothing.
        switch (mReportInfo.completeStatus) {
            case -1://下一题被锁住，只有提示
                Toast.makeText(this, R.string.next_question_is_locked, Toast.LENGTH_SHORT).show();
                break;
            case 0://下一题，进入练习界面
                CompletionModuleHandler.startCompletionExerciseActivity(this, mUserPlanId, mDateSequence, mReportInfo.nextUnitId, mReportInfo.nextUnitSeq, mReportInfo.contentCh, mReportInfo.url);
                finish();
                break;
            case 1://下一题，进入报告
                // The next unit's report opens without finishing this one, unlike the other
                // routes.
                CompletionModuleHandler.startCompletionReportActivity(this, mUserPlanId, mDateSequence, mReportInfo.nextUnitId, mReportInfo.nextUnitSeq);
                break;
            case 2://下一天
                ModuleManager.startSaveScorePlanGoNextDayActivity(this, mReportInfo.planTitle, mDateSequence, mReportInfo.startDate, mReportInfo.nextModuleType, mUserPlanId, mReportInfo.nextDateSeq);
                finish();
                break;
            // Statuses 3 and 4 share the plan-completed screen.
            case 3://计划完成
            case 4:
                ModuleManager.startSaveScorePlanCompletedActivity(this, mReportInfo.planTitle, mDateSequence, mReportInfo.startDate, mReportInfo.nextModuleType);
                finish();
                break;
        }
    }

    /**
     * Holds the layout's views, looked up once from the activity so later methods skip repeated
     * findViewById calls.
     */
    private class ViewHolder {
        public View back;
        public TextView title;
        public ImageView jiangbeiIcon;//奖杯的图标
        public RelativeLayout resultLayout;
        public ImageView qiziIcon;
        public TextView rateText;
        public TextView aveSpeedText;
        public TextView resultLabel;
        public UISwitchButton switchBtn;
        public LinearLayout content;
        public TextView again;
        public TextView next;
        public String saveFilePath;
        public DataContainerView dataContainerViewSaveScoreCompletion;

        public ViewHolder(Activity root) {
            back = root.findViewById(R.id.back);
            title = (TextView) root.findViewById(R.id.title);
            jiangbeiIcon = (ImageView) root.findViewById(R.id.jiangbeiIcon);
            resultLayout = (RelativeLayout) root.findViewById(R.id.resultLayout);
            qiziIcon = (ImageView) root.findViewById(R.id.qiziIcon);
            rateText = (TextView) root.findViewById(R.id.rateText);
            aveSpeedText = (TextView) root.findViewById(R.id.aveSpeedText);
            resultLabel = (TextView) root.findViewById(R.id.resultLabel);
            switchBtn = (UISwitchButton) root.findViewById(R.id.switchBtn);
            content = (LinearLayout) root.findViewById(R.id.content);
            again = (TextView) root.findViewById(R.id.again);
            next = (TextView) root.findViewById(R.id.next);
            dataContainerViewSaveScoreCompletion = (DataContainerView) root.findViewById(R.id.dataContainerViewSaveScoreCompletion);
        }
    }
}
