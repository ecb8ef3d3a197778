/*
 * Runs a timed dictation exercise. At creation it reads the exercise parameters from the launching
 * Intent, loads paired audio and text lists for the exercise folder on a background task, and
 * builds one DictationFragment page per audio clip in a ViewPager. The play button drives a shared
 * audio engine for the clip at currentIndex, and changing pages resets it. While the screen is
 * visible, a Handler counts countTime down once per second. When it reaches zero, or when submit
 * is tapped, each page's answer is graded and a DictationSubmitReq is sent through the presenter,
 * whose success callback opens the report screen and closes this one.
 */
package com.alnoria.toefl.module.exercise.dictate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenter;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenterImpl;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseView;
import com.alnoria.toefl.module.exercise.dictation.view.DictationFragment;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictateExerciseActivity extends BaseActivity implements DictationExerciseView {
    private static final String TAG = "DictateExerciseActivity";


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictate_exersice;
    }

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rl_submit_layout)
    RelativeLayout rlSubmitLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.play_control)
    LinearLayout playControl;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.cleanAll)
    ImageView cleanAll;
    @BindView(R.id.clickanswer)
    ImageView clickanswer;
    @BindView(R.id.currentNum)
    TextView currentNum;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rl_vp)
    RelativeLayout rlVp;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.flow_info)
    RelativeLayout flowInfo;
    /**
     * Index of the page on screen; it selects the entry in audios, contents and the fragment list
     * alike.
     */
    private int currentIndex = 0;
    private List<String> contents;//内容
    private List<String> audios;//音频
    private List<DictationFragment> list;//fragments
    private ReadAfterEngine audioProgressEngineImpl;
    /**
     * Reset to false on every page change, so the next play tap initialises the player for the new
     * page's clip.
     */
    private boolean isChangePlay;//音频是否更改播放
    private DictationExercisePresenter mPresenter;
    private DictationAdapter adapter;
    private DictationSubmitReq req;
    private Context mContext;
    /**
     * Controls only whether the remaining time is shown in the title; the countdown keeps ticking
     * when it is hidden.
     */
    private boolean flag = true;
    private int mCustomId;
    protected String startTime;
    /**
     * Filled in by estimateState while submit runs and reset at the start of each submit; they
     * feed the word amount and the rate.
     */
    private int totalRightNum = 0, totalNum = 0;
    private int mGroupId;
    private TitleHolder mTitleHolder;

    String mTitle;
    protected int dayId;
    protected int from;
    private String path;
    boolean isJob;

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
        // Must run before the title is set and before the timer can start, because it supplies
        // mTitle, countTime and the folder path.
        revMsg();
        mTitleHolder.grammerTitle.setText(mTitle);
        startTime = TimeUtil.getCurrentTimeString();
        // onPostExecute runs on the main thread only after onCreate returns, so the engine and
        // presenter created below already exist by then.
        new MyAsyncTask().execute();
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        mPresenter = new DictationExercisePresenterImpl(this);
        mPresenter.attachView(this);
    }

    /**
     * Missing int extras default to 0. timeLimit keeps the starting value so submit can derive the
     * time spent: starting at 300 with 120 ticks elapsed gives a spend_time of 180.
     */
    private void revMsg() {
        try {
            isJob=getIntent().getBooleanExtra("IS_JOB",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        path = getIntent().getStringExtra("path");
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mCustomId = getIntent().getIntExtra("exerciseId", 0);
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        mTitle = getIntent().getStringExtra("title");
        countTime = NumberUtil.toLong(getIntent().getStringExtra("estimateTime"), 60);
        timeLimit = countTime;

    }

    /**
     * The background step returns a list of lists; index 0 holds audio entries and index 1 holds
     * the matching texts, paired by position.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, List<List<String>>> {
        @Override
        protected List<List<String>> doInBackground(Void... params) {
            String filepath = FileOperate.createAudioFolder(Constant.DICTATION) + "/" + path;
            return FileOperate.getFileDir(filepath);
        }

        @Override
        protected void onPostExecute(List<List<String>> contents) {
            super.onPostExecute(contents);
            //判断list中的数据是否有效文件
            if (contents == null || contents.size() <= 0) {
                // With no data, no pages are built and the timer is never started; the exercise
                // folder is deleted after the notice.
                ToastUtil.show(mContext.getApplicationContext(), mContext.getString(R.string.file_broken_tip));
                FileOperate.deleteFile(FileOperate.getAudioFolder(Constant.DICTATION, false) + File.separator + path);
                return;
            }
            audios = contents.get(0);
            DictateExerciseActivity.this.contents = contents.get(1);
            rlVp.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
            // Builds one page per audio entry, so contents must have at least as many entries as
            // audios.
            for (int i = 0; i < audios.size(); i++) {
                DictationFragment dictationFragment = new DictationFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content", DictateExerciseActivity.this.contents.get(i));
                dictationFragment.setArguments(bundle);
                list.add(dictationFragment);
            }
            // With a single clip the first page is also the last. The page-change callback does
            // not fire for the initial page, so the submit bar is shown here.
            if (audios.size() == 1) {
                tvHint.setVisibility(View.GONE);
                rlSubmitLayout.setVisibility(View.VISIBLE);
            }
            adapter = new DictationAdapter(getSupportFragmentManager(), list);
            vp.setAdapter(adapter);
            int max = audios.size();
            // Keeps every page's fragment alive, so answers typed on earlier pages are still
            // readable when submit walks the list.
            vp.setOffscreenPageLimit(max);
            currentNum.setText("1/" + max);
            if (!GloableParameters.dictationGuide.getIsFirstDictation()) {
                // Opens the countdown screen with request 1999; onActivityResult restarts the
                // timer when it returns COMPLETED.
                startActivityForResult(new Intent(DictateExerciseActivity.this.mContext, CountTimeActivity.class), 1999);
            }
            restartCallbacks();
        }
    }

    /**
     * 提交答案成功
     */
    @Override
    public void bindSubmitResp(SubmitResp response) {
        // A null response leaves the user on this screen with the timer stopped.
        if (response != null) {
            //提交答案完成 跳转到听写结果页面
            Intent intent = new Intent(mContext, DictationReportActivity.class);
            intent.putExtra("IS_JOB",isJob);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("path", path);
            intent.putExtra("title", mTitle);
            intent.putExtra("from", 0);
            intent.putExtra("results", req);
            intent.putExtra("exerciseId", mCustomId);
            intent.putExtra("dayId", dayId);
            intent.putExtra("avgSpeed", response.getAvg_speed());
            intent.putExtra("level", response.getGroup_level());
            startActivity(intent);
            // Audio is stopped before finishing, so playback does not carry into the report
            // screen.
            audioProgressEngineImpl.stop();
            finish();
        }
    }

    @Override
    public void isFailure(int requestCode, int failureCode, BaseInfo errorInfo) {

    }


    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        showDialog();
    }


    @OnClick({R.id.btn_play, R.id.clickanswer, R.id.cleanAll, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play://播放音频
                MobclickAgent.onEvent(this, "听写", "播放");
                // audios stays null until the background load finishes.
                if (audios == null || audioProgressEngineImpl == null) {
                    ToastUtil.show(mContext.getApplicationContext(), mContext.getString(R.string.wait_process_data));
                    return;
                }
                if (!isChangePlay) {
                    // Initialises the player once per page. When the engine reports status 0, the
                    // page's answer area is shown and the play icon and progress are reset.
                    audioProgressEngineImpl.initMyPlayer(audios.get(currentIndex), "dictation/" + path, pb, btnPlay, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... params) {
                            int status = (Integer) params[0];
                            if (status == 0) {
                                list.get(currentIndex).setAnswerFlowVisibility(View.VISIBLE);
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                pb.setProgress(0);
                            }
                            return null;
                        }
                    });
                    isChangePlay = true;
                }
                // A tap during playback is ignored, so the clip is not restarted.
                if (audioProgressEngineImpl.getPlay().isPlaying()) {
                    return;
                }
                audioProgressEngineImpl.play(audios.get(currentIndex), "dictation/" + path, btnPlay, 0, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        int status = (Integer) params[0];
                        // Status 0 switches to the pause icon and hides the answer area while
                        // playing; status 1 restores the play icon.
                        switch (status) {
                            case 0://置为暂停图标
                                btnPlay.setImageResource(R.drawable.retell_pause_audio_selector);
                                list.get(currentIndex).setAnswerFlowVisibility(View.GONE);
                                break;
                            case 1://置为播放图标
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                break;
                        }
                        return null;
                    }
                });
                break;
            case R.id.clickanswer://显示答案
                MobclickAgent.onEvent(this, "听写", "答案");
                showAnswer();
                break;
            case R.id.cleanAll:
                //重置
                MobclickAgent.onEvent(this, "听写", "重置");
                break;
            case R.id.submit:
                //提交
                submit();
                break;
        }
    }


    private void submit() {
        //提交答案
        removeCallbacks();
        MobclickAgent.onEvent(this, "听写", "提交");
        req = new DictationSubmitReq();
        // estimateState adds into these totals, so without this reset a second submit would count
        // every word twice.
        totalRightNum = 0;
        totalNum = 0;
        List<WrongResultsBean> list = new ArrayList<>();
        WrongResultsBean wrongResultsBean;
        for (int i = 0; i < this.list.size(); i++) {
            DictationFragment fragment = this.list.get(i);
            List<String> userAnswer = fragment.getUserAnswer();
            wrongResultsBean = new WrongResultsBean();
            wrongResultsBean.setAnswer(list2String(userAnswer));
            // The stored answer joins the user's words with "|", while grading compares them word
            // by word with the reference list.
            wrongResultsBean.setIs_correct(estimateState(userAnswer, CcUtils.getAnswerList(contents.get(i))));
            wrongResultsBean.setQuestion_sequence_number(i + 1);
            list.add(wrongResultsBean);
        }
        req.setStartTime(startTime);
        req.setEndTime(TimeUtil.getCurrentTimeString());
        req.setPlanDayId(dayId);
        req.setExerciseId(mCustomId);
        req.setWrong_results(list);
        req.setSpend_time(timeLimit - countTime);
        req.setGroup_id(mGroupId + "");
        req.setWord_amount(totalNum);
        // For 7 right out of 10, this gives 70.0, which is passed through NumberUtil.myBigDecimal
        // and cast to 70. Zero graded words yields 0 and avoids dividing by zero.
        req.setRate(totalNum == 0 ? 0 : (int) NumberUtil.myBigDecimal(totalRightNum * 100.0 / totalNum));
        mPresenter.submitDictateAnswer(req);
    }

    /**
     * Joins with "|" and then cuts everything from the last separator: ["a","b"] becomes "a|b|",
     * then "a|b". An empty list gives "".
     */
    public String list2String(List<String> answer) {
        if (answer.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String a : answer) {
                sb.append(a + "|");
            }
            return sb.substring(0, sb.lastIndexOf("|"));
        }
        return "";
    }


    /**
     * 弹出退出题目提示框（退出做题页面）
     */
    private void showDialog() {
        // The timer pauses while the dialog is open. Confirming finishes the screen and stops
        // audio; cancelling resumes ticking after one second.
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        MyDialog.dlgHomeWork.cancel();
                        audioProgressEngineImpl.stop();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        // The tick chain was removed when the dialog opened, so this post starts a
                        // single chain again.
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with onStop, which removes the tick, so time counts only while the screen is
        // visible.
        restartCallbacks();
    }

    /**
     * 判断当前做的题目是否正确
     *
     * @return 1 全部正确，2 全部错误，3 有对有错
     */
    private int estimateState(List<String> result, List<String> answers) {
        // Answers are graded only when both lists are non-empty and the same length. Otherwise the
        // result is 2 and the page adds nothing to the totals.
        if (result.isEmpty()) {
            return 2;//都错了
        }
        if (answers.isEmpty()) {
            return 2;
        }
        if (result.size() != answers.size()) {
            return 2;
        }
        int right = 0;
        // Both sides are passed through CcUtils.reMoverSSSymbol and lowercased before comparing.
        // With answers ["Cat","dog"] and input ["cat","bird"], right is 1, the totals grow by 1
        // and 2, and the result is 3.
        for (int i = 0; i < answers.size(); i++) {
            //answer为答案
            String answer = answers.get(i);
            //将用户输入内容去掉符号并将大写转换为小写
            String userIt = CcUtils.reMoverSSSymbol(result.get(i)).toLowerCase(Locale.ENGLISH);
            //将答案去掉符号并将大写转换为小写
            answer = CcUtils.reMoverSSSymbol(answer).toLowerCase(Locale.ENGLISH);
            if (userIt.equals(answer)) {
                right++;
            }
        }
        totalRightNum += right;
        totalNum += answers.size();
        if (right == answers.size()) {
            return 1;//都对
        }
        if (right == 0) {
            return 2;//都错
        }
        return 3;//有对有错
    }

    /**
     * 显示答案
     */
    private void showAnswer() {
        //数据尚未准备好
        if (list == null) {
            ToastUtil.show(mContext.getApplicationContext(), mContext.getString(R.string.wait_process_data));
            return;
        }
        list.get(currentIndex).showAnswer();
    }

    /**
     * 滑动监听
     */
    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        // Any page change drops the previous clip's player state: playback stops, progress clears
        // and the next play tap initialises again.
        currentIndex = position;
        isChangePlay = false;
        currentNum.setText((position + 1) + "/" + audios.size());
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
        // Only the last page shows the submit bar; every other page shows the hint.
        if (position == audios.size() - 1) {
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
        // Detaches the view so a late presenter callback does not reach a destroyed screen, and
        // stops audio still playing.
        mPresenter.detachView();
        audioProgressEngineImpl.stop();
    }

    /**
     * 进行计时操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countTime == 0) {//时间到，提交答案
                submit();
                return;
            }
            countTime--;
            // When the display is hidden the text is blanked, but countTime has still been
            // decremented.
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }

        }
    };


    private void removeCallbacks() {
        try {
            // Removes any pending tick, which pauses the countdown without changing countTime.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartCallbacks() {
        try {
            // Removing before posting keeps a single tick chain, so repeated calls do not make the
            // countdown run faster.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long countTime = 0L;
    /**
     * Each run sends one tick to the handler and reposts itself one second later, looping until
     * removeCallbacks breaks the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //通知主线程更新操作
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onStop() {
        removeCallbacks();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same dialog as the title's back button instead of
        // closing right away.
        showDialog();
    }

    /**
     * As an inner class it reads and toggles the activity's flag and countTime directly.
     */
    public class TitleHolder extends BaseActivity.CustomTitleViewHolder {
        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        @OnClick(R.id.time_count)
        public void click(View view) {
            // Toggling takes effect at once instead of waiting for the next tick, because the text
            // is rewritten here.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }

        public TitleHolder(View mHeaderView) {
            super(mHeaderView);
        }
    }

    private JalrodexProgressDialog pd;
    private long timeLimit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1999 starts the countdown once the count-in screen completes. Request 2999 with
        // result 29999 reloads the exercise files and rebuilds the pages.
        if (requestCode == 1999 && resultCode == CountTimeActivity.COMPLETED) {
            restartCallbacks();
        } else if (requestCode == 2999 && resultCode == 29999) {
            new MyAsyncTask().execute();
        }
    }
}
