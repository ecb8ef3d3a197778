/*
 * Runs a timed listening quiz over a list of questions passed in the launching Intent, showing one
 * question at a time and grading answers on the device before posting a summary to the server.
 * getData reads the Intent and seeds the shared countdown GloableParameters.totalTime, initData
 * loads the question at index, and initView draws it and launches CountTimeActivity. The
 * per-second ticking through timeRunnable and handler starts only when that activity returns
 * COMPLETED; it warns at 60 seconds left and forces submission at 0. judgeSingle and judgeMutiple
 * raise rightNum and rewrite entries in the shared GloableParameters.tpo_repeat_cp_question_state,
 * which submit joins and sends with the rate and the elapsed seconds.
 */
package com.alnoria.toefl.onlinetest.listen.tpolistenrepeat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.alnoria.toefl.onlinetest.read.tporeadrepeat.TpoReadRepeatCpAdapter;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives toolbar, timer-label and next-button taps through onClick and option-row taps through
 * onItemClick.
 */
public class TpoListenRepeatCpExerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys a caller must fill: an int test type id, a String order number and a
     * Serializable OnlineTestQuestionDetail; getData dereferences the detail at once, so a missing
     * one throws a NullPointerException.
     */
    public static String TESTTYPEID = "TestTypeId";
    public static String ORDERNUMBER = "OrderNumber";
    public static String DETAILJSON = "DetailJson";
    private static final String TAG = "onLine";
    private ViewHolder holder;
    /**
     * Whether the countdown label shows the remaining time; tapping the label toggles it, and the
     * countdown keeps running either way.
     */
    private boolean flag = true;
    private int itemCount;
    /**
     * Zero-based position of the question on screen; next() advances it and initData reads the
     * list at it.
     */
    private int index;
    private int testypeId;
    private String orderNumber;
    /**
     * Set once CountTimeActivity returns COMPLETED; until then back() ignores the back key and the
     * quit dialog cannot open.
     */
    private boolean isTimerCountOver;
    /**
     * Keeps lastItemMorC from starting a second submission; submit clears it when the server
     * reports a non-zero status or the request fails, so the user can try again.
     */
    private boolean isSubmit;

    private TpoReadRepeatCpAdapter adapter;

    /**
     * Bound to the looper of the thread that builds the activity; each empty message from
     * timeRunnable is one elapsed second. The counter is decremented first, so with totalTime at
     * 61 the next tick makes it 60 and shows the auto-submit toast, and the tick that reaches 0
     * submits. The label refresh comes afterwards, so a hidden timer still counts down.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            GloableParameters.totalTime--;
            if (GloableParameters.totalTime == 60 && !isFinishing() && !isSubmit) {
                showToast();
            } else if (GloableParameters.totalTime == 0 && !isFinishing() && !isSubmit) {
                // Removing timeRunnable stops the countdown at 0 before submission starts.
                TpoListenRepeatCpExerActivity.this.removeCallbacks();
                lastItemMorC();

            }
            if (flag) {
                holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
            } else {
                holder.time_count.setText("");
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tpo_read_repeat_cp_exer);

    }

    @Override
    protected void findView() {
        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        holder = new ViewHolder(rlContainer);
    }

    @Override
    protected void setListener() {
        holder.back.setOnClickListener(this);
        holder.submit.setOnClickListener(this);
        holder.next.setOnClickListener(this);
        holder.time_count.setOnClickListener(this);
        holder.lv.setOnItemClickListener(this);
    }

    /**
     * The order matters: getData must fill the list and the counter before initData indexes into
     * the list, and initView draws from the fields initData sets.
     */
    @Override
    protected void init() {
        getData();
        initData();
        initView();
    }

    /**
     * The fields below mirror the current question and are refreshed by initData whenever index
     * changes; rightNum counts correct answers across the whole run.
     */
    private List<OnlineTestQuestionInfo> onlineTestQuestionInfos;
    private OnlineTestQuestionDetail result;
    private OnlineTestQuestionInfo onlineTestQuestionInfo;
    private String answer;
    private int type;
    private String qsContent;
    private List<String> options;
    private List<String> mAnswers;
    private int rightNum;
    /**
     * itemCount is fixed here from the list size, and every later index check compares against it.
     * The shared totalTime is overwritten with the test total, while result.totalTime keeps the
     * starting value for the elapsed-time figure at submit.
     */
    private void getData() {
        testypeId = getIntent().getIntExtra(TESTTYPEID,0);
        orderNumber = getIntent().getStringExtra(ORDERNUMBER);
        result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(DETAILJSON);
        onlineTestQuestionInfos = result.detailList;
        itemCount = onlineTestQuestionInfos.size();
        GloableParameters.totalTime = result.totalTime;
        mAnswers = new ArrayList<String>();
        mComplexAnswers1 = new ArrayList<String>();
        mComplexAnswers2 = new ArrayList<String>();
    }

    /**
     * Expects index to lie inside the list, since get throws IndexOutOfBoundsException otherwise;
     * this is why onItemClick calls next() only before the last question.
     */
    private void initData() {
        onlineTestQuestionInfo = onlineTestQuestionInfos.get(index);
        answer = onlineTestQuestionInfo.answer;
        Logger.i(TAG, answer);
        type = onlineTestQuestionInfo.questionType;
        qsContent = onlineTestQuestionInfo.content;
        options = onlineTestQuestionInfo.options;
        questionId = onlineTestQuestionInfo.questionId;
        questionSeq = onlineTestQuestionInfo.questionSeq;
    }

    private JalrodexProgressDialog pd;
    /**
     * Draws the first question and then stores the marker 2 for every question in the shared table
     * under its 1-based position; with three questions, keys 1 to 3 hold "questionId:2".
     * getQuestionResult reads keys 1 to the table size, so the entry changeRight writes under
     * questionSeq is sent only when questionSeq falls in that range.
     */
    private void initView() {
        pd = new JalrodexProgressDialog(this, "正在提交，请稍后");
        pd.setCancelable(true);
        holder.title.setText("听力刷题");
        Logger.i(TAG, "totalTime＝" + GloableParameters.totalTime);
        holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
        holder.currentNum.setText((index + 1 ) + "/" + itemCount);

        holder.tporepeat_qs_content.setText(qsContent);
        adapter = new TpoReadRepeatCpAdapter(this, options);
        holder.lv.setAdapter(adapter);
        // Type 1 questions never show half_translate_ll; type 2 questions show it on every
        // question except the last.
        if (type == 1){
            holder.half_translate_ll.setVisibility(View.GONE);
        }else{
            if (index == itemCount - 1){
                holder.half_translate_ll.setVisibility(View.GONE);
            }else{
                holder.half_translate_ll.setVisibility(View.VISIBLE);
            }
        }
        for(int i = 0; i< itemCount;i++) {
            GloableParameters.tpo_repeat_cp_question_state.put(i + 1, onlineTestQuestionInfos.get(i).questionId + ":" + 2);
        }
        // The countdown does not start here; it begins in onActivityResult once CountTimeActivity
        // finishes with COMPLETED under request code 19.
        Intent countIntent = new Intent(this, CountTimeActivity.class);
        startActivityForResult(countIntent, 19);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the activity with no running timer and with back() still
        // disabled.
        if (requestCode == 19 && resultCode == CountTimeActivity.COMPLETED) {
            isTimerCountOver = true;
            handler.postDelayed(timeRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and delayed question switches so that none of them touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.submit:
                // While time remains, the user must confirm in a dialog; once the counter is at 0,
                // the submission goes ahead directly.
                if (GloableParameters.totalTime != 0) {
                    showPromoteDialog();
                } else {
                    lastItemMorC();
                }
                break;
            case R.id.bt_next:
                // Locking the list blocks further picks until the runnable posted by next()
                // rebuilds it a second later. For type 2, the picks are graded and coloured first,
                // then cleared so the next question starts with none.
                holder.lv.setEnabled(false);
                if (type == 2){
                    judgeMutiple();
                    mAnswers.clear();
                }
                next();
                break;
            case R.id.time_count:
                if (flag) {
                    flag = false;
                    holder.time_count.setText("");
                } else {
                    flag = true;
                    holder.time_count.setText(TimeUtil.getConsumeTime(GloableParameters.totalTime));
                }
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A type 1 tap is graded at once and locks the list; the quiz advances only before the
        // last question, so on the last one the graded rows stay on screen until submission.
        if (type == 1){
            judgeSingle(position);
            holder.lv.setEnabled(false);
            if (index < itemCount -1){
                next();
            }
        }else if (type == 2) {
            // Positions 0 to 6 map to the letters A to G and toggle their membership in mAnswers;
            // taps on later positions are ignored.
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
        }
    }

    /**
     * Rebuilds the option list with a fresh adapter from the fields initData already loaded, which
     * drops the grading colours, and re-enables taps. next() posts it with a one-second delay so
     * the graded colours stay visible in the meantime.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            adapter = new TpoReadRepeatCpAdapter(TpoListenRepeatCpExerActivity.this, options);
            holder.lv.setAdapter(adapter);
            holder.lv.setEnabled(true);
            holder.currentNum.setText((index + 1 ) + "/" + itemCount);
            holder.tporepeat_qs_content.setText(qsContent);
            if (type == 1) {
                holder.half_translate_ll.setVisibility(View.GONE);
            }else {
                if(index != itemCount - 1){
                    holder.half_translate_ll.setVisibility(View.VISIBLE);
                }else{
                    holder.half_translate_ll.setVisibility(View.GONE);
                }

            }
        }
    };
    // 下一题
    private void next() {
        // The data moves to the next question immediately; the screen follows when runnable runs
        // one second later.
        index++;
        initData();
        handler.postDelayed(runnable, 1000);
    }
    /**
     * Compares the trimmed key letter with the tapped row. A match paints that row st_unchecked_4
     * and counts it right; a miss paints the key row st_unchecked_4 and the tapped row
     * st_unchecked_3. With the key " C " and position 1, the C-miss branch paints rows 2 and 1.
     * Only the letters A to D are matched; any other key changes no row and counts nothing.
     */
    private void judgeSingle(int position) {
        String trimmedAnswer = answer.trim();
        if (trimmedAnswer.equals("A") && position == 0) {
            holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (trimmedAnswer.equals("B") && position == 1) {
            holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (trimmedAnswer.equals("C") && position == 2) {
            holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (trimmedAnswer.equals("D") && position == 3) {
            holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            changeRight();
        } else if (trimmedAnswer.equals("A") && position != 0) {
            holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (trimmedAnswer.equals("B") && position != 1) {
            holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (trimmedAnswer.equals("C") && position != 2) {
            holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
        } else if (trimmedAnswer.equals("D") && position != 3) {
            holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            holder.lv.getChildAt(position).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
        }
    }
    /**
     * Toggles one letter: adding it paints the row st_unchecked_2 and removing it paints
     * st_unchecked_1, so each letter appears in the list at most once.
     */
    private void mutiSwitchChoice(View view,List<String> list, String str) {
        if (!list.contains(str)) {
            list.add(str);
            view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_2);
        } else {
            list.remove(str);
            view.findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_1);
        }
    }
    /**
     * A question counts as right only when every pick is in the key and the pick count equals the
     * key size. With the key "A,C", the picks [C, A] give two hits and sizes of 2 and 2, so the
     * answer is right; [A] gives one hit and fails. The comma-split parts are compared exactly as
     * they are, without trimming.
     */
    private void judgeMutiple() {
        List<String> listAnswer = new ArrayList<String>();
        List<Boolean> rightPicks = new ArrayList<Boolean>();
        String[] ans = answer.split(",") ;
        for (int i = 0; i < ans.length; i++) {
            listAnswer.add(ans[i]);
        }
        for (int i = 0; i < mAnswers.size(); i++) {
            if (listAnswer.contains(mAnswers.get(i))) {
                rightPicks.add(true);
            }
        }
        if (rightPicks.size() == listAnswer.size() && listAnswer.size() == mAnswers.size()) {
            changeRight();
        }
        // Colouring runs whether the answer was right or not.
        showMutiUI(listAnswer);
    }
    /**
     * Paints every key letter st_unchecked_4 first, then paints st_unchecked_3 on each pick
     * outside the key; picks inside the key keep the key colour. It reads mAnswers, so it must run
     * before callers clear that list.
     */
    private void showMutiUI(List<String> ans) {
        for (int i = 0; i < ans.size(); i++) {
            if (ans.get(i).equals("A")) {
                holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (ans.get(i).equals("B")) {
                holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (ans.get(i).equals("C")) {
                holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (ans.get(i).equals("D")) {
                holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            }else if (ans.get(i).equals("E")) {
                holder.lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            }else if (ans.get(i).equals("F")) {
                holder.lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            } else if (ans.get(i).equals("G")) {
                holder.lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_4);
            }
        }
        for (int i = 0; i < mAnswers.size(); i++) {
            if (!ans.contains(mAnswers.get(i))) {
                if (mAnswers.get(i).equals("A")) {
                    holder.lv.getChildAt(0).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("B")) {
                    holder.lv.getChildAt(1).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("C")) {
                    holder.lv.getChildAt(2).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("D")) {
                    holder.lv.getChildAt(3).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                }else if (mAnswers.get(i).equals("E")) {
                    holder.lv.getChildAt(4).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                }else if (mAnswers.get(i).equals("F")) {
                    holder.lv.getChildAt(5).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                } else if (mAnswers.get(i).equals("G")) {
                    holder.lv.getChildAt(6).findViewById(R.id.tporead_select).setBackgroundResource(R.drawable.st_unchecked_3);
                    }
                }
            }

        }
    /**
     * Pauses the countdown by removing the self-repeating timeRunnable; a tick message already
     * queued still runs.
     */
    private void removeCallbacks() {
        try{
            handler.removeCallbacks(timeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resumes ticking after a dialog is dismissed, but never once a submission is under way. A
     * second post while a chain is still scheduled would tick twice per second, so each call is
     * paired with an earlier removeCallbacks.
     */
    private void restartCallbacks() {
        try{
            if (!isSubmit) {
                handler.postDelayed(timeRunnable, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Before the countdown has started, both the back key and the back button do nothing.
     */
    private void back() {
        if (isTimerCountOver) {
            showDialog();
        }
    }
    /**
     * Pauses the timer while the quit prompt is open. Cancel resumes it; confirm asks
     * OnlineTestHandler to quit and finishes only on status 0, otherwise it shows the server or
     * network message. The dialog closes as soon as the request starts, and on the non-zero and
     * failure paths the timer stays paused.
     */
    private void showDialog() {
        removeCallbacks();
        DialogHelper.showMessageDialog
                (this,null,"退出后将视为放弃此次测" + "\n" + "评机会，是否确认退出？",new DialogButton[]{
                        new DialogButton("取消",new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.cancel();
                                restartCallbacks();
                            }
                        }),new DialogButton("确定",new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        OnlineTestHandler orderHandler = OnlineTestHandler.getInstance(TpoListenRepeatCpExerActivity.this);
                        orderHandler.quitTest(testypeId, orderNumber, new QuitTestInterface() {
                            @Override
                            public void doSuccess(ApiResponse apiResponse) {
                                if (apiResponse.status == 0) {
                                    removeCallbacks();
                                    finish();
                                } else {
                                    ToastUtil.show(TpoListenRepeatCpExerActivity.this, apiResponse.getMessage());
                                }

                            }

                            @Override
                            public void doFailure(RetrofitError error) {
                                ToastUtil.show(TpoListenRepeatCpExerActivity.this, error.getMessage());

                            }
                        });
                        dialog.cancel();
                    }
                })
                });
    }
    /**
     * Sends one tick and reschedules itself every second, so only one chain may be posted at a
     * time; removeCallbacks breaks the chain.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(timeRunnable, 1000);
        }
    };

    private int questionId;
    private int questionSeq;

    private ArrayList<String> mComplexAnswers1;
    private ArrayList<String> mComplexAnswers2;

    private void showToast() {
        ToastUtil.showExitToast(this, "60秒后将自动提交");
    }
    // 最后一题
    private void lastItemMorC() {
        // This check means the timer expiry, the submit button and the confirm dialog together
        // start at most one request at a time.
        if (isSubmit) {
            return;
        }
        isSubmit = true;
        switch (type) {
            case 1:
                submit();
                break;
            // Type 2 grades the pending picks first and submits a second later so the colours
            // appear; type 1 submits at once because its picks were graded on tap.
            case 2:
                judgeMutiple();
                mAnswers.clear();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        submit();
                    }
                };
                handler.postDelayed(runnable, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the token, progress id, test type, rate, elapsed seconds and the joined answers with
     * the trailing comma cut off; the elapsed value is the starting total minus what remains, e.g.
     * 1200 - 300 gives "900". On status 0 the activity finishes, first opening the result screen
     * when completeStatus is -1 or 2. On a non-zero status or a failure, isSubmit is cleared so
     * another submission can go through, and the countdown is not resumed here.
     */
    private void submit() {
        String answer = getQuestionResult();
        pd.show();
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).addTpoListenRepeatResult(GloableParameters.userInfo.getToken(),
                result.userProgressId,
                testypeId,
                getRate(),
                result.totalTime - GloableParameters.totalTime + "",
                answer.substring(0, answer.length()-1),
                new Callback<OnlineTestSubmitResponse>() {
                    @Override
                    public void success(OnlineTestSubmitResponse r, Response response) {
                        if (r.status == 0) {
                            switch (r.result.completeStatus) {
                                case 1:
                                    break;
                                case -1:
                                    ModuleManager.startOnlineTestResultActivity(TpoListenRepeatCpExerActivity.this, testypeId,orderNumber);

                                    break;
                                case 2:
                                    ModuleManager.startOnlineTestResultActivity(TpoListenRepeatCpExerActivity.this, testypeId,orderNumber);
                                    break;
                                default:
                                    break;
                            }
                            finish();
                        } else {
                            isSubmit = false;
                        }
                        pd.dismiss();

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        isSubmit = false;
                        pd.dismiss();

                    }
                });
    }

    /**
     * Rounds the share of correct answers to four decimals, formats it as a percentage with two
     * decimals and drops a trailing ".00". 3 of 8 gives 0.375, then "37.50"; 2 of 4 gives "50.00",
     * then "50"; 0 right formats as ".00" under this pattern and becomes "0".
     */
    private String getRate() {
        double rate = Math.round((double) rightNum / itemCount * 10000.0) / 10000D;
        DecimalFormat df = new DecimalFormat("#.00");
        String s = df.format(rate * 100);
        if (s.endsWith(".00") && ! s.equals(".00")){
            s = (String) s.subSequence(0, s.length()-3);
        } else if (s.equals(".00")) {
            s = "0";
        }
        return s;

    }

    /**
     * 测试结果拼接
     */
    private String getQuestionResult() {
        // Walks keys 1 to the table size and appends each "questionId:marker" with a comma, giving
        // e.g. "11:1,12:2,"; submit strips the final comma. A key missing from that range appends
        // "null".
        String answer = "";
        for(int i = 0; i < GloableParameters.tpo_repeat_cp_question_state.size() ;i++) {
            answer += GloableParameters.tpo_repeat_cp_question_state.get(i + 1) + ",";
        }
        return answer;
    }
    /***
     * 计时未结束时的提交确认对话框
     */
    private void showPromoteDialog() {

        // Pauses the countdown while the prompt is open; the first listener submits through
        // lastItemMorC and the second resumes ticking, and both close the dialog through the
        // static MyDialog.dlgHomeWork.
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "提示", "计时还未结束, 确认提交？", null,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                lastItemMorC();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                restartCallbacks();
            }
        });
    }
    /**
     * Raises rightNum and switches the current question's entry, keyed by questionSeq, from marker
     * 2 to marker 1; getRate and getQuestionResult both read what this leaves behind.
     */
    private void changeRight() {
        rightNum++;
        GloableParameters.tpo_repeat_cp_question_state.put(questionSeq, questionId + ":" + 1);

    }
    /**
     * Looks up every widget once from the root container; findView creates the holder and
     * setListener dereferences it, so findView must run first.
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

        public ViewHolder(View view) {
            this.back = (ImageView) view.findViewById(R.id.back);
            this.submit = (TextView) view.findViewById(R.id.submit);
            this.title = (TextView) view.findViewById(R.id.title);
            this.time_count = (TextView) view.findViewById(R.id.time_count);
            this.currentNum = (TextView) view.findViewById(R.id.currentNum);
            this.half_translate_ll = (LinearLayout) view.findViewById(R.id.half_translate_ll);
            this.next = (TextView) view.findViewById(R.id.bt_next);
            this.tpo_repeat_core_content = (RelativeLayout) view.findViewById(R.id.tpo_repeat_core_content);
            this.tporepeat_qs_content = (TextView) view.findViewById(R.id.tpo_repeat_qs_content);
            this.lv = (NoScrollListView) view.findViewById(R.id.lv);
        }
    }

}
