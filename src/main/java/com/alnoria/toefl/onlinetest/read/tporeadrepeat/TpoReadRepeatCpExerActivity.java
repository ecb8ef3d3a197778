/*
 * Runs a timed reading practice session over a question list passed in the launching intent,
 * judges each answer on the device, then posts the score and per-question results. getData,
 * initData and initView load the list, copy the current question's fields and build the screen.
 * The clock starts only once CountTimeActivity returns COMPLETED; after that, timeRunnable and
 * handler lower the shared GloableParameters.totalTime once a second. Single-choice questions are
 * judged on tap, and multiple-choice and two-gap questions when Next is pressed; each correct
 * judgement goes through changeRight, which raises rightNum and marks the question in
 * GloableParameters.tpo_repeat_cp_question_state. next moves the index and redraws a second later,
 * and submitting, by button or when time runs out, goes through lastItemMorC and then submit.
 */
package com.alnoria.toefl.onlinetest.read.tporeadrepeat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestQuestionInfo;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.onlinetest.common.QuitTestInterface;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.ComplexChoiceAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the session state in instance fields, except the remaining time and the per-question
 * result map, which live in GloableParameters and are read by submit and getQuestionResult.
 */
public class TpoReadRepeatCpExerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "onLine";
    /**
     * Intent extra key for the order number that quitTest and the result screen receive; these key
     * fields are public static but not final.
     */
    public static String ORDERNUMBER = "OrderNumber";
    /**
     * Option texts of the current question, handed to a new TpoReadRepeatCpAdapter each time the
     * list is built.
     */
    private List<String> options;
    private String qsContent;
    private ViewHolder holder;
    private String orderNumber;
    private TpoReadRepeatCpAdapter adapter;
    /**
     * Zero-based position of the current question in onlineTestQuestionInfos; only next() changes
     * it, and only upward by one.
     */
    private int index;
    private int questionId;
    /**
     * Key of the current question's entry in tpo_repeat_cp_question_state, used by changeRight
     * together with questionId.
     */
    private int questionSeq;

    /**
     * Becomes true only when CountTimeActivity returns COMPLETED; until then back() ignores the
     * back key and the clock has not started.
     */
    private boolean isTimerCountOver;

    /**
     * Kind of the current question: 1 is judged on a single tap, 2 gathers letters in mAnswers, 3
     * gathers letters for two grids; other values get no judging.
     */
    private int type;
    public static String DETAILJSON = "DetailJson";
    private OnlineTestQuestionDetail result;

    private List<OnlineTestQuestionInfo> onlineTestQuestionInfos;
    public static String TESTTYPEID = "TestTypeId";
    /**
     * True while the remaining time is shown; tapping time_count toggles it, and every handler
     * tick reads it to write either the time or blank text.
     */
    private boolean flag = true;

    /**
     * Count of questions judged correct, used by getRate; each changeRight adds one.
     */
    private int rightNum;
    private int itemCount;
    private int testypeId;
    /**
     * Letters picked on a type 2 question in tap order; the toggle keeps it free of duplicates,
     * and Next clears it after judging.
     */
    private List<String> mAnswers;
    private ArrayList<String> mComplexAnswers1;
    private ArrayList<String> mComplexAnswers2;
    /**
     * Set at the start of submit and cleared only when the request fails, so no second request is
     * sent meanwhile; it also keeps the clock from restarting and the tick from submitting again.
     */
    private boolean isSubmit;// 是否提交
    /**
     * Set by the first lastItemMorC call, so the current question is judged and counted once
     * however often submitting is triggered.
     */
    private boolean isJudged;
    private JalrodexProgressDialog pd;
    private OnlineTestQuestionInfo onlineTestQuestionInfo;
    /**
     * Answer key of the current question as the judges parse it, e.g. "B", "A,C", or "A,B/C" for
     * two gaps.
     */
    private String answer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_read_repeat_cp_exer);
    }

    @Override
    protected void findView() {
        RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        holder = new ViewHolder(rl_container);
    }

    @Override
    protected void setListener() {
        holder.back.setOnClickListener(this);
        holder.submit.setOnClickListener(this);
        holder.next.setOnClickListener(this);
        holder.time_count.setOnClickListener(this);
        holder.lv.setOnItemClickListener(this);
        holder.gv_choice1.setOnItemClickListener(this);
        holder.gv_choice2.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        // Order matters: initData reads from the list getData loads, and initView uses the fields
        // initData fills.
        getData();
        initData();
        initView();
    }

    private void getData() {
        // The DETAILJSON extra is required, since its detailList is read at once; an empty list
        // makes initData fail at index 0.
        testypeId = getIntent().getIntExtra(TESTTYPEID, 0);
        orderNumber = getIntent().getStringExtra(ORDERNUMBER);
        result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(DETAILJSON);
        onlineTestQuestionInfos = result.detailList;
        itemCount = onlineTestQuestionInfos.size();
        // The shared remaining time starts at the set's total; the handler counts it down, and
        // submit reports result.totalTime minus it as seconds used.
        GloableParameters.totalTime = result.totalTime;
        mAnswers = new ArrayList<String>();
        mComplexAnswers1 = new ArrayList<String>();
        mComplexAnswers2 = new ArrayList<String>();
    }

    private void initData() {
        // Copies the question at index into the fields the judges and the redraw read; next()
        // calls this right after raising index, so index must stay below itemCount.
        onlineTestQuestionInfo = onlineTestQuestionInfos.get(index);
        answer = onlineTestQuestionInfo.answer;
        Logger.i(TAG, answer);
        type = onlineTestQuestionInfo.questionType;
        qsContent = onlineTestQuestionInfo.content;
        options = onlineTestQuestionInfo.options;
        questionId = onlineTestQuestionInfo.questionId;
        questionSeq = onlineTestQuestionInfo.questionSeq;
    }

    private void initView() {
        // Shown while the submit request runs and dismissed in both of its callbacks;
        // setCancelable lets the user close it early.
        pd = new JalrodexProgressDialog(this, "正在提交，请稍后");
        pd.setCancelable(true);
        holder.title.setText("阅读刷题");
        Logger.i(TAG, "totalTime＝" + GloableParameters.totalTime);
        holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
        // One-based counter, e.g. index 0 of 5 questions shows "1/5".
        holder.currentNum.setText((index + 1) + "/" + itemCount);
        holder.tporepeat_qs_content.setText(qsContent);
        adapter = new TpoReadRepeatCpAdapter(this, options);
        holder.lv.setAdapter(adapter);
        // Single-choice questions need no grids or the half_translate_ll row, because a tap judges
        // and advances them.
        if (type == 1) {
            holder.half_translate_ll.setVisibility(View.GONE);
            holder.choice_1.setVisibility(View.GONE);
            holder.choice_2.setVisibility(View.GONE);
        } else {
            // On the last question half_translate_ll is hidden; that question is then judged by
            // lastItemMorC when submitting.
            if (index != itemCount - 1) {
                holder.half_translate_ll.setVisibility(View.VISIBLE);
            } else {
                holder.half_translate_ll.setVisibility(View.GONE);
            }
            // Both grids share one ComplexChoiceAdapter instance; picks are still tracked per grid
            // in mComplexAnswers1 and mComplexAnswers2, chosen by the grid's parent id in
            // onItemClick.
            if (type == 3) {
                holder.choice_1.setVisibility(View.VISIBLE);
                holder.choice_2.setVisibility(View.VISIBLE);
                ComplexChoiceAdapter complexAdapter = new ComplexChoiceAdapter(this);
                holder.gv_choice1.setAdapter(complexAdapter);
                holder.gv_choice2.setAdapter(complexAdapter);
            } else {
                holder.choice_1.setVisibility(View.GONE);
                holder.choice_2.setVisibility(View.GONE);
            }
        }

        // Every sequence key from 1 to itemCount starts as ":2", using the id of the question at
        // that position. changeRight later replaces the entry under questionSeq with ":1". questionSeq has
        // to lie in that range for the entry to be replaced rather than added.
        for (int i = 0; i < itemCount; i++) {
            GloableParameters.tpo_repeat_cp_question_state.put(i + 1, onlineTestQuestionInfos.get(i).questionId + ":2");
        }
        // Opens CountTimeActivity for request 19 before any timing; onActivityResult starts the
        // clock only when it returns COMPLETED.
        Intent intent = new Intent(this, CountTimeActivity.class);
        startActivityForResult(intent, 19);
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so the system back key gets the same countdown gate and
        // confirmation as the on-screen back button.
        back();
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second tick so it no longer lowers GloableParameters.totalTime or writes
        // to views after the screen is gone; delayed redraw or submit posts are not removed here.
        removeCallbacks();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the clock stopped and back() inactive.
        if (requestCode == 19 && resultCode == CountTimeActivity.COMPLETED) {
            isTimerCountOver = true;
            // First tick comes one second later; timeRunnable then reposts itself every second.
            handler.postDelayed(timeRunnable, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_count:
                // Blanks the time display; ticks keep counting down and write blank text until it
                // is tapped again.
                if (this.flag) {
                    this.flag = false;
                    holder.time_count.setText("");
                } else {
                    this.flag = true;
                    holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
                }
                break;
            case R.id.submit:
                // With time left the user must confirm; at zero the current question is judged and
                // the session submitted without asking.
                if (GloableParameters.totalTime != 0) {
                    showPromoteDialog();
                } else {
                    lastItemMorC();
                }
                break;
            case R.id.bt_next:
                // Disabled so taps during the one-second wait before the redraw cannot change
                // picks or judge again; the redraw runnable enables it.
                holder.lv.setEnabled(false);
                switch (type) {
                    // A single-choice question was already judged and counted on tap.
                    case 1:
                        break;
                    case 2:
                        judgeMutiple();
                        // Cleared only after judging, since judgeMutiple and showMutiUI read the
                        // picks to score and colour the options.
                        mAnswers.clear();
                        break;
                    case 3:
                        judgeComplex();
                        mComplexAnswers1.clear();
                        mComplexAnswers2.clear();
                        break;
                }
                // next() must follow judging, because changeRight records under questionSeq and
                // questionId, which next() replaces with the following question's values.
                next();
                break;
            case R.id.back:
                back();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only type 1 judges on tap; judgeSingle runs before next() so the result is booked to
        // this question.
        if (this.type == 1) {
            this.judgeSingle(position);
            // Blocks a second tap on the same question, which would judge and possibly count it
            // again; on the last question the list stays disabled and the session ends through
            // submit.
            holder.lv.setEnabled(false);
            // No next() on the last question, because initData would read past the end of the
            // list.
            if (index < itemCount - 1) {
                next();
            }
        } else if (this.type == 2) {
            // List position maps to a letter, 0 to "A" up to 6 to "G"; taps on later rows are
            // ignored.
            switch (position) {
                case 0:
                    mutiSwitchChoice(view, mAnswers, "A");
                    break;
                case 1:
                    mutiSwitchChoice(view, mAnswers, "B");
                    break;
                case 2:
                    mutiSwitchChoice(view, mAnswers, "C");
                    break;
                case 3:
                    mutiSwitchChoice(view, mAnswers, "D");
                    break;
                case 4:
                    mutiSwitchChoice(view, mAnswers, "E");
                    break;
                case 5:
                    mutiSwitchChoice(view, mAnswers, "F");
                    break;
                case 6:
                    mutiSwitchChoice(view, mAnswers, "G");
                    break;
            }
        } else if (this.type == 3) {
            // The tapped grid's parent must be the choice_1 or choice_2 RelativeLayout, as
            // ViewHolder finds each grid inside them; that id picks the gap list that receives the
            // letter.
            RelativeLayout grandParent = (RelativeLayout) parent.getParent();
            switch (grandParent.getId()) {
                case R.id.choice_1:
                    switch (position) {
                        case 0:
                            complexSwitchChoice(view, mComplexAnswers1, "A");
                            break;
                        case 1:
                            complexSwitchChoice(view, mComplexAnswers1, "B");
                            break;
                        case 2:
                            complexSwitchChoice(view, mComplexAnswers1, "C");
                            break;
                        case 3:
                            complexSwitchChoice(view, mComplexAnswers1, "D");
                            break;
                        case 4:
                            complexSwitchChoice(view, mComplexAnswers1, "E");
                            break;
                        case 5:
                            complexSwitchChoice(view, mComplexAnswers1, "F");
                            break;
                        case 6:
                            complexSwitchChoice(view, mComplexAnswers1, "G");
                            break;
                    }
                    break;
                case R.id.choice_2:
                    switch (position) {
                        case 0:
                            complexSwitchChoice(view, mComplexAnswers2, "A");
                            break;
                        case 1:
                            complexSwitchChoice(view, mComplexAnswers2, "B");
                            break;
                        case 2:
                            complexSwitchChoice(view, mComplexAnswers2, "C");
                            break;
                        case 3:
                            complexSwitchChoice(view, mComplexAnswers2, "D");
                            break;
                        case 4:
                            complexSwitchChoice(view, mComplexAnswers2, "E");
                            break;
                        case 5:
                            complexSwitchChoice(view, mComplexAnswers2, "F");
                            break;
                        case 6:
                            complexSwitchChoice(view, mComplexAnswers2, "G");
                            break;
                    }
                    break;
            }
        }
    }

    private void next() {
        // Loads the next question's fields at once but redraws the list a second later, so the
        // marks painted by judging stay visible meanwhile; callers must keep index below itemCount
        // - 1.
        index++;
        initData();
        handler.postDelayed(runnable, 1000);
    }

    private void judgeSingle(int position) {
        // Only keys "A" to "D" are matched, after trimming; any other key paints nothing and
        // scores nothing. The key's option gets st_unchecked_4, and on a miss the tapped option
        // also gets st_unchecked_3.
        String correctAnswer = answer.trim();
        if (correctAnswer.equals("A") && position == 0) {
            holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (correctAnswer.equals("B") && position == 1) {
            holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (correctAnswer.equals("C") && position == 2) {
            holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (correctAnswer.equals("D") && position == 3) {
            holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (correctAnswer.equals("A") && position != 0) {
            holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select)
                    .setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (correctAnswer.equals("B") && position != 1) {
            holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select)
                    .setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (correctAnswer.equals("C") && position != 2) {
            holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select)
                    .setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (correctAnswer.equals("D") && position != 3) {
            holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select)
                    .setBackgroundResource(R.drawable.st_unchecked_3);
        }
    }

    private void mutiSwitchChoice(View view, List<String> answers, String options) {
        // Tapping toggles: a new letter is added and drawn with st_unchecked_2, and a picked
        // letter is removed and drawn with st_unchecked_1.
        if (!answers.contains(options)) {
            answers.add(options);
            view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_2);
        } else {
            answers.remove(options);
            view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_1);
        }
    }

    private void judgeMutiple() {
        List<String> correctChoiceA = new ArrayList<>();
        List<Boolean> booleans = new ArrayList<>();
        // Key letters are compared exactly as they appear between commas, without trimming.
        String[] split = answer.split(",");
        for (int j = 0; j < split.length; j++) {
            correctChoiceA.add(split[j]);
        }
        // Counts how many picks appear in the key.
        for (int i = 0; i < mAnswers.size(); i++) {
            if (correctChoiceA.contains(mAnswers.get(i))) {
                booleans.add(true);
            }
        }
        // Right only when the hit count, key size and pick count agree. E.g. key "A,C": picks [C,
        // A] give 2, 2, 2 and score; picks [A, C, D] give 2, 2, 3 and do not. No picks never
        // score, as the split key has at least one entry.
        if (booleans.size() == correctChoiceA.size() && correctChoiceA.size() == mAnswers.size()) {
            changeRight();
        }
        // Painted whether right or wrong, so the key is visible before next() redraws.
        showMutiUI(correctChoiceA);
    }

    private void showMutiUI(List<String> correctChoiceA) {
        // Paints every key letter with st_unchecked_4 first, then each pick outside the key with
        // st_unchecked_3; picks inside the key keep the key's drawable. Letters other than A to G
        // are skipped.
        for (int i = 0; i < correctChoiceA.size(); i++) {
            // 显示对的
            if (correctChoiceA.get(i).equals("A")) {
                holder.lv.getChildAt(0).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("B")) {
                holder.lv.getChildAt(1).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("C")) {
                holder.lv.getChildAt(2).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("D")) {
                holder.lv.getChildAt(3).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("E")) {
                holder.lv.getChildAt(4).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("F")) {
                holder.lv.getChildAt(5).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (correctChoiceA.get(i).equals("G")) {
                holder.lv.getChildAt(6).findViewById(R.id.tporead_select)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            }
        }

        for (int i = 0; i < mAnswers.size(); i++) {
            // 显示用户错的
            if (!correctChoiceA.contains(mAnswers.get(i))) {
                if (mAnswers.get(i).equals("A")) {
                    holder.lv.getChildAt(0).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("B")) {
                    holder.lv.getChildAt(1).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("C")) {
                    holder.lv.getChildAt(2).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("D")) {
                    holder.lv.getChildAt(3).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("E")) {
                    holder.lv.getChildAt(4).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("F")) {
                    holder.lv.getChildAt(5).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("G")) {
                    holder.lv.getChildAt(6).findViewById(R.id.tporead_select)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                }
            }
        }

    }

    /**
     * The key must hold both gaps as "gap1/gap2", each a comma-separated list of letters, e.g.
     * "A,B/C". Without a "/", the second gap has no letters.
     */
    private void judgeComplex() {
        String[] split = answer.split("/");
        String gap1Answer = split[0];
        String[] gap1 = gap1Answer.split(",");
        String[] gap2 = split.length > 1 ? split[1].split(",") : new String[0];
        // Scores first, then paints both grids from the same split key.
        judgeComplexRorW(gap1, gap2, this.mComplexAnswers1, this.mComplexAnswers2);
        showComplexUI(gap1, gap2);
    }

    /**
     * Each letter of a gap's key must be among that gap's picks, in any order. If either gap has a
     * different number of picks than its key, the answer is wrong and no letters are compared.
     */
    private void judgeComplexRorW(String[] gap1, String[] gap2, List<String> gap1s, List<String> gap2s) {
        List<Boolean> isAnswerCorrect = new ArrayList<Boolean>();
        if (gap1.length == gap1s.size() && gap2.length == gap2s.size()) {
            // E.g. key "A,B/C" with picks [B, A] and [C]: sizes 2 and 1 match, all three letters
            // are found, so changeRight runs.
            for (int i = 0; i < gap1.length; i++) {
                if (!gap1s.contains(gap1[i])) {
                    isAnswerCorrect.add(false);
                } else {
                    isAnswerCorrect.add(true);
                }
            }
            for (int i = 0; i < gap2.length; i++) {
                if (!gap2s.contains(gap2[i])) {
                    isAnswerCorrect.add(false);
                } else {
                    isAnswerCorrect.add(true);
                }
            }
            if (!isAnswerCorrect.contains(false)) {
                changeRight();
            }
        }
    }

    /**
     * Same toggle as for multiple choice. Tap order is kept; judgeComplexRorW does not depend on it.
     */
    private void complexSwitchChoice(View view, List<String> answers, String options) {
        if (!answers.contains(options)) {
            answers.add(options);
            view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_2);
        } else {
            answers.remove(options);
            view.findViewById(R.id.tv_complex_choice_item).setBackgroundResource(R.drawable.st_unchecked_1);
        }
    }

    private void showComplexUI(String[] gap1, String[] gap2) {
        // Each grid is painted with its own gap's key and its own picks.
        showComplexGapUI(gap1, holder.gv_choice1, mComplexAnswers1);
        showComplexGapUI(gap2, holder.gv_choice2, mComplexAnswers2);
    }

    private void showComplexGapUI(String[] gap, GridView gridView, List<String> mComplexAnswers) {
        // Same colouring rule as showMutiUI for one grid. When the key has no second gap, gap is
        // empty here and every pick in the second grid gets st_unchecked_3.
        for (int i = 0; i < gap.length; i++) {
            if (gap[i].equals("A")) {
                gridView.getChildAt(0).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("B")) {
                gridView.getChildAt(1).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("C")) {
                gridView.getChildAt(2).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("D")) {
                gridView.getChildAt(3).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("E")) {
                gridView.getChildAt(4).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("F")) {
                gridView.getChildAt(5).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (gap[i].equals("G")) {
                gridView.getChildAt(6).findViewById(R.id.tv_complex_choice_item)
                        .setBackgroundResource(R.drawable.st_unchecked_4);
            }
        }
        for (int i = 0; i < mComplexAnswers.size(); i++) {
            if (!Arrays.asList(gap).contains(mComplexAnswers.get(i))) {
                if (mComplexAnswers.get(i).equals("A")) {
                    gridView.getChildAt(0).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("B")) {
                    gridView.getChildAt(1).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("C")) {
                    gridView.getChildAt(2).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("D")) {
                    gridView.getChildAt(3).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("E")) {
                    gridView.getChildAt(4).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("F")) {
                    gridView.getChildAt(5).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mComplexAnswers.get(i).equals("G")) {
                    gridView.getChildAt(6).findViewById(R.id.tv_complex_choice_item)
                            .setBackgroundResource(R.drawable.st_unchecked_3);
                }
            }
        }

    }

    protected void removeCallbacks() {
        // Removes only timeRunnable; nothing happens when it is not posted.
        try {
            handler.removeCallbacks(timeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartCallbacks() {
        try {
            // Once submitted, the clock stays stopped even if a dialog is cancelled.
            if (!isSubmit) {
                handler.postDelayed(timeRunnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void back() {
        // Back does nothing until the starting countdown has completed.
        if (!isTimerCountOver) {
            return;
        }
        showDialog();
    }

    private void showDialog() {
        // The clock pauses while the dialog is open; cancel resumes it, confirm leaves it paused.
        removeCallbacks();
        DialogHelper.showMessageDialog(this, null, "退出后将视为放弃此次测\n评机会，是否确认退出？", new DialogButton[] {
                new DialogButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.cancel();
                        restartCallbacks();
                    }
                }), new DialogButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Asks the server to drop the test; the screen closes only on status 0,
                        // otherwise or on a network failure a toast shows and the screen stays
                        // with the clock paused.
                        OnlineTestHandler.getInstance(TpoReadRepeatCpExerActivity.this).quitTest(testypeId, orderNumber,
                                new QuitTestInterface() {
                                    @Override
                                    public void doSuccess(ApiResponse response) {
                                        if (response.status == 0) {
                                            removeCallbacks();
                                            finish();
                                        } else {
                                            ToastUtil.show(TpoReadRepeatCpExerActivity.this, response.getMessage());
                                        }
                                    }

                                    @Override
                                    public void doFailure(RetrofitError error) {
                                        ToastUtil.show(TpoReadRepeatCpExerActivity.this, error.getMessage());
                                    }
                                });
                        // Closes the dialog right after the request starts, before its answer
                        // arrives.
                        dialog.cancel();
                    }
                }) });
    }

    private void showToast() {
        // Called by the handler on the tick that brings the remaining time to 60.
        ToastUtil.showExitToast(this, "60秒后将自动提交");
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            GloableParameters.totalTime--;
            // The 60 and 0 checks test equality, so each fires only on the tick that reaches that
            // value; both are skipped once submitted or while finishing.
            if (GloableParameters.totalTime == 60 && !TpoReadRepeatCpExerActivity.this.isFinishing() && !isSubmit) {// 剩余60秒时提示将自动提交
                showToast();
            } else if (GloableParameters.totalTime == 0 && !TpoReadRepeatCpExerActivity.this.isFinishing() && !isSubmit) {
                // Stopping works here because timeRunnable has already reposted itself before this
                // message is handled, so that pending repost is the one removed.
                TpoReadRepeatCpExerActivity.this.removeCallbacks();
                lastItemMorC();
            }
            if (TpoReadRepeatCpExerActivity.this.flag) {
                TpoReadRepeatCpExerActivity.this.holder.time_count
                        .setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
            } else {
                TpoReadRepeatCpExerActivity.this.holder.time_count.setText("");
            }
        };
    };

    private Runnable timeRunnable = new Runnable() {
        public void run() {
            // Sends the tick, then reposts itself, giving one cycle per second until something
            // removes it.
            handler.sendEmptyMessage(0);
            handler.postDelayed(timeRunnable, 1000);
        };
    };

    // 切换到下一题后刷新界面
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Uses the options, qsContent and type that next() already switched; the visibility
            // rules below repeat initView's and must change together with them.
            adapter = new TpoReadRepeatCpAdapter(TpoReadRepeatCpExerActivity.this, options);
            holder.lv.setAdapter(adapter);
            // Re-enables taps that the Next button or a single-choice tap disabled.
            holder.lv.setEnabled(true);
            holder.currentNum.setText((index + 1) + "/" + itemCount);
            holder.tporepeat_qs_content.setText(qsContent);
            if (type == 1) {
                holder.half_translate_ll.setVisibility(View.GONE);
                holder.choice_1.setVisibility(View.GONE);
                holder.choice_2.setVisibility(View.GONE);
            } else {
                if (index != itemCount - 1) {
                    holder.half_translate_ll.setVisibility(View.VISIBLE);
                } else {
                    holder.half_translate_ll.setVisibility(View.GONE);
                }
                if (type == 3) {
                    holder.choice_1.setVisibility(View.VISIBLE);
                    holder.choice_2.setVisibility(View.VISIBLE);
                    // Each two-gap question gets a new shared grid adapter, the same way initView
                    // sets up the first one.
                    ComplexChoiceAdapter complexAdapter = new ComplexChoiceAdapter(TpoReadRepeatCpExerActivity.this);
                    holder.gv_choice1.setAdapter(complexAdapter);
                    holder.gv_choice2.setAdapter(complexAdapter);
                } else {
                    holder.choice_1.setVisibility(View.GONE);
                    holder.choice_2.setVisibility(View.GONE);
                }
            }
        }
    };

    private void lastItemMorC() {
        // For types 2 and 3 the submit is delayed a second so the painted key stays visible before
        // the request starts.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                submit();
            }
        };
        // Later calls, e.g. another submit after a failed request, submit without judging again,
        // so the current question is scored once.
        if (isJudged) {
            submit();
            return;
        }
        isJudged = true;
        // A type other than 1, 2 or 3 sends nothing on this call; isJudged is already set, so the
        // next call submits.
        switch (type) {
            case 1:
                // A single-choice question was already judged on tap, or stays unscored if it was
                // never tapped.
                submit();
                break;
            case 2:
                judgeMutiple();
                handler.postDelayed(runnable, 1000);
                break;
            case 3:
                judgeComplex();
                handler.postDelayed(runnable, 1000);
                break;
        }
    }

    /**
     * Elapsed seconds are the starting total minus what is left, e.g. 1200 - 300 sends "900". On
     * status 0, completeStatus 2 or -1 opens the result screen and 1 only closes. Any success
     * response finishes the activity. A failure hides the progress dialog and leaves the screen
     * open for another submit.
     */
    private void submit() {
        // Keeps the delayed submit runnable and repeated triggers from sending a second request
        // while one is pending or done.
        if (isSubmit) {
            return;
        }
        isSubmit = true;
        // The list ends with a comma, which the substring in the call below drops.
        String questionResult = getQuestionResult();
        pd.show();
        // Sends the token, progress id, test type, percentage from getRate, seconds used and the
        // per-question list.
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).addTpoReadRepeatResult(
                GloableParameters.userInfo.getToken(), result.userProgressId, testypeId, getRate(),
                (result.totalTime - GloableParameters.totalTime) + "",
                questionResult.substring(0, questionResult.length() - 1), new Callback<OnlineTestSubmitResponse>() {

                    @Override
                    public void success(OnlineTestSubmitResponse respone, Response arg1) {
                        // A nonzero status skips the result screen and falls through to dismiss
                        // and finish.
                        if (respone.status == 0) {
                            int completeStatus = respone.result.completeStatus;
                            switch (completeStatus) {
                                case 1:
                                    break;
                                case 2:
                                    ModuleManager.startOnlineTestResultActivity(TpoReadRepeatCpExerActivity.this,
                                            testypeId, orderNumber);
                                    break;
                                case -1:
                                    ModuleManager.startOnlineTestResultActivity(TpoReadRepeatCpExerActivity.this,
                                            testypeId, orderNumber);
                                    break;
                            }
                            finish();
                        }

                        // Reached for every success, so the dialog is dismissed and the activity
                        // finished after any branch above.
                        pd.dismiss();
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        // Cleared so another submit can retry; isJudged stays set, so the retry
                        // does not score again.
                        isSubmit = false;
                        pd.dismiss();
                    }
                });
    }

    private String getRate() {

        // Share of right answers rounded to four places, then shown as a percent with two
        // decimals. E.g. 3 of 7: 0.428571 becomes 0.4286, then "42.86"; 5 of 5 gives "100.00",
        // trimmed to "100"; 0 of 5 formats as ".00", replaced by "0".
        double rate = (double) this.rightNum / itemCount;
        rate = (double) Math.round(rate * 10000) / 10000;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String format = decimalFormat.format(rate * 100);
        if (format.endsWith(".00") && !format.equals(".00")) {
            format = (String) format.subSequence(0, format.length() - 3);
        } else if (format.equals(".00")) {
            format = "0";
        }

        return format;
    }

    private String getQuestionResult() {
        // Joins the entries for keys 1 through the map's size in key order, each followed by a
        // comma, e.g. {1: "101:1", 2: "102:2"} gives "101:1,102:2,".
        String result = "";
        for (int i = 0; i < GloableParameters.tpo_repeat_cp_question_state.size(); i++) {
            result += GloableParameters.tpo_repeat_cp_question_state.get(i + 1) + ",";
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private void showPromoteDialog() {
        // 移除回调函数
        removeCallbacks();
        // Confirm judges the current question and submits with the clock left stopped; cancel
        // resumes the clock unless already submitted.
        MyDialog.showDgLisVocSave(this, "提示", "计时还未结束, 确认提交？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                lastItemMorC();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                // 重新开启回调函数
                restartCallbacks();
            }
        });
    }

    /**
     * Looks up every view once from the root container passed in by findView.
     */
    private class ViewHolder {
        ImageView back;
        TextView submit;
        TextView title;
        TextView time_count;
        TextView currentNum;
        LinearLayout half_translate_ll;
        TextView next;
        RelativeLayout tpo_repeat_core_content;
        TextView tporepeat_qs_content;
        NoScrollListView lv;
        RelativeLayout choice_1;
        RelativeLayout choice_2;
        TextView tv1;
        TextView tv2;
        GridView gv_choice1;
        GridView gv_choice2;

        public ViewHolder(View rl_container) {
            this.back = (ImageView) rl_container.findViewById(R.id.back);
            this.submit = (TextView) rl_container.findViewById(R.id.submit);
            this.title = (TextView) rl_container.findViewById(R.id.title);
            this.time_count = (TextView) rl_container.findViewById(R.id.time_count);
            this.currentNum = (TextView) rl_container.findViewById(R.id.currentNum);
            this.half_translate_ll = (LinearLayout) rl_container.findViewById(R.id.half_translate_ll);
            this.next = (TextView) rl_container.findViewById(R.id.bt_next);
            this.tpo_repeat_core_content = (RelativeLayout) rl_container.findViewById(R.id.tpo_repeat_core_content);
            this.tporepeat_qs_content = (TextView) rl_container.findViewById(R.id.tpo_repeat_qs_content);
            this.lv = (NoScrollListView) rl_container.findViewById(R.id.lv);
            this.choice_1 = (RelativeLayout) rl_container.findViewById(R.id.choice_1);
            this.choice_2 = (RelativeLayout) rl_container.findViewById(R.id.choice_2);
            // tv and gv_choice are searched inside each choice layout rather than the container,
            // since both layouts use the same ids and a container search would return only the
            // first match.
            this.tv1 = (TextView) choice_1.findViewById(R.id.tv);
            this.tv2 = (TextView) choice_2.findViewById(R.id.tv);
            this.gv_choice1 = (GridView) choice_1.findViewById(R.id.gv_choice);
            this.gv_choice2 = (GridView) choice_2.findViewById(R.id.gv_choice);
        }
    }

    private void changeRight() {
        // Uses the current question's questionSeq and questionId, so it must run before next()
        // changes them.
        rightNum++;
        GloableParameters.tpo_repeat_cp_question_state.put(questionSeq, questionId + ":1");
    }
}
