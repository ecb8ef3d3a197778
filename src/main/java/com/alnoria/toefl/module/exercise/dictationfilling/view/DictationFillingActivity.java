/*
 * Runs a dictation-filling exercise. On create it reads the group, exercise, day and title from
 * the intent and asks the presenter for questions. When they arrive it builds one
 * DictationFillingFragment per question in a ViewPager, plays each page's audio through a
 * ReadAfterEngine and ticks a once-per-second elapsed timer in the title bar. Paging resets the
 * player and shows the submit bar only on the last page. Submitting grades every fragment's
 * answers, sends a DictationSubmitReq with totals, rate and time, and on success opens the report
 * screen and finishes.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictationfilling.adapter.DictationFillingAdapter;
import com.alnoria.toefl.module.exercise.dictationfilling.model.AnswerInfo;
import com.alnoria.toefl.module.exercise.dictationfilling.model.DictationFillingResp;
import com.alnoria.toefl.module.exercise.dictationfilling.presenter.DictationFillingPresenter;
import com.alnoria.toefl.module.exercise.dictationfilling.presenter.DictationFillingPresenterImpl;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DictationFillingActivity extends BaseActivity implements DictationFillingView {
    private static final String TAG = DictationFillingActivity.class.getSimpleName();
    private Context mContext;
    private TitleHolder mTitleHolder;
    /**
     * Group id from the launching intent, 0 when absent; used to load questions and passed on to
     * the submit request and the report screen.
     */
    private int mGroupId;

    @BindView(R.id.vp)
    ViewPager vp;
    private DictationFillingAdapter adapter;
    /**
     * One fragment per question, in question order; the submit handler grades them by index, so
     * index i is question i+1.
     */
    private List<DictationFillingFragment> list;
    private List<String> contents;

    /**
     * Index of the page on screen, kept up to date by onPageSelected; showAnswer acts on this
     * page's fragment.
     */
    private int currentIndex = 0;
    @BindView(R.id.play_control)
    LinearLayout playControl;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Whether the title counter shows the elapsed time; when false the counter keeps counting but
     * its text is blank.
     */
    private boolean flag = true;
    @BindView(R.id.cleanAll)
    ImageView cleanAll;
    @BindView(R.id.clickanswer)
    ImageView clickanswer;
    private ReadAfterEngine audioProgressEngineImpl;
    private DictationFillingPresenter mPresenter;
    private JalrodexProgressDialog pd;
    /**
     * Audio URL of the current page; set to the first question's URL on load and replaced on each
     * page change.
     */
    private String uri;
    @BindView(R.id.currentNum)
    TextView currentNum;
    @BindView(R.id.rl_vp)
    RelativeLayout rlVp;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_submit_layout)
    RelativeLayout rlSubmitLayout;
    protected int from;
    /**
     * True once the player has been set up for the current page's URL; onPageSelected clears it so
     * the next play sets the player up with the new page's audio.
     */
    private boolean isChangePlay;
    private List<DictationFillingResp.QuestionsBean> questions;
    /**
     * The last submitted request, kept so bindSubmitResp can hand it to the report screen.
     */
    private DictationSubmitReq req;
    /**
     * Running totals filled in by estimateState during a submit: blanks answered correctly and
     * blanks overall.
     */
    private int totalRightNum = 0;
    private int totalNum = 0;
    protected String startTime;
    private int mCustomId;

    protected int dayId;
    @BindView(R.id.flow_info)
    RelativeLayout flowInfo;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Each message adds one second to countTime and redraws the counter, or blanks it while the
     * counter is hidden.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }
        }
    };
    /**
     * Elapsed seconds while the timer runs; sent as spend_time on submit.
     */
    private long countTime = 0;
    // ticks the elapsed-time counter once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            // Reposting itself keeps the ticks going until removeCallbacks drops the pending post.
            handler.postDelayed(this, 1000);
        }
    };
    String mTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictationexersice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        mContext = this;
        setTabTitle(R.layout.include_grammer_title);
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mCustomId = getIntent().getIntExtra("exerciseId", 0);
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        mTitle = getIntent().getStringExtra("title");
        mTitleHolder.grammerTitle.setText(mTitle);
        // Recorded as the exercise start time in the submit request.
        startTime = TimeUtil.getCurrentTimeString();


        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);

        mPresenter = new DictationFillingPresenterImpl(this);
        mPresenter.attachView(this);
        // Questions arrive later in bindDictationFilling; until then the pager stays hidden.
        mPresenter.getDictationFilling(mGroupId);

    }

    @Override
    public void bindSubmitResp(SubmitResp data) {
        if (data != null) {
            Intent intent = new Intent(mContext, DictationFillingReportActivity.class);
            // CLEAR_TOP closes any activities above an existing report screen in the task before
            // it is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("title", mTitle);
            intent.putExtra("from", 0);
            // Passes the whole submitted request, with each question's answer and correctness, to
            // the report screen.
            intent.putExtra("results", req);
            intent.putExtra("exerciseId", mCustomId);
            intent.putExtra("dayId", dayId);
            intent.putExtra("avgSpeed", data.getAvg_speed());
            intent.putExtra("level", data.getGroup_level());
            startActivity(intent);
            // Audio is stopped before this screen finishes, so playback does not carry on behind
            // the report.
            audioProgressEngineImpl.stop();
            finish();
        }
    }

    @Override
    public void bindDictationFilling(DictationFillingResp data) {
        this.questions = data.getQuestions();

        if (this.questions != null && this.questions.size() > 0) {
            uri = this.questions.get(0).getAudioUrl();
            // With a single question the first page is also the last, and onPageSelected does not
            // fire for the initial page, so the submit bar is shown here.
            if (this.questions.size() == 1) {
                tvHint.setVisibility(View.GONE);
                rlSubmitLayout.setVisibility(View.VISIBLE);
            }
            rlVp.setVisibility(View.VISIBLE);

            list = new ArrayList<>();

            //每道题一页
            for (int i = 0; i < this.questions.size(); i++) {

                DictationFillingFragment fragment = new DictationFillingFragment();
                Bundle bundle = new Bundle();

                //将数据放进bundle中
                bundle.putString("content", this.questions.get(i).getSample());
                fragment.setArguments(bundle);
                list.add(fragment);
            }

            adapter = new DictationFillingAdapter(getSupportFragmentManager(), list);
            vp.setAdapter(adapter);
            int totalPageNum = this.questions.size();
            // Keeping every page alive means no fragment is destroyed while paging, so submit can
            // read the answers from all of them.
            vp.setOffscreenPageLimit(totalPageNum);
            currentNum.setText("1/" + totalPageNum);
            // The timer starts only once questions have loaded; a null or empty list leaves it
            // stopped.
            restartCallbacks();
        }

    }


    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        onBackPressed();
    }

    @OnClick({R.id.btn_play, R.id.cleanAll, R.id.clickanswer, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {


            //听写填空提交
            case R.id.submit:
                // Stops the timer so that countTime holds the value that is sent.
                removeCallbacks();
                MobclickAgent.onEvent(this, "听写填空", "提交");
                req = new DictationSubmitReq();
                // Reset because estimateState adds into these fields on every call.
                totalRightNum = 0;
                totalNum = 0;
                // One entry is added for every question, right or wrong, with its 1-based sequence
                // number.
                List<WrongResultsBean> wrongResults = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DictationFillingFragment fragment = list.get(i);
                    List<String> userAnswer = fragment.getUserAnswer();
                    List<AnswerInfo> rightAnswer = fragment.getRightAnswer();
                    WrongResultsBean bean = new WrongResultsBean();
                    bean.setAnswer(list2String(userAnswer));
                    int isCorrect = estimateState(userAnswer, rightAnswer);
                    bean.setIs_correct(isCorrect);
                    bean.setQuestion_sequence_number(i + 1);
                    wrongResults.add(bean);
                }
                req.setStartTime(startTime);
                req.setEndTime(TimeUtil.getCurrentTimeString());
                req.setPlanDayId(dayId);
                req.setExerciseId(mCustomId);
                req.setWrong_results(wrongResults);
                req.setSpend_time(countTime);
                req.setGroup_id(mGroupId + "");
                req.setWord_amount(totalNum);
                // Percentage of blanks right out of all blanks: for example, 7 of 9 gives 77.77…,
                // which goes through NumberUtil.myBigDecimal and is then cut to an int by the
                // cast.
                req.setRate((int) NumberUtil.myBigDecimal(totalRightNum * 100.0 / totalNum));
                mPresenter.submitAnswer(req);

                break;
            case R.id.btn_play:

                // Nothing plays until questions have loaded and set a URL.
                if (TextUtils.isEmpty(uri)) {
                    return;
                }

                MobclickAgent.onEvent(DictationFillingActivity.this, "听写", "播放");
                // The player is set up once per page; later taps only toggle between play and
                // pause through play.
                if (!isChangePlay) {
                    audioProgressEngineImpl.initMyPlayer(uri, pb, btnPlay, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... params) {

                            switch ((int) params[0]) {
                                // playback finished
                                case 0:
                                    btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                    pb.setProgress(0);
                                    break;
                                default:
                                    break;
                            }
                            return null;
                        }
                    });

                    isChangePlay = true;
                }
                audioProgressEngineImpl.play(btnPlay, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {

                        switch ((int) params[0]) {
                            // playing
                            case 0:
                                btnPlay.setImageResource(R.drawable.retell_pause_audio_selector);
                                break;
                            // paused
                            case 1:
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                });

                break;

            case R.id.clickanswer:
                MobclickAgent.onEvent(this, "听写填空", "答案");
                showAnswer();
                break;
            case R.id.cleanAll:
                MobclickAgent.onEvent(this, "听写填空", "重置");
                break;
        }
    }

    /**
     * Joins the answers with '|' between them, so ["a", "b"] becomes "a|b". The trailing separator
     * is cut at its last index, and an empty list gives an empty string.
     */
    public String list2String(List<String> userAnswer) {
        String result = "";
        if (userAnswer.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String answer : userAnswer) {
                sb.append(answer + "|");
            }
            result = sb.substring(0, sb.lastIndexOf("|"));
        }
        return result;
    }

    /**
     * Pauses the timer while the exit dialog is open. Confirming stops the audio and closes the
     * screen; cancelling resumes ticking after one second.
     */
    private void showDialog() {
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                audioProgressEngineImpl.stop();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                handler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * An inner class, so its click handler can read and flip the activity's flag and countTime.
     */
    public class TitleHolder extends CustomTitleViewHolder {
        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        public TitleHolder(View customView) {
            super(customView);
        }

        /**
         * Tapping the counter toggles between showing and hiding the elapsed time; the next timer
         * tick follows the new flag.
         */
        @OnClick(R.id.time_count)
        public void click(View v) {
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the timer that onStop removed.
        restartCallbacks();
    }

    //评估答案状态: 1 全对, 2 全错, 3 部分正确
    private int estimateState(List<String> userAnswer, List<AnswerInfo> rightAnswer) {
        int state;
        int right = 0;
        for (int i = 0; i < rightAnswer.size(); i++) {
            String answer = rightAnswer.get(i).getAnswer();
            // Matching ignores case, using the English locale, after both strings pass through
            // CcUtils.reMoverSSSymbol. The loop runs over the right answers and reads the user
            // answer at the same index.
            if (CcUtils.reMoverSSSymbol(userAnswer.get(i)).toLowerCase(Locale.ENGLISH).equals(CcUtils.reMoverSSSymbol(answer).toLowerCase(Locale.ENGLISH))) {
                right++;
            }
        }
        totalRightNum += right;
        totalNum += rightAnswer.size();
        // For example, 2 matches out of 3 blanks adds 2 and 3 to the totals and gives state 3. A
        // question with no blanks counts as all right, since 0 equals 0.
        if (right == rightAnswer.size()) {
            state = 1;
        } else if (right == 0) {
            state = 2;
        } else {
            state = 3;
        }
        return state;
    }

    private void showAnswer() {

        list.get(currentIndex).showAnswer();
    }

    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        currentIndex = position;
        isChangePlay = false;
        currentNum.setText(position + 1 + "/" + questions.size());
        uri = questions.get(position).getAudioUrl();
        // Any audio from the previous page is stopped, and the progress bar and play icon are
        // reset.
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
        // The submit bar replaces the hint only on the last page.
        if (position == questions.size() - 1) {
            tvHint.setVisibility(View.GONE);
            rlSubmitLayout.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            rlSubmitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from EventBus so it stops calling back into this screen.
        mPresenter.detachView();
    }

    /**
     * Removes any pending tick; exceptions are printed and swallowed.
     */
    private void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tick comes one second after this call.
     */
    private void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stopping the timer while the screen is not visible keeps off-screen time out of
        // countTime.
        removeCallbacks();
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // Back goes through the confirmation dialog instead of finishing directly; the title bar's
        // back button is routed here too.
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the timer when a launched screen returns with the matching request and result
        // codes.
        if (requestCode == 1999 && resultCode == 1999) {
            restartCallbacks();
        }
    }

    @Override
    public void isFailure(int type, int code, BaseInfo data) {

    }
}
