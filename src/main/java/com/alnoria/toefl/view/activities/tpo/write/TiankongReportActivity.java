/*
 * Shows the report for a finished fill-in-the-blank writing exercise. The report has a score
 * summary, the sample passage with each blank drawn as an answer slot, and a switch between the
 * learner's answers and the correct ones. Results come from a TiankongResult passed in the intent,
 * or else from a server request keyed by the question id in the locally unpacked XML. split builds
 * each paragraph and stores correct answers in rightAnswer, giving the nth slot view id n *
 * myViewId so the two show methods can find it. The activity is registered on EventBus from
 * loadViewLayout until onDestroy, so a download-finished event can open the next question.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.app.ProgressDialog;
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

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.CompletionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.UISwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TiankongReportActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Multiplier for answer-slot view ids: the slot for the nth blank, counting from 1 across all
     * paragraphs, gets id n * 120, so the third blank is 360.
     */
    private static final int myViewId = 120;
    /**
     * Width in dp of each answer slot and of the underline view beneath it.
     */
    private static final int answerLength = 130;
    private View back;
    private TextView title;
    private ImageView jiangbeiIcon;
    private RelativeLayout resultLayout;
    private ImageView qiziIcon;
    private TextView resultLabel;
    private UISwitchButton switchBtn;
    private LinearLayout content;
    private TextView finish;
    private TextView redoWrong;
    private TextView redoAll;

    /**
     * Server response for the report request; status 1 is handled as an error whose message is
     * toasted, any other status as a report to show. question_results is read by blank index, one
     * entry per blank.
     */
    public class TiankongReport {
        public String message;
        public int status;
        public int question_id;
        public String rate;
        public String avg_spend;
        public int group_level;
        public int next_question_id;
        public int next_question_status;
        public String next_question_title;
        public String next_zip_url;
        public TpoWrite[] question_results;
        public int sequence_number;

    }

    private TpoXmlInfo tpoXmlInfo;
    private List<String> blockquoteSample;
    private List<String> rightAnswer = new ArrayList<>();
    private String saveFilePath;
    private String outputFolderName;
    private String nextUrl;
    private int nextStatus;
    private String nextTitle;
    private int nextSequence;

    /**
     * Mirrors the switch state for taps on switchBtn; onClick flips it and pushes it to the
     * switch, whose change listener then swaps the shown answers.
     */
    private boolean checked = false;

    private TpoWrite[] tpoWrites;
    private TiankongResult tiankongResult;

    private ProgressDialog progressDialog;
    /**
     * Set while the next question's zip is downloading and cleared in onEvent, so repeated
     * requests don't start a second download.
     */
    private boolean downloading = false;
    public static final String FROMDETAILCOMMIT = "FROMDETAILCOMMIT";
    public static final String AVGSPEED = "AVGSPEED";
    public static final String RATE = "RATE";
    public static final String TPOWRITE = "TPOWRITE";
    public static final String SAMPLETEXT = "SAMPLETEXT";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_QUESTION_SEQUENCE_NUMBER = "arg_question_sequence_number";
    public static final String ARG_DOWNLOAD_FILE_URL = "arg_download_file_url";

    private int mCurrentSequenceNumber;
    private String mCurrentQuestionTitle;
    private String mDownloadFileUrl;

    private int dayId;
    private int exerciseId;

    private TiankongReport mReportInfo;
    @Override
    protected void loadViewLayout() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tiankongreport);
    }

    @Override
    protected void findView() {
        back = findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        jiangbeiIcon = (ImageView)findViewById(R.id.jiangbeiIcon);
        resultLayout = (RelativeLayout)findViewById(R.id.resultLayout);
        qiziIcon = (ImageView)findViewById(R.id.qiziIcon);
        resultLabel = (TextView)findViewById(R.id.resultLabel);
        resultLabel.setText("");
        switchBtn = (UISwitchButton)findViewById(R.id.switchBtn);
        content = (LinearLayout)findViewById(R.id.content);
        finish = (TextView)findViewById(R.id.tv_finish);
        redoWrong = (TextView)findViewById(R.id.tv_redo_wrong);
        redoAll = (TextView)findViewById(R.id.tv_redo_all);

        redoWrong.setVisibility(View.GONE);
        switchBtn.setChecked(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载");
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        finish.setOnClickListener(this);
        redoAll.setOnClickListener(this);

        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRightAnswer();
                } else {
                    showStuAnswer();

                }
            }
        });
    }

    @Override
    protected void init() {
        // revMsg must run first, because the title and loadData both use the extras it stores.
        revMsg();
        title.setText(mCurrentQuestionTitle);
        loadData();
    }

    private void revMsg() {
        dayId = getIntent().getIntExtra("dayId", 0);
        exerciseId = getIntent().getIntExtra("questions_id", 0);
        mCurrentSequenceNumber = getIntent().getExtras().getInt(ARG_QUESTION_SEQUENCE_NUMBER, -1);
        // The title and download URL are read here, on creation and again on each onNewIntent.
        mCurrentQuestionTitle = getIntent().getStringExtra(ARG_TITLE);
        mDownloadFileUrl = getIntent().getStringExtra(ARG_DOWNLOAD_FILE_URL);
    }

    private void loadData() {
        // The folder name is the URL's last path segment without its extension, e.g. ".../q12.zip"
        // gives "q12"; loadFromXml looks for 1.xml inside that folder.
        int i = mDownloadFileUrl.lastIndexOf("/");
        int i1 = mDownloadFileUrl.lastIndexOf(".");
        outputFolderName = mDownloadFileUrl.substring(i+1, i1);
        saveFilePath = FileOperate.createAudioFolder(Constant.TPOWRITE);
        // A TiankongResult under FROMDETAILCOMMIT means the report was opened straight after
        // submission; its figures are shown with the this-time wording (myTime false) and no
        // server call is made.
        tiankongResult = (TiankongResult) getIntent().getExtras().getSerializable(FROMDETAILCOMMIT);
        if(tiankongResult != null) {
            nextUrl = tiankongResult.next_zip_url;
            nextStatus = tiankongResult.next_question_status;
            tpoWrites = tiankongResult.writeList;
            nextTitle = tiankongResult.next_question_title;
            nextSequence = tiankongResult.next_sequence_number;
            setTiankongResult(tiankongResult.rate, tiankongResult.group_level, tiankongResult.avg_speed, false);
            loadDataFromXml();
            fillDataToView();
        } else {
            // The XML is parsed before the request because the request needs its question id.
            loadDataFromXml();
            loadDataFromServer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets revMsg and loadDataFromXml, which both read
        // getIntent(), see the new extras.
        setIntent(intent);
        revMsg();
        title.setText(mCurrentQuestionTitle);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.switchBtn:
                // Assigning and passing in one step keeps checked and the switch in agreement;
                // setChecked fires the change listener set in setListener.
                switchBtn.setChecked(checked = !checked);
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.tv_redo_all:
                // Redo starts a fresh exercise for the same question with the current title, URL,
                // sequence number and ids, then closes the report.
                CompletionModuleHandler.skip2ExerciseCompletionExerciseActivity(this,
                        mCurrentQuestionTitle, mDownloadFileUrl, mCurrentSequenceNumber, dayId, exerciseId);
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void showRightAnswer() {
        // Correct answers go into slots by position: rightAnswer index i maps to view id
        // (i+1)*myViewId, as assigned in split.
        for(int i = 0; i < rightAnswer.size(); i++) {
            ((TextView)content.findViewById((i+1)*myViewId)).setText(rightAnswer.get(i));
        }
    }

    /**
     * @describe 当不选对错时的答案
     */
    private void showStuAnswer(){
        if(tpoWrites == null) {
            return;
        }
        // tpoWrites index i pairs with the slot of the (i+1)th blank; a result with no matching
        // slot view is skipped.
        for(int i = 0; i < tpoWrites.length; i++){
            TextView textView = (TextView)content.findViewById((i+1)*myViewId);
            if(textView != null){
                if(tpoWrites[i].getAnswer() != null){
                    textView.setText(tpoWrites[i].getAnswer());
                }else{
                    textView.setText("");
                }
                // An is_correct of 1 gives a white background; any other value marks the slot with
                // tpo_write_color.
                if(1 == tpoWrites[i].getIs_correct()){
                    textView.setBackgroundColor(Color.WHITE);
                }else{
                    textView.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
                }
            }

        }
    }
    private void loadDataFromXml() {
        // Read without a default, so a missing extra gives 0 here; the XML path built by
        // loadFromXml does not depend on this value.
        int mCurrentSequenceNumber = getIntent().getExtras().getInt(ARG_QUESTION_SEQUENCE_NUMBER);
        // Unchecking the switch before rebuilding means the report opens on the learner's answers.
        switchBtn.setChecked(false);
        tpoXmlInfo = loadFromXml(mCurrentSequenceNumber);
        if(tpoXmlInfo != null)
            blockquoteSample = tpoXmlInfo.getBlockquoteSample();
    }

    private void loadDataFromServer() {
        ServiceApi.getInstance()
                .getServiceContract(CompletionServiceContract.class)
                .getComprehensiveResult(tpoXmlInfo.getQuestionId(), new Callback<TiankongReport>() {
                    @Override
                    public void success(TiankongReport comprehensiveReport, Response response) {
                        mReportInfo = comprehensiveReport;
                        if (mReportInfo.status == 1) {
                            ToastUtil.show(TiankongReportActivity.this, mReportInfo.message);
                        } else {
                            tpoWrites = mReportInfo.question_results;
                            nextUrl = mReportInfo.next_zip_url;
                            nextStatus = mReportInfo.next_question_status;
                            nextTitle = mReportInfo.next_question_title;
                            // The intent path takes next_sequence_number as sent, but here the
                            // next sequence is the current one plus one, e.g. 4 becomes 5.
                            nextSequence = mReportInfo.sequence_number + 1;
                            setTiankongResult(mReportInfo.rate, mReportInfo.group_level,
                                    mReportInfo.avg_spend, true);
                            fillDataToView();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                    }
                });
    }

    private void fillDataToView() {
        // Views and recorded answers are cleared together so slot numbering and rightAnswer
        // restart at the first blank on each rebuild, such as after onNewIntent.
        content.removeAllViews();
        rightAnswer.clear();
        // rightAnswer keeps growing across paragraphs, so blank numbering runs through the whole
        // passage instead of restarting per paragraph.
        for(int i = 0, size = blockquoteSample.size(); i < size; i++) {
            content.addView(split(blockquoteSample.get(i)));
        }
    }

    private TpoXmlInfo loadFromXml(int mCurrentSequenceNumber) {
        TpoXmlInfo tpoXmlInfo = null;
        // Always reads <saveFilePath>/<outputFolderName>/1.xml, so loadData must set both fields
        // first.
        File file = new File(saveFilePath + '/' + outputFolderName + "/1.xml");
        tpoXmlInfo = ParseXmlUtils.parseTpoWrite(file);
        return tpoXmlInfo;
    }

    private void setTiankongResult(String rate, int group_level, String avgSpeed, boolean myTime) {
        // The format string takes the rate, then the average time; myTime picks the server-report
        // wording over the just-submitted wording.
        resultLabel.setText(String.format(myTime ? getString(R.string.result_tip_blanks)
                : getString(R.string.this_time_result_tip_blanks), rate, avgSpeed));
        // Levels 1 to 4 share one trophy and map in turn to flag and background 4, 3, 2 and 1;
        // level 0 uses the other trophy with set 4; any other level leaves the images unchanged.
        int degree = group_level;
        if(degree == 1) {
            jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            qiziIcon.setImageResource(R.drawable.grammer_qizi_4);
            resultLayout.setBackgroundResource(R.drawable.jieguo_4);
        } else if (degree == 2) {
            jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            qiziIcon.setImageResource(R.drawable.grammar_qizi_3);
            resultLayout.setBackgroundResource(R.drawable.jieguo_3);
        } else if (degree == 3) {
            jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            qiziIcon.setImageResource(R.drawable.grammar_qizi_2);
            resultLayout.setBackgroundResource(R.drawable.jieguo_2);
        } else if (degree == 4) {
            jiangbeiIcon.setImageResource(R.drawable.grammar_jiangbei_1);
            qiziIcon.setImageResource(R.drawable.grammar_qizi_1);
            resultLayout.setBackgroundResource(R.drawable.jieguo_1);
        } else if (degree == 0) {
            jiangbeiIcon.setImageResource(R.drawable.grammer_jiangbei_2);
            qiziIcon.setImageResource(R.drawable.grammer_qizi_4);
            resultLayout.setBackgroundResource(R.drawable.jieguo_4);
        }

    }

    public View split(String blockquoteSampleSingle) {
        final int padding = SmartScale.dipTOPx(this, 15);
        // Words are split on single spaces, so runs of spaces give empty tokens, which the loop
        // skips.
        String[] spilts = blockquoteSampleSingle.split(" ");
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setFocusable(true);
        FlowLayout layout = new FlowLayout(this);
        final int padding2 = SmartScale.dipTOPx(this, 0);
        final int padding3 = SmartScale.dipTOPx(this, 10);
        final int padding4 = SmartScale.dipTOPx(this, 10);

        layout.setPadding(padding2, padding2, padding2, padding3);
        layout.setHorizontalSpacing(padding2);
        layout.setVerticalSpacing(padding4);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(padding, padding, padding, 0);
        layout.setLayoutParams(layoutParam);
        // True while inside a blank that spans several tokens, from a token starting with '{'
        // until one containing '}'.
        boolean isRight = false;
        int i = 0;
        final int paddingLines = SmartScale.dipTOPx(this, 1);
        final int paddingAnswer = SmartScale.dipTOPx(this, 1);
        // 分割字符串
        while ( i < spilts.length) {
            if(TextUtils.isEmpty(spilts[i].trim())) {
                i++;
                continue;
            }
            // A plain word has no leading '{', no '}' after its first character, and is not inside
            // a multi-token blank.
            if(! spilts[i].startsWith("{") && spilts[i].indexOf("}") <= 0 && !isRight) {
                TextView t = new TextView(this);
                t.setGravity(Gravity.CENTER);
                t.setPadding(paddingAnswer, paddingLines, paddingAnswer, paddingLines);
                t.setText(spilts[i]);
                t.setTextColor(Color.BLACK);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                layout.addView(t);
            } else {
                String r = spilts[i];
                // "{cat}," becomes "cat"; "{black" opens a multi-token blank, "cat}" closes it as
                // "cat", and any token between them is kept whole; each of these tokens gets its
                // own slot.
                if(r.startsWith("{") && r.indexOf("}") >  0) {
                    r = r.substring(1, r.indexOf("}"));
                } else if(r.startsWith("{")) {
                    r = r.replace("{", "");
                    isRight = true;
                } else if(r.indexOf("}") >  0) {
                    r = r.substring(0, r.indexOf("}"));
                    isRight = false;
                }
                // Commas, full stops and exclamation marks are stripped from the stored answer,
                // e.g. "dogs," is stored as "dogs".
                rightAnswer.add(r.replaceAll("[,\\.\\!]", ""));
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(paddingAnswer, paddingLines, paddingAnswer, paddingLines);
                View v = View.inflate(this, R.layout.tpo_line, null);
                TextView tv = new TextView(this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                // Set after the add, so the first blank gets 1*myViewId; the show methods depend
                // on this numbering.
                tv.setId(rightAnswer.size() * myViewId);
                tv.setSingleLine(true);
                InputFilter[] filter = new InputFilter[1];
                // Caps the text the slot shows at 15 characters.
                filter[0] = new InputFilter.LengthFilter(15);
                tv.setFilters(filter);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                v.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(this, answerLength),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.BLACK);
                tv.setFocusableInTouchMode(true);
                tv.setFocusable(true);
                // Unlimited marquee repeats with focusability let a long answer scroll once the
                // slot has focus.
                tv.setMarqueeRepeatLimit(-1);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The learner's answer is filled only when a result exists for this blank; blanks
                // past the end of tpoWrites stay empty.
                if (tpoWrites != null && tpoWrites.length > 0 && rightAnswer.size() - 1 < tpoWrites.length) {
                    // An is_correct of 2 marks the slot with tpo_write_color; any other value
                    // leaves it white.
                    if(2 == tpoWrites[rightAnswer.size() - 1].getIs_correct()){
                        tv.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
                    }else{
                        tv.setBackgroundColor(Color.WHITE);
                    }

                    tv.setText(tpoWrites[rightAnswer.size() - 1].getAnswer() + "");

                }
                linearLayout.addView(tv);
                linearLayout.addView(v);

                layout.addView(linearLayout);
                v.postInvalidate();
            }
            i++;

        }
        ll.addView(layout);
        return ll;
    }

    private void startNextActivity() {
        // Status 1 opens the exercise for the next question and closes this report; status 2 opens
        // its report and leaves this one open; other values do nothing.
        if(nextStatus == 1) {
            CompletionModuleHandler.startFreeExerciseCompletionExerciseActivity(this, nextTitle,
                    nextUrl, nextSequence);
            finish();
        } else if (nextStatus==2) {
            CompletionModuleHandler.startFreeExerciseCompletionReportActivity(this, nextTitle,
                    nextUrl, nextSequence);
        }
    }

    private void goToNext() {
        // -1 means there is no further unit and 0 means a locked one; both stop with a toast
        // before any file check.
        if (nextStatus == -1) {
            ToastUtil.showToast(this, "当前已是最后一单元!");
            return;
        }
        if(nextStatus == 0) {
            ToastUtil.showToast(this, getString(R.string.next_question_is_locked));
            return;
        }
        // An already unpacked next question opens at once; otherwise it is downloaded and onEvent
        // opens it.
        if(isExist()) {
            startNextActivity();
        } else {
            downloadNextZip();
        }
    }

    private void downloadNextZip() {
        // The dialog is shown before the guard, so a second call during a download only shows it
        // again.
        progressDialog.show();
        if(downloading) {
            return;
        }
        downloading = true;
        // The substring keeps the leading '/', so ".../q13.zip" becomes saveFilePath + "/q13.zip".
        String path = saveFilePath + nextUrl.substring(nextUrl.lastIndexOf("/"));
        String filePath = Tools.getFilePathRA(path);
        new FileDownloadTask(this, true).downloadTpoWrite(nextUrl, filePath, Constant.TPOWRITE);
    }

    private boolean isExist() {
        // Same folder-name rule as loadData, applied to the next question's URL, checking for its
        // 1.xml.
        int i1 = nextUrl.lastIndexOf(".");
        int i = nextUrl.lastIndexOf("/");
        String outputFolderName = nextUrl.substring(i+1, i1);
        File file = new File(saveFilePath + '/' + outputFolderName + "/1.xml");
        return file.exists();
    }

    /**
     * EventBus calls this for every posted String; only the download-success message clears the
     * flag, hides the dialog and opens the next question.
     */
    public void onEvent(String eventBusObject) {
        if("下载成功".equals(eventBusObject)) {
            downloading = false;
            progressDialog.dismiss();
            startNextActivity();
        }
    }
}
