/*
 * Runs a dictation exercise screen: a background task reads the downloaded exercise folder named
 * by the "path" extra into three aligned lists (audio names, question contents and displayed
 * sentences) and builds one DictationFragment per question in a ViewPager. Each page change stops
 * audio, refreshes the header and auto-plays that question's clip through the shared
 * ReadAfterEngine. On submit, every fragment's answers are scored against the answers parsed from
 * its content, and the request goes either to the job service or to the presenter. A successful
 * response opens the report screen. The title holder's timer is paused and resumed around dialogs,
 * stops and restarts.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenter;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenterImpl;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.utils.RedoTaskUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DictationExerciseActivity extends BaseActivity implements DictationExerciseView {
    private static final String TAG = "DictationExerciseActivity";

    @BindView(R.id.cleanAll)
    ImageView cleanAll;
    @BindView(R.id.currentNum)
    TextView currentNum;
    @BindView(R.id.clickanswer)
    ImageView clickanswer;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.audiopb)
    SeekBar audiopb;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.play_control)
    LinearLayout playControl;
    @BindView(R.id.flow_info)
    RelativeLayout flowInfo;
    @BindView(R.id.tv_time_audio)
    TextView tv_time_audio;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_text1)
    TextView tv_text1;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rl_vp)
    RelativeLayout rlVp;
    @BindView(R.id.ll_progress_audio)
    LinearLayout ll_progress_audio;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rl_submit_layout)
    RelativeLayout rlSubmitLayout;
    /**
     * Index i of audios, contents and contents1 all describe the same question i, so the three
     * lists must stay the same length.
     */
    private List<String> audios;//音频名
    private List<String> contents;//题目内容
    /**
     * One fragment per question, in page order. Submit reads each fragment's answers, and the play
     * callbacks reveal the answer area of the fragment at currentIndex.
     */
    private List<DictationFragment> list;
    private DictationAdapter adapter;
    private Context mContext;
    private List<String> contents1;//显示的句子
    /**
     * Position of the page on screen. It picks the clip to play, the fragment to update and the
     * header text.
     */
    private int currentIndex = 0;
    private ReadAfterEngine audioProgressEngineImpl;
    private String path;
    private boolean isChangePlay;//第一次点击播放和点击播放区别
    private TitleHolder1 mTitleHolder;
    /**
     * estimateState accumulates this and totalNum across questions, and submit resets both to zero
     * before each scoring pass.
     */
    private int totalRightNum = 0;//总共正确改数

    private int totalNum = 0;//总共空数

    private DictationExercisePresenter mPresenter;

    private JalrodexProgressDialog pd;
    private int mGroupId;
    private int mCustomId;
    protected String startTime;
    /**
     * Kept as a field so that bindSubmitResp can pass the exact submitted request to the report
     * screen as "results".
     */
    private DictationSubmitReq req;
    protected int from;
    protected int dayId;
    String mTitle;
    boolean isJob;
    RedoTaskUtil redoTaskUtil;//放未做完的任务

    @Override
    protected void onResume() {
        super.onResume();
        if (redoTaskUtil != null) {
            redoTaskUtil.onResume();
        }
    }

    /**
     * Stopping audio here keeps playback from outliving the screen.
     */
    @Override
    protected void onDestroy() {
        if (redoTaskUtil != null) {
            redoTaskUtil.onDestroy();
        }
        // Detaching and stopping are wrapped so that an exception in either still lets
        // super.onDestroy run.
        try {
            mPresenter.detachView();
            audioProgressEngineImpl.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Every touch is first reported to redoTaskUtil, then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (redoTaskUtil != null) {
            redoTaskUtil.dispatchTouchEvent();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictationexersice1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redoTaskUtil = new RedoTaskUtil(this);

        // mContext is used by the loading task and the callbacks to reach resources and start
        // activities.
        mContext = this;
        setTabTitle1(R.layout.include_grammer_title1);
        mTitleHolder = new TitleHolder1(mCustomTitleView);

        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);

        // Missing int extras fall back to 0, and a missing "path" leaves path null, which the
        // loader then appends to the folder path as text.
        path = getIntent().getStringExtra("path");
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mCustomId = getIntent().getIntExtra("exerciseId", 0);
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        mTitle = getIntent().getStringExtra("title");
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Start time is taken before loading, so the submitted duration includes the loading time
        // and any countdown screen.
        startTime = TimeUtil.getCurrentTimeString();
        // onPostExecute runs on the main thread only after onCreate returns, so the engine and
        // presenter assigned below already exist when it auto-plays the first clip.
        new MyAsyncTask().execute();

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        mPresenter = new DictationExercisePresenterImpl(this);
        mPresenter.attachView(this);

        audiopb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Dragging only moves the thumb. The player is moved once, when the drag ends, and
                // only if a player has been created by a play press.
                if (audioProgressEngineImpl.getPlay() != null)
                    audioProgressEngineImpl.getPlay().seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The label shows progress over max in the seek bar's units, for both user drags
                // and playback updates.
                tv_time_audio.setText(TimeUtil.getTimeCount(seekBar
                        .getProgress())
                        + "/"
                        + TimeUtil.getTimeCount(seekBar.getMax()));
                if (fromUser) {
                    seekBar.setProgress(seekBar.getProgress());
                }
            }
        });


    }

    // 提交完答案
    @Override
    public void bindSubmitResp(SubmitResp submitResp) {

        // A null response leaves the user on this screen with no navigation.
        if (submitResp != null) {
            Intent intent = new Intent(mContext,
                    DictationReportActivity.class);
            // CLEAR_TOP removes any matching report activity already above it in the task before
            // the new one starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("IS_JOB", isJob);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("path", path);
            intent.putExtra("title", mTitle);
            intent.putExtra("from", 0);
            intent.putExtra("results", req);
            intent.putExtra("exerciseId", mCustomId);
            intent.putExtra("dayId", dayId);

            // Job responses carry speed and level in avgSpeed and groupLevel, so these are copied
            // into the fields the getters read, and the two extras below work the same for both
            // submit paths.
            if (isJob) {
                submitResp.setAvg_speed(submitResp.avgSpeed);
                submitResp.setGroup_level(submitResp.groupLevel);
            }

            intent.putExtra("avgSpeed", submitResp.getAvg_speed());
            intent.putExtra("level", submitResp.getGroup_level());
            startActivity(intent);
            // Audio is stopped before finishing, so the clip does not keep playing over the report
            // screen.
            audioProgressEngineImpl.stop();
            finish();
        }
    }

    class MyAsyncTask extends
            AsyncTask<Void, Void, List<List<String>>> {

        @Override
        protected List<List<String>> doInBackground(Void... arg0) {
            // The folder is the dictation audio folder plus "/" plus path. The result is expected
            // to hold audio names, contents and displayed sentences at indices 0, 1 and 2.
            return FileOperate.getDictationFileDir(FileOperate
                    .createAudioFolder(Constant.DICTATION) + "/" + path);
        }

        @Override
        protected void onPostExecute(List<List<String>> result) {
            super.onPostExecute(result);

            // A null or empty result counts as a broken download: a toast is shown and the
            // exercise folder is deleted so it can be fetched again.
            if (result != null && result.size() > 0) {
                audios = result.get(0);
                contents = result.get(1);
                contents1 = result.get(2);

                rlVp.setVisibility(View.VISIBLE);

                list = new ArrayList<>();
                DictationFragment f;
                // The loop runs over contents and indexes audios with the same i, so each fragment
                // gets its question text and its clip name as arguments.
                for (int i = 0; i < contents.size(); i++) {
                    f = new DictationFragment();
                    Bundle b = new Bundle();
                    b.putString("content", contents.get(i));
                    b.putString("audios", audios.get(i));
                    f.setArguments(b);
                    list.add(f);
                }

                // A single-question exercise never fires a page change, so the submit bar is shown
                // here rather than in onPageSelected.
                if (contents.size() == 1) {
                    tvHint.setVisibility(View.GONE);
                    rlSubmitLayout.setVisibility(View.VISIBLE);
                }

                adapter = new DictationAdapter(getSupportFragmentManager(), list);
                vp.setAdapter(adapter);
                int total = contents.size();
                // Setting the offscreen limit to the page count keeps every fragment alive, so
                // submit can read answers from all of them.
                vp.setOffscreenPageLimit(total);
                mTitleHolder.updateProgress(1, contents.size());
                currentNum.setText("1" + "/" + total);
                initHeaderConent(currentIndex);

                // When the dictation guide flag reads false, a countdown screen opens first. Its
                // result under request 1999 restarts the timer in onActivityResult.
                if (!GloableParameters.dictationGuide.getIsFirstDictation()) {
                    Intent intent = new Intent(mContext,
                            CountTimeActivity.class);
                    startActivityForResult(intent, 1999);
                }
                mTitleHolder.restartCallbacks();
                // Auto-plays the first question's clip, just as each later page change does.
                onClick(btnPlay);

            } else {
                ToastUtil.show(mContext.getApplicationContext(),
                        mContext.getString(R.string.file_broken_tip));
                FileOperate
                        .deleteFile(FileOperate.getAudioFolder(Constant.DICTATION,
                                false) + File.separator + path);
            }
        }
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        showDialog();
    }

    @OnClick({R.id.btn_play, R.id.cleanAll, R.id.clickanswer, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                MobclickAgent.onEvent(this, "听写", "播放");
                // audios is null until loading finishes, so presses before then do nothing.
                if (audios == null) {
                    return;
                }
                if (audioProgressEngineImpl != null) {
                    // isChangePlay is false after a page change, so the first press on each page
                    // binds the player to that page's clip, seek bar and button. Later presses
                    // reuse that setup.
                    if (!isChangePlay) {
                        audioProgressEngineImpl.initMyPlayer(audios.get(currentIndex),
                                "dictation/" + path, audiopb, btnPlay,
                                new CallBackInterfaceZdy() {
                                    @Override
                                    public Object callBack(Object... args) {
                                        int i = (int) args[0];
                                        switch (i) {
                                            case 0:
                                                // Callback code 0 from the player setup reveals the
                                                // current page's answer area and resets the button
                                                // icon and both progress bars.
                                                list.get(currentIndex).setAnswerFlowVisibility(View.VISIBLE);

                                                btnPlay.setImageResource(R.drawable.play_audio_vip);
                                                pb.setProgress(0);
                                                audiopb.setProgress(0);
                                                break;
                                            default:
                                                break;
                                        }
                                        return null;
                                    }
                                });
                        isChangePlay = true;
                    }
                    // A press while audio is playing is ignored, so the clip neither restarts nor
                    // pauses.
                    if (audioProgressEngineImpl.getPlay().isPlaying()) {
                        return;
                    }
                    audioProgressEngineImpl.play(audios.get(currentIndex),
                            "dictation/" + path, btnPlay, 0,
                            new CallBackInterfaceZdy() {

                                @Override
                                public Object callBack(Object... args) {
                                    int i = (int) args[0];
                                    switch (i) {
                                        // Callback code 0 marks playback as started: pause icon,
                                        // answer area shown. Code 1 restores the play icon.
                                        case 0:
                                            btnPlay.setImageResource(R.drawable.play_audio_vip_pause);
                                            list.get(currentIndex).setAnswerFlowVisibility(View.VISIBLE);
                                            break;
                                        case 1:
                                            btnPlay.setImageResource(R.drawable.play_audio_vip);
                                            break;
                                        default:
                                            break;
                                    }
                                    return null;
                                }
                            });
                }
                break;

            // Only the analytics event is recorded for this button.
            case R.id.cleanAll:
                MobclickAgent.onEvent(this, "听写", "重置");
                break;

            case R.id.clickanswer:
                MobclickAgent.onEvent(this, "听写", "答案");
                showAnswer();
                break;

            case R.id.submit:
                // The timer is stopped first, so countTime read below is the final spent time.
                mTitleHolder.removeCallbacks();
                MobclickAgent.onEvent(this, "听写", "提交");
                req = new DictationSubmitReq();
                // 每次提交重新统计
                totalRightNum = 0;
                totalNum = 0;
                List<WrongResultsBean> wrong_results = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    List<String> userAnswer = list.get(i).getUserAnswer();
                    WrongResultsBean w = new WrongResultsBean();
                    // Answers are joined with "|", so ["cat","dog"] is stored as "cat|dog".
                    w.setAnswer(list2String(userAnswer));

                    // estimateState adds to totalRightNum and totalNum each time it runs, so it is
                    // called once per question.
                    int state = estimateState(userAnswer, CcUtils.getAnswerList1(contents.get(i)).get(2));
                    w.setIs_correct(state);
                    w.isCorrect = state;
                    w.setQuestion_sequence_number(i + 1);
                    w.questionSequenceNumber = i + 1;
                    wrong_results.add(w);
                }
                req.setStartTime(startTime);
                req.setEndTime(TimeUtil.getCurrentTimeString());
                req.setPlanDayId(dayId);
                req.setExerciseId(mCustomId);
                // Job and non-job requests carry the same per-question list in different fields.
                if (isJob) {
                    req.detailResults = wrong_results;
                } else {
                    req.setWrong_results(wrong_results);
                }
                // Spend time and group id go into both the setter-backed field and the public
                // field, so either one holds the value.
                req.setSpend_time(mTitleHolder.countTime);
                req.spendTime = mTitleHolder.countTime;
                req.setGroup_id(mGroupId + "");
                req.groupId = mGroupId + "";
                req.setWord_amount(totalNum);
                // Percentage of correct blanks over all counted blanks, e.g. 7 right of 10 gives
                // 70.0 before myBigDecimal and the int cast. The rate is 0 when every question
                // returned early from estimateState.
                req.setRate(totalNum == 0 ? 0 : (int)NumberUtil.myBigDecimal(totalRightNum * 100.0 / totalNum));

                // 网络请求
                if (isJob) {
                    appJobSubmit(req);
                } else {
                    mPresenter.submitAnswer(req);
                }


                break;

            default:
                break;
        }
    }

    /**
     * Sends the request through the job service contract. A response with success false shows the
     * server message, and a successful one goes to bindSubmitResp like a presenter result.
     */
    void appJobSubmit(DictationSubmitReq req) {
        ServiceApi.getInstance()
                .getServiceContract(AlriNorJobServiceContract.class)
                .submitJobDictation(req, new Callback<SubmitRespBean>() {
                    @Override
                    public void success(SubmitRespBean submitRespBean, Response response) {

                        if (!submitRespBean.success) {
                            ToastUtil.showToast(getApplicationContext(), submitRespBean.message);
                        } else {
                            bindSubmitResp(submitRespBean.body);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Any transport failure shows the same no-network message and leaves the
                        // user on this page.
                        ToastUtil.showToast(getApplicationContext(), "当前无网络或者网络不给力，请检查网络或稍候再试");

                    }
                });
    }

    /**
     * Each answer is followed by "|", then the text is cut at the last "|", which removes only the
     * trailing separator. For example, ["a","b"] builds "a|b|" and returns "a|b". An empty list
     * gives "".
     */
    public String list2String(List<String> userAnswer) {
        if (userAnswer.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : userAnswer) {
                sb.append(s + "|");
            }

            return sb.substring(0, sb.lastIndexOf("|"));
        }
        return "";
    }

    private void showDialog() {
        // The timer pauses while the exit dialog is open. Confirming finishes the screen, closes
        // the dialog and stops audio, while cancelling closes it and restarts the timer.
        mTitleHolder.removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出做题页",
                "退出将不保存练习进度,", "是否确认退出?",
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
                        mTitleHolder.restartCallbacks();
                    }
                });
    }

    /**
     * Restarts the timer that onStop paused, so time off screen is not counted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mTitleHolder.restartCallbacks();
    }

    // 1：全对，2：全错或未作答，3：部分错误
    private int estimateState(List<String> userAnswer,
                              List<String> rightAnswer) {

        // These early returns yield state 2 without adding to either total, so an empty or
        // mismatched answer adds nothing to the counts.
        if (userAnswer.isEmpty()) {
            return 2;
        }
        if (rightAnswer.isEmpty()) {
            return 2;
        }
        if (userAnswer.size() != rightAnswer.size()) {
            return 2;
        }

        int state;
        int ansnum = 0;
        for (int i = 0; i < rightAnswer.size(); i++) {
            String right = rightAnswer.get(i);
            String user = userAnswer.get(i);
            if (CcUtils.reMoverSSSymbol(user).toLowerCase(Locale.ENGLISH).equals(CcUtils.reMoverSSSymbol(right).toLowerCase(Locale.ENGLISH))) {
                ansnum++;
            }
        }

        totalRightNum += ansnum;
        totalNum += rightAnswer.size();

        // All blanks right gives 1, none right gives 2, and any other count gives 3.
        if (ansnum == rightAnswer.size()) {
            state = 1;
        } else if (ansnum == 0) {
            state = 2;
        } else {
            state = 3;
        }
        return state;
    }

    private void showAnswer() {
        // list is null until the loading task finishes, so an early press only shows a wait
        // message.
        if (list == null) {
            ToastUtil.show(
                    mContext.getApplicationContext(),
                    mContext.getString(R.string.wait_process_data));
            return;
        }

        list.get(currentIndex).showAnswer();
    }

    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        currentIndex = position;
        // Clearing isChangePlay makes the next play press rebind the player to this page's clip.
        isChangePlay = false;
        mTitleHolder.updateProgress((position + 1), contents.size());
        currentNum.setText((position + 1) + "/" + contents.size());
        // The previous clip is stopped and the controls are reset before the new page auto-plays
        // at the end of this method.
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        audiopb.setProgress(0);
        btnPlay.setImageResource(R.drawable.play_audio_vip);

        initHeaderConent(position);

        // The submit bar appears only on the last page. Other pages show the hint instead.
        if (position == contents.size() - 1) {
            tvHint.setVisibility(View.GONE);
            rlSubmitLayout.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            rlSubmitLayout.setVisibility(View.GONE);
        }

        onClick(btnPlay);

    }

    /**
     * Chooses the header layout from whether this question has a clip and a display sentence.
     * Without a clip, the audio bar is hidden and the answer area is shown at once.
     */
    private void initHeaderConent(int position) {

        String content = contents1.get(position);

        String audios1 = audios.get(position);

        if (TextUtils.isEmpty(audios1)) {
            ll_audio.setVisibility(View.GONE);
            // This uses currentIndex, not position. Both callers set them equal: onPageSelected
            // assigns currentIndex first, and the loader passes currentIndex. The size check
            // covers the call made before fragments exist.
            if (list != null && list.size() > currentIndex) {
                DictationFragment fragment = list.get(currentIndex);
                if (fragment != null) {
                    fragment.setAnswerFlowVisibility(View.VISIBLE);
                }
            }
        } else {
            ll_audio.setVisibility(View.VISIBLE);
        }

        // No sentence means only the audio progress area is shown.
        if (TextUtils.isEmpty(content)) {
            ll_text.setVisibility(View.GONE);
            tv_text1.setVisibility(View.GONE);
            ll_progress_audio.setVisibility(View.VISIBLE);
        } else {
            // With a sentence but no clip, it shows in the ll_text block. With both, it shows in
            // tv_text1 and the audio progress area is hidden.
            if (TextUtils.isEmpty(audios1)) {
                ll_text.setVisibility(View.VISIBLE);
                tv_text.setText(content);
                tv_text1.setText(content);
            } else {
                ll_text.setVisibility(View.GONE);
                tv_text1.setVisibility(View.VISIBLE);
                ll_progress_audio.setVisibility(View.GONE);

                tv_text.setText(content);
                tv_text1.setText(content);
            }
        }
    }

    @Override
    protected void onStop() {
        // Pauses the timer while the screen is not visible. onRestart resumes it.
        mTitleHolder.removeCallbacks();
        super.onStop();
    }

    /**
     * Back goes through the same exit confirmation as the title's left button.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Remove-then-restart avoids stacking a second timer callback on top of one that may
        // already be running.
        if (requestCode == 1999 && resultCode == CountTimeActivity.COMPLETED) {
            mTitleHolder.removeCallbacks();
            mTitleHolder.restartCallbacks();
        } else if (requestCode == 2999 && resultCode == 29999) { // 重做
            new MyAsyncTask().execute();
        }
    }

    @Override
    public void isFailure(int errorCode, int errorType, BaseInfo response) {

    }
}
