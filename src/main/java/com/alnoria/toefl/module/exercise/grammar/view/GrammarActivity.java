/*
 * Runs one grammar exercise session: it loads questions, shows one GrammarImFragment per question
 * in a ViewPager, times the session, grades the answers and submits them before opening
 * GrammarReportActivity. Questions come from the presenter, or from the job service when the
 * IS_JOB extra is true. Both paths end in getGrammars, which builds the pages and launches
 * CountTimeActivity. The exercise clock starts only when that screen returns COMPLETED; a
 * self-reposting runnable then ticks the handler every second, and onStop, onStart and the exit
 * dialog pause and resume it. Grading reads pages by index, so grammarList and mFragmentList must
 * stay aligned.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.grammar.adapter.GrammarViewPagerAdapter;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmit;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmitResp;
import com.alnoria.toefl.module.exercise.grammar.model.QuestionsBeans;
import com.alnoria.toefl.module.exercise.grammar.model.WrongResultBean;
import com.alnoria.toefl.module.exercise.grammar.presenter.GrammarPresenter;
import com.alnoria.toefl.module.exercise.grammar.presenter.GrammarPresenterImpl;
import com.alnoria.toefl.module.home.model.QuestionsJobBean;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsFile;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 视图控制
 */

public class GrammarActivity extends BaseActivity implements GrammarView, View.OnClickListener {
    private static final String TAG = "GrammarActivity";
    /**
     * True while the title shows elapsed time; TitleHolder.click toggles it, and countTime keeps
     * advancing either way.
     */
    private boolean flag = true;
    /**
     * Gets one message per tick from runnable. Each message adds one to countTime, so countTime
     * counts roughly seconds of running clock, and the title shows it through
     * TimeUtil.getConsumeTime or stays blank.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }
        }
    };
    /**
     * Also submitted as the spend time in onClick.
     */
    private long countTime = 0;

    private TitleHolder mTitleHolder;
    private Context mContext;
    private int dayId;
    private GrammarPresenter grammarPresenter;
    private String title;
    /**
     * isTimerCountOver becomes true once the countdown returns COMPLETED and gates both the exit
     * dialog and the restart in onStart. isDialogPaused is true while the exit dialog is open, so
     * onStart does not restart the clock behind it. isJob selects the job service paths.
     */
    private boolean isTimerCountOver, isJob, isDialogPaused;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rl_submit)
    RelativeLayout rlSubmit;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    protected String startTime;
    protected GrammarSubmit grammarSubmit;
    protected int groupId;
    protected int customExerciseId;
    private JalrodexProgressDialog progressDialog;
    /**
     * Holds one fragment per grammarList entry, in the same order; onClick reads each fragment's
     * answers by index.
     */
    private List<GrammarImFragment> mFragmentList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_grammar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(R.layout.include_grammer_title);
        // Binding comes after setTabTitle so the holder finds the views of the
        // include_grammer_title layout.
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
        mContext = this;
        grammarPresenter = new GrammarPresenterImpl(this);
        grammarPresenter.attachView(this);
        // If reading the extra throws, isJob stays false and the presenter path is used.
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing numeric extras default to 0; a missing title leaves null.
        groupId = getIntent().getIntExtra("groupId", 0);
        customExerciseId = getIntent().getIntExtra("custom_exercise_id", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        title = getIntent().getStringExtra("title");
        mTitleHolder.grammerTitle.setText(title);
        // Either path hands the parsed list to getGrammars.
        if (isJob) appJobGrammar();
        else grammarPresenter.getGrammarExercise(groupId + "");
        // The dialog ignores back presses and outside taps, so it stays up until a submit result
        // or failure dismisses it.
        progressDialog = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Captured at creation, before the countdown runs, and sent later as the exercise start
        // time.
        startTime = TimeUtil.getCurrentTimeString();
    }

    /**
     * Each bean's content string is parsed as XML into a Grammar, with publishStatus stored as its
     * types and the bean id as its question id. The list built here is an ArrayList, which the
     * cast in submitJobGrammar depends on.
     */
    void appJobGrammar() {
        ServiceApi.getInstance()
                .getServiceContract(AlriNorJobServiceContract.class)
                .appJobGrammar(groupId + "", new Callback<QuestionsJobBean>() {
                    @Override
                    public void success(QuestionsJobBean questionsJobBean, Response response) {
                        List<QuestionsBeans> questionsBeans = questionsJobBean.body;
                        List<Grammar> grammarList = new ArrayList<>();
                        for (QuestionsBeans bean : questionsBeans) {
                            Grammar grammar = ParseXmlUtils.parseGrammer(ToolsFile.String2InputStream(bean.getContent()));
                            grammar.setTypes(bean.publishStatus);
                            grammar.setQuestionId(bean.getId());
                            grammarList.add(grammar);
                        }
                        getGrammars(grammarList);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Before the countdown finishes, back runs only the base behavior and no exit dialog appears.
     */
    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        if (isTimerCountOver) {
            showDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the title handler runs, the key still falls through to super.onKeyDown, so the
        // base back handling also happens.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onTitleLeftButtonClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        grammarPresenter.detachView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first drops any pending tick, so the restart leaves a single chain and the
        // clock does not advance twice per second.
        if (isTimerCountOver && !isDialogPaused) {
            removeCallbacks();
            restartCallbacks();
        }
    }

    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        // Only the last page shows the submit bar. With 5 questions, position 4 gives 4+1 == 5 and
        // shows it, while positions 0 to 3 show the hint; INVISIBLE keeps the bar's space in the
        // layout.
        if (position + 1 == grammarList.size()) {
            rlSubmit.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
        } else {
            rlSubmit.setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    private List<Grammar> grammarList;

    @Override
    public void getGrammars(List<Grammar> grammarWraps) {
        grammarList = grammarWraps;
        int size = grammarWraps.size();
        for (int i = 0; i < size; i++) {
            GrammarImFragment got_fragment = new GrammarImFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("grammar", grammarWraps.get(i));
            bundle.putInt("totalPage", grammarWraps.size());
            bundle.putInt("currentPage", i + 1);
            got_fragment.setArguments(bundle);
            mFragmentList.add(got_fragment);
        }
        GrammarViewPagerAdapter mPagerAdapter = new GrammarViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp.setAdapter(mPagerAdapter);
        // A limit equal to the question count keeps every page's fragment held by the pager, not
        // only the neighbours of the current page.
        vp.setOffscreenPageLimit(size);
        // The clock waits for the countdown screen's result before it starts.
        showCounterTime();
    }

    @Override
    public void getGrammarSubmitResp(GrammarSubmitResp grammarSubmitResp) {
        progressDialog.dismiss();
        // A null response shows the failure toast and keeps the activity open, so the user can
        // submit again.
        if (grammarSubmitResp != null) {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.submit_success));
            Intent intent = new Intent(mContext, GrammarReportActivity.class);
            // The report opens with CLEAR_TOP and this activity finishes, so back from the report
            // does not return to the answered questions.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", groupId);
            intent.putExtra("custom_exercise_id", customExerciseId);
            intent.putExtra("title", title);
            intent.putExtra("dayId", dayId);
            intent.putExtra("from", 0);
            intent.putExtra("avgSpeed", grammarSubmitResp.getAvg_speed());
            intent.putExtra("groupLevel", grammarSubmitResp.getGroup_level());
            intent.putExtra("results", grammarSubmit);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.submit_failure));
        }
    }

    @Override
    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        // Grades every question against its fragment's selections. Each result records the answers
        // joined by '|', status 1 for correct or 2 for wrong, and the question id.
        List<WrongResultBean> wrongResultBeen = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < grammarList.size(); i++) {
            List<String> values = grammarList.get(i).getValues();
            int questionId = grammarList.get(i).getQuestionId();
            List<Integer> userValues = mFragmentList.get(i).getUserValues();
            boolean isCorrect = judgeCorrectness(values, userValues);
            if (isCorrect) count++;
            wrongResultBeen.add(new WrongResultBean(listItem2Str(userValues), isCorrect ? 1 : 2, questionId));
        }
        // For example, 3 correct out of 4 gives 3 * 100.0 / 4 = 75.0, which is passed to
        // NumberUtil.myBigDecimal.
        double rate = NumberUtil.myBigDecimal(count * 100.0 / grammarList.size());
        grammarSubmit = new GrammarSubmit();
        // Job submissions carry the per-question results in detailsResults; all others carry them
        // in wrong_results.
        if (!isJob) {
            grammarSubmit.setWrong_results(wrongResultBeen);
        }
        if (isJob) {
            grammarSubmit.detailsResults = wrongResultBeen;
        }
        grammarSubmit.setExerciseId(customExerciseId);
        grammarSubmit.setStartTime(startTime);
        grammarSubmit.setEndTime(TimeUtil.getCurrentTimeString());
        grammarSubmit.setPlanDayId(dayId);
        // Group id and spend time are each set both through a setter and through a public field.
        grammarSubmit.setGroup_id(groupId + "");
        grammarSubmit.groupId = groupId + "";
        grammarSubmit.setRate(rate);
        grammarSubmit.setSpend_time(countTime);
        grammarSubmit.spendTime = countTime;
        // The job path shows the progress dialog inside submitJobGrammar. The presenter path shows
        // it after calling submitAnswer, and getGrammarSubmitResp or isFailure later dismisses it.
        if (isJob) submitJobGrammar(grammarSubmit);
        else {
            grammarPresenter.submitAnswer(grammarSubmit);
            progressDialog.show();
        }
    }

    /**
     * On a success flag, opens the report with the same extras as the presenter path, plus IS_JOB
     * and the full grammarList as parcelables. A false flag or a network failure only dismisses
     * the dialog and shows the failure toast.
     */
    void submitJobGrammar(GrammarSubmit grammarSubmit) {
        progressDialog.show();
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                .submitJobGrammar(grammarSubmit, new Callback<SubmitRespBean>() {
                    @Override
                    public void success(SubmitRespBean submitRespBean, Response response) {
                        progressDialog.dismiss();
                        if (submitRespBean.success) {
                            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.submit_success));
                            Intent intent = new Intent(mContext, GrammarReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IS_JOB", isJob);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("custom_exercise_id", customExerciseId);
                            intent.putExtra("title", title);
                            intent.putExtra("dayId", dayId);
                            intent.putExtra("from", 0);
                            intent.putExtra("avgSpeed", submitRespBean.body.avgSpeed);
                            intent.putExtra("groupLevel", submitRespBean.body.groupLevel);
                            intent.putExtra("results", grammarSubmit);
                            if (isJob)
                                intent.putParcelableArrayListExtra("grammarList", (ArrayList<? extends Parcelable>) grammarList);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.submit_failure));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The activity stays open, so the user can tap submit again.
                        progressDialog.dismiss();
                        ToastUtil.show(mContext.getApplicationContext(), getString(R.string.submit_failure));
                    }
                });
    }

    /**
     * Answers match when both lists have the same size and every expected string, parsed as an
     * int, is in the user's list, in any order. Expected ["1","3"] with user [3,1] is true; user
     * [1] fails the size check. A non-numeric expected value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public boolean judgeCorrectness(List<String> values, List<Integer> userValues) {
        if (values.size() != userValues.size()) return false;
        else {
            boolean flag = true;
            for (String str : values) {
                if (!userValues.contains(Integer.parseInt(str))) flag = false;
            }
            return flag;
        }
    }

    /**
     * [2,4] builds "2|4|" and is cut at the last '|' to give "2|4"; an empty list gives "".
     */
    public String listItem2Str(List<Integer> list) {
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer i : list) {
                sb.append(i + "|");
            }
            int size = sb.lastIndexOf("|");
            return sb.substring(0, size);
        } else return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking under TAG, paired with onPageEnd in onPause.
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageStart(TAG);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageEnd(TAG);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Stops the clock and marks it paused before showing the dialog. Confirm logs an analytics
     * event, stops the clock, closes the dialog and finishes without saving progress. Cancel
     * clears the pause flag and resumes ticking after one second.
     */
    private void showDialog() {
        removeCallbacks();
        isDialogPaused = true;
        MyDialog.showDgLisVocSave(mContext, "退出做题页", "退出将不保存练习进度,",
                "是否确认退出?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MobclickAgent.onEvent(getApplicationContext(), "语法", "后退");
                        removeCallbacks();
                        MyDialog.dlgHomeWork.cancel();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MyDialog.dlgHomeWork.cancel();
                        isDialogPaused = false;
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    /**
     * Each run sends one tick and then reposts itself, so a single post keeps the clock running
     * until removeCallbacks.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0x0);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Removes every pending post of runnable, which stops the clock; countTime keeps its value, so
     * a restart continues from there.
     */
    public void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The clock stops whenever the activity is no longer visible; onStart resumes it.
        removeCallbacks();
    }

    /**
     * A non-static inner class, so click can read and change the activity's flag and countTime.
     */
    public class TitleHolder extends CustomTitleViewHolder {
        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        @SuppressWarnings("unused")
        public TitleHolder(View rootView) {
            super(rootView);
        }

        @OnClick(R.id.time_count)
        public void click(View view) {
            // Hiding the time does not stop counting. Showing it writes the current value at once
            // instead of waiting for the next tick.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }

        }
    }

    /**
     * Request code 199 is the one onActivityResult checks to start the clock.
     */
    private void showCounterTime() {
        Intent mIntent = new Intent(mContext, CountTimeActivity.class);
        startActivityForResult(mIntent, 199);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Countdown screen finished: start the exercise clock
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            isTimerCountOver = true;
            handler.postDelayed(runnable, 1000);
        } else if (requestCode == 299 && resultCode == 19999) {
            showCounterTime();
        }
    }

    /**
     * Only dismisses the progress dialog, leaving the user on the questions to retry.
     */
    @Override
    public void isFailure(int code, int msg, BaseInfo info) {
        progressDialog.dismiss();
    }
}
