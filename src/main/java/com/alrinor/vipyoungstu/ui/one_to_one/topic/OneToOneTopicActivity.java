/*
 * Runs a one-to-one practice session, with one pager page per topic. When downloadTopicVoic
 * succeeds it hands the topics to getTopicList, which filters them and builds one fragment per
 * topic in setTopicData. Fragments report progress over EventBus: start, status, voice playback
 * end, next and commit events. The activity uses these to advance pages, show pass icons and fold
 * elapsed seconds into per-topic and total times. An inactivity countdown, restarted on every
 * touch, clicks the pause button when it ends, which opens the pause dialog. A CommitResultEven
 * builds the answer request and wrong-topic list for the presenter, whose reply comes back through
 * getResult.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.constans.TopicModuleType;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.ui.evaluation.EvaluationAdapter;
import com.alrinor.vipyoungstu.ui.one_to_one.result.OneToOneResultActivity;
import com.alrinor.vipyoungstu.ui.topics.button.ButtonTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.spell_word.SpellWordTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.voice.VoiceTopicFragment;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.ui.CountDownProgressbar;
import com.alrinor.vipyoungstu.utils.ui.CountdownUtil;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.PausDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own pager listener, pause-dialog listener, countdown-progress listener and
 * click listener, so every callback below shares the same timing and flag fields.
 */
public class OneToOneTopicActivity extends BaseActivity implements OneToOneTopicConstract.View, ViewPager.OnPageChangeListener, PausDialog.PausDialogOnClick, CountDownProgressbar.OnCountdownProgressListener, View.OnClickListener {
    @BindView(R.id.evaluation_topics_number_progress)
    ProgressBar evaluationTopicsNumberProgress;
    @BindView(R.id.evaluation_topics_view_page)
    CustomViewPager evaluationTopicsViewPage;
    @BindView(R.id.evaluation_topics_number)
    TextView evaluationTopicsNumber;
    @BindView(R.id.evaluation_topics_paus)
    ImageView evaluationTopicsPaus;
    @BindView(R.id.evaluation_empty_btn)
    Button evaluationEmptyBtn;
    @BindView(R.id.evaluation_topics_empty_close)
    ImageView evaluationTopicsEmptyClose;
    @BindView(R.id.evaluation_topics_empty_lay)
    RelativeLayout evaluationTopicsEmptyLay;
    @BindView(R.id.evaluation_topics_title)
    RelativeLayout evaluationTopicsTitle;
    @BindView(R.id.evaluation_one_to_one_pass_icon)
    ImageView evaluationOneToOnePassIcon;

    /**
     * Assigned only in setPresenter; createdViewByBase calls start() right after constructing the
     * presenter, so that constructor must already have called setPresenter.
     */
    private OneToOneTopicPresenter mPresenter;

    private PausDialog pausDialog;

    private EvaluationAdapter mAdapter;

    /**
     * Reset whenever a timed stretch resumes, so totlaTimes adds up the seconds of each stretch
     * between pauses.
     */
    private long currentTimes;  //这个进来答任务记时开始的时间

    private int topicSize;


    /**
     * Cleared when a voice topic fails, and set again on every other status or commit. While
     * false, NextTopicEven advances only on a user click, and the next CommitResultEven just
     * restores it instead of submitting.
     */
    private boolean canNext = true;


    private long topicCurrentTimes; //题开始的时间

    /**
     * Seconds spent per topic, keyed by 0-based pager position; a position never written reads
     * back as 0.
     */
    private SparseIntArray topciSpendTime;


    /**
     * Seconds gathered for the current topic across pauses; setTopicUseTime moves it into
     * topciSpendTime and zeroes it.
     */
    private int topicTimes;

    /**
     * While true, onPause neither counts time nor opens the pause dialog; it is set before leaving
     * the screen or showing the commit error dialog.
     */
    private boolean doNotShowDialog;


    /**
     * Running total of whole seconds, sent as the request's total time.
     */
    private int totlaTimes;

    private CountdownUtil countdownUtil;

    /**
     * Scale used by onProgress to turn a countdown percentage into a seconds value.
     */
    private int maxTime = 5;

    /**
     * Delay handed to CountdownUtil.Countdowning each time the inactivity countdown restarts.
     */
    private int countdownShowPausDialogTime = 45;


    /**
     * True while a non-voice page waits for its first action. The first TopicVoicePlayOverEvent
     * seen while true restarts the topic clock, and DoTopicStarEven clears it.
     */
    private boolean beginCountdown;

    private OneToOneGroupResonse.Item topicGroupInfo;

    private MessageButtonDialog downLaodErrorDoalog;


    /**
     * True once the current topic has reported a status or a commit; it chooses the resume path in
     * onPausDialogClick.
     */
    private boolean done;

    /**
     * 0-based pager positions of the submit type 8 topics, as filled in by setTopicData.
     */
    private List<Integer> voiceTopicPosition;

    private boolean isVoiceTopic;

    private MessageButtonDialog commitErrorDialog;
    private MessageButtonDialog restDialog;


    /**
     * Order matters: views and the EventBus subscription must exist before the presenter starts
     * and its callbacks reach this view.
     */
    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        new OneToOneTopicPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the same stop event as showPausDialog before unregistering, then resets static
        // flags shared with other screens so they start clean.
        EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
        EventBus.getDefault().unregister(this);
        Constans.userClickPause = false;
        CountdownTopicsActivty.currentTopicPosition = 1;
        if (mAdapter != null) {
            mAdapter.destoryView();
            mAdapter = null;
        }
        if (evaluationTopicsViewPage != null) {
            evaluationTopicsViewPage.removeAllViews();
            evaluationTopicsViewPage.destroyDrawingCache();
            evaluationTopicsViewPage = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onClickTitleBack() {

    }

    @Override
    public void initView() {
        // On API 23 and up the layout extends under the status bar, and status bar icons are drawn
        // dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏灰色
        }
        AnimUtils.init();
        // The group item is reused for the topic request, for the commit request fields and as an
        // extra for the result page.
        topicGroupInfo = (OneToOneGroupResonse.Item) getBundle().getSerializable(Constans.KEY_DATA);
        voiceTopicPosition = new ArrayList<>();

        evaluationTopicsPaus.setOnClickListener(this);
        evaluationTopicsEmptyClose.setOnClickListener(this);
        evaluationEmptyBtn.setOnClickListener(this);
        // When the inactivity countdown ends it simulates a pause-button click, so onClick adds
        // elapsed time and opens the pause dialog.
        countdownUtil = new CountdownUtil(new CountdownUtil.CountdownUtilListen() {
            @Override
            public void CountdownStaring(String string, long millisUntilFinished) {

            }

            @Override
            public void Countdownend() {
                evaluationTopicsPaus.performClick();
            }

        });
        mPresenter.getTopicList(topicGroupInfo);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger-down restarts the inactivity countdown from its full length; the event is
        // still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            countdownUtil.stopcountDown();
            countdownUtil.Countdowning(countdownShowPausDialogTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_evaluation;
    }

    @Override
    public void setPresenter(OneToOneTopicConstract.Presenter presenter) {
        mPresenter = (OneToOneTopicPresenter) presenter;
    }

    @Override
    public void getTopicList(List<TopicsResponse> topic) {
        // The session clock starts when topics arrive, so loading and download time are not
        // counted.
        currentTimes = System.currentTimeMillis();
        if (null == topic) {
            ToastUtil.showToastShort("暂无题目");
            return;
        }
        List<TopicsResponse> realTopics = new ArrayList<>();
        // Only topics whose type code is in Topic_Has_Super are kept, so sizes, positions and the
        // progress bar refer to the filtered list.
        for (TopicsResponse topics : topic) {
            if (TopicModuleType.Topic_Has_Super.contains(topics.getQuesTypeCode())) {
                realTopics.add(topics);
            }
        }

        doNotShowDialog = false;
        evaluationTopicsPaus.setImageResource(R.mipmap.icon_topic_paus);


        // Pages change only through setCurrentItem in the NextTopicEven handler.
        evaluationTopicsViewPage.setScanScroll(false);
        topicSize = realTopics.size();
        topciSpendTime = new SparseIntArray(topicSize);
        // With no topics the progress views are left untouched, and setTopicData shows the empty
        // message.
        if (topicSize > 0) {
            evaluationTopicsNumberProgress.setMax(topicSize);
            evaluationTopicsNumberProgress.setProgress(1);
            evaluationTopicsNumber.setText("1/" + topicSize);
        }

        setTopicData(realTopics);
        topicCurrentTimes = System.currentTimeMillis();
        // The first page gets no onPageSelected call, so its setup happens here. A non-voice first
        // topic starts the countdown at once; a voice topic or an empty list takes the else branch
        // and waits.
        if (realTopics.size() > 0 && realTopics.get(0).getSubmitType() != 8) {
            beginCountdown = true;
            countdownUtil.Countdowning(countdownShowPausDialogTime);
        } else {
            isVoiceTopic = true;
            beginCountdown = false;
        }
    }


    private void saveTopic(Realm realm) {
    }


    /**
     * 设置所有题的数据
     */
    private void setTopicData(List<TopicsResponse> topic) {
        // Empty list: the pause button switches to the exit icon, and with mAdapter still null
        // onClick leaves the screen.
        if (null == topic || topic.size() == 0) {
            ToastUtil.showToastShort("暂无练习题");
            evaluationTopicsPaus.setImageResource(R.mipmap.icon_topic_exit);
            evaluationTopicsPaus.setEnabled(true);
            return;
        }

        List<Fragment> fragments = new ArrayList<>();
        BaseFragment fragment;
        int topicSize = topic.size();
        // Only the fragment at index last gets KEY_STATUS true, marking it as the final topic.
        int last = topicSize - 1;
        Bundle bundle;
        int id = 0;
        int topicPosition = 0;
        for (TopicsResponse responseTopic : topic) {
            boolean endTopic = id == last;
            // topicPosition is 1-based for display, while id stays 0-based to match pager
            // positions.
            topicPosition++;
            // Submit types 1 to 3 use the button fragment, 4 the spell fragment and 8 the voice
            // fragment; any other type adds no fragment.
            switch (responseTopic.getSubmitType()) {
                case 1://单选
                case 2://多选
                case 3://判断
                    fragment = new ButtonTopicFragment();
                    fragment.canDoAgain = false;
                    fragment.isCustomizingStudyMoudle = true;
                    bundle = new Bundle();
                    bundle.putString(Constans.KEY_DATA, responseTopic.toString());
                    bundle.putBoolean(Constans.KEY_STATUS, endTopic);
                    bundle.putInt(Constans.KEY_DATA_2, topicPosition);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    break;
                case 4://拼单词
                    fragment = new SpellWordTopicFragment();
                    fragment.canDoAgain = false;
                    fragment.isCustomizingStudyMoudle = true;
                    bundle = new Bundle();
                    bundle.putString(Constans.KEY_DATA, responseTopic.toString());
                    bundle.putBoolean(Constans.KEY_STATUS, endTopic);
                    bundle.putInt(Constans.KEY_DATA_2, topicPosition);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    break;

                case 8://语音题
                    fragment = new VoiceTopicFragment();
                    fragment.canDoAgain = false;
                    fragment.isCustomizingStudyMoudle = true;
                    bundle = new Bundle();
                    bundle.putString(Constans.KEY_DATA, responseTopic.toString());
                    bundle.putBoolean(Constans.KEY_STATUS, endTopic);
                    // Only voice fragments also receive the topic's study-module flag under
                    // KEY_TYPE.
                    bundle.putBoolean(Constans.KEY_TYPE, responseTopic.isStudyMoudle());
                    bundle.putInt(Constans.KEY_DATA_2, topicPosition);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    voiceTopicPosition.add(id);
                    break;
            }
            id++;
        }
        // One unsupported type aborts the whole set: no adapter is installed, so pause and back
        // simply leave.
        if (fragments.size() != topicSize) {
            ToastUtil.showToastShort("出现不存在题型");
            return;
        }

        if (fragments.size() > 0) {
            mAdapter = new EvaluationAdapter(getSupportFragmentManager(), fragments);
            evaluationTopicsViewPage.setAdapter(mAdapter);
            evaluationTopicsViewPage.addOnPageChangeListener(this);
        }
    }

    @Override
    public void getResult(boolean isCommitSuccess, CommitCustomizingStudyResultRequest commitResultRequest, GetOneToOneResultPageResponse response, String errorInfo) {
        // On success doNotShowDialog is set first, so the onPause caused by the transition does
        // not open the pause dialog. The result screen is launched with NO_HISTORY.
        if (isCommitSuccess) {
            doNotShowDialog = true;
            /*提交结果成功跳到结果页面*/

            Bundle bundle = new Bundle();
            bundle.putString(Constans.KEY_DATA, response.toString());
            bundle.putSerializable(Constans.KEY_DATA_2, topicGroupInfo);
            redirectActivity(OneToOneResultActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
            goBackByQuick();
        } else {
            if (commitErrorDialog == null) {
                // The dialog is built only on the first failure, so its retry always resubmits the
                // request and response captured at that first failure; later failures only show it
                // again.
                commitErrorDialog = new MessageButtonDialog(this, getStringByResId(R.string.message_dialog_promt), errorInfo, "重新提交", "放弃提交", false, new MessageButtonDialog.MyDialogOnClick() {
                    @Override
                    public void btnOk(Dialog dialog) {
                        mPresenter.commitResult(commitResultRequest, response.getResultPageWrongTopics());
                    }

                    @Override
                    public void btnNo(Dialog dialog) {
                        doNotShowDialog = true;
                        goBackByQuick();
                    }
                });
                commitErrorDialog.setCancelable(false);
            }
            // Set so that onPause does not stack the pause dialog over the error dialog.
            doNotShowDialog = true;
            commitErrorDialog.show();
        }
    }

    @Override
    public void onProgress(int titleIndex, int percentage) {
        // Example: with maxTime 5 and percentage 40, 5 - 5*40/100F = 3.0, so 3 is stored for the
        // current page; at 100 it is 0.
        int currentSecond = Math.round(maxTime - maxTime * percentage / 100F);
        //当前时间
        if (percentage > 0) {
            if (topciSpendTime == null) {
                topciSpendTime = new SparseIntArray(mAdapter.getCount());
            }
            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), currentSecond);

        } else {
            // At 0 the topic is charged the full maxTime, sound 1 plays, and one second later the
            // timeout event is posted on the main thread.
            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), maxTime);
            AnimUtils.playSound(1);
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Long value) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    EventBus.getDefault().post(new EvenBusEven.CustomzingButtonTopicTimeOutEvent());
                }
            });

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each new page hides the pass icon, re-enables pause, clears done, and restarts timing
        // and countdown according to whether the page is a voice topic.
        evaluationOneToOnePassIcon.setVisibility(View.GONE);
        evaluationTopicsPaus.setEnabled(true);
        // The shared static position is 1-based; onDestroy puts it back to 1.
        CountdownTopicsActivty.currentTopicPosition = position + 1;
        done = false;
        countdownUtil.stopcountDown();
        isVoiceTopic = voiceTopicPosition.contains(position);
        topicCurrentTimes = System.currentTimeMillis();
        if (!isVoiceTopic) {
            beginCountdown = true;
            countdownUtil.Countdowning(countdownShowPausDialogTime);
        } else {
            beginCountdown = false;
        }
        evaluationTopicsNumberProgress.setProgress(position + 1);
        evaluationTopicsNumber.setText((position + 1) + "/" + topicSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeat clicks are ignored.
        if (ClickTooQucik.isFastClick()) {
            return;
        }

        // Without topics there is nothing to pause, so any of the three clickable views leaves the
        // screen.
        if (mAdapter == null || mAdapter.getCount() < 1) {
            doNotShowDialog = true;
            goBackBySlowly();
            return;
        }
        // Integer division drops the fraction: 2.9 s elapsed adds 2 to each counter before the
        // dialog opens.
        totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        topicTimes = (int) ((System.currentTimeMillis() - topicCurrentTimes) / 1000L) + topicTimes;
        showPausDialog();
    }


    /**
     * Exit leaves the screen. Any other button resumes: it clears the global pause flag and
     * restarts the clocks depending on the topic state.
     */
    @Override
    public void onPausDialogClick(int viewId) {
        switch (viewId) {
            case R.id.paus_dialog_exit:
                doNotShowDialog = true;
                goBackByQuick();
                break;
            default:
                Constans.userClickPause = false;
                // Unfinished topic: restart both clocks and the countdown, and tell fragments to
                // continue with StopOrStarDoTopicEven(true).
                if (!done) {//场景1，题目未做完
                    currentTimes = System.currentTimeMillis();
                    topicCurrentTimes = System.currentTimeMillis();
                    countdownUtil.Countdowning(countdownShowPausDialogTime);
                    EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(true));
                } else {//场景二，语音题作完了。等待下一题
                    // Finished voice topic waiting for a move on: only the clocks and countdown
                    // restart. A finished non-voice topic restarts nothing.
                    if (isVoiceTopic) {
                        currentTimes = System.currentTimeMillis();
                        topicCurrentTimes = System.currentTimeMillis();
                        countdownUtil.Countdowning(countdownShowPausDialogTime);
                    }
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.OneToOneHidePassIcon even) {
        // Reopens the current topic: done is cleared, the icon is hidden and the inactivity
        // countdown stops.
        done = false;
        evaluationOneToOnePassIcon.setVisibility(View.GONE);
        countdownUtil.stopcountDown();
    }


    /**
     * 如果全部通过
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.CommitResultEven even) {
        // Any open pause dialog is dismissed first, so the submission is not blocked by a pause.
        done = true;
        if (pausDialog != null && pausDialog.isShowing()) {
            Constans.userClickPause = false;
            pausDialog.dismiss();
        }
        // After a failed voice topic this event only restores canNext and submits nothing.
        if (canNext == false) {
            canNext = true;
            return;
        }
        countdownUtil.stopcountDown();
        // The local count from the adapter shadows the topicSize field.
        int topicSize = mAdapter.getCount();
        // Adds the final stretch to the total before the request is built.
        totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        CommitCustomizingStudyResultRequest commitResultRequest = new CommitCustomizingStudyResultRequest();
        commitResultRequest.setTrainContentCode(topicGroupInfo.getTrainContentCode());
        commitResultRequest.setTrainGroupCode(topicGroupInfo.getGroupCode());
        commitResultRequest.setTrainType(topicGroupInfo.getProgramType());
        commitResultRequest.setTotalTimes(totlaTimes);
        List<CommitCustomizingStudyResultRequest.QuesAnswers> quesAnswers = new ArrayList<>();
        CommitCustomizingStudyResultRequest.QuesAnswers oneAnswer;
        BaseFragment fragment;
        List<ResultPageWrongTopic> response = new ArrayList<>();
        // Every fragment contributes one answer entry, and each one not marked isCorrect == 1 also
        // contributes a wrong-topic entry.
        for (int i = 0; i < topicSize; i++) {
            oneAnswer = new CommitCustomizingStudyResultRequest.QuesAnswers();
            fragment = (BaseFragment) mAdapter.getItem(i);
            oneAnswer.setQuesCode(fragment.topicsResponse.getQuesCode());
            oneAnswer.setQuesTypeCode(fragment.topicsResponse.getQuesTypeCode());
            oneAnswer.setVocabulary(fragment.topicsResponse.getRefWord());
            oneAnswer.setVocabCode(fragment.topicsResponse.getRefWordCode());
            // 未记录用时的题按 1 秒提交
            oneAnswer.setUseTime(topciSpendTime.get(i) == 0 ? 1 : topciSpendTime.get(i));
            // The voice score is sent as text, using string concatenation.
            oneAnswer.setAudioScore(fragment.voiceScore + "");
            // Answers are joined with no separator, so ["a", "b"] becomes "ab". The student answer
            // is set only when answers exist.
            if (fragment.topicInfo.getAnswers() != null) {
                StringBuilder answerBuilder = new StringBuilder();
                for (String str : fragment.topicInfo.getAnswers()) {
                    answerBuilder.append(str);
                }
                oneAnswer.setQuesAnswer(answerBuilder.toString());
                oneAnswer.setStuAnswer(fragment.topicInfo.getUserAnser());
            }
            quesAnswers.add(oneAnswer);
            if (fragment.isCorrect == 1) {
                continue;
            }
            ResultPageWrongTopic wrongTopics = new ResultPageWrongTopic();
            wrongTopics.setDataCode(fragment.topicsResponse.getQuesCode());
            wrongTopics.setTopicAnser(fragment.topicInfo.getAnswers());
            // The title falls back to the translation when the sub content is empty.
            if (TextUtils.isEmpty(fragment.topicInfo.getSubContent())) {
                wrongTopics.setTopicTitle(fragment.topicInfo.getTranslation());
            } else {
                wrongTopics.setTopicTitle(fragment.topicInfo.getSubContent());
            }
            wrongTopics.setQuestionType(fragment.topicsResponse.getQuesTypeCode());
            if (fragment.topicInfo.getVocabulary() != null) {
                // Example: speech "n.", translation "apple" and phonetic "ap" give "n.apple   ap",
                // with three spaces before the phonetic part.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(fragment.topicInfo.getVocabulary().getSpeech()))
                    builder.append(fragment.topicInfo.getVocabulary().getSpeech());
                builder.append(fragment.topicInfo.getVocabulary().getTranslation());
                if (!TextUtils.isEmpty(fragment.topicInfo.getVocabulary().getPhonetic())) {
                    builder.append("   ");
                    builder.append(fragment.topicInfo.getVocabulary().getPhonetic());
                }
                wrongTopics.setVocabularyInfo(builder.toString());
            }
            if (fragment.topicInfo.getSubAudioContent() != null) {
                // Only the first sub audio item is kept for the wrong-topic voice.
                wrongTopics.setTopicVoice(fragment.topicInfo.getSubAudioContent().get(0));
            }
            wrongTopics.setUserAnser(fragment.topicInfo.getUserAnser());
            response.add(wrongTopics);
        }
        commitResultRequest.setQuesAnswers(quesAnswers);
        // The presenter's reply arrives through getResult.
        mPresenter.commitResult(commitResultRequest, response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.NextTopicEven even) {
        // Parsed as (next page exists && canNext) || isUserClick, so a user click advances even
        // while canNext is false.
        if (evaluationTopicsViewPage.getCurrentItem() + 1 < mAdapter.getCount() && canNext || even.isUserClick()) {
            evaluationTopicsViewPage.setCurrentItem(evaluationTopicsViewPage.getCurrentItem() + 1);
        }
    }

    /**
     * 设置题的答题时间
     */
    private void setTopicUseTime() {
        // The division is already integral, so Math.round changes nothing. For example, 7.8 s adds
        // 7, and the sum replaces any value onProgress stored for this page.
        topicTimes = Math.round((System.currentTimeMillis() - topicCurrentTimes) / 1000L) + topicTimes;
        if (topciSpendTime == null) {
            topciSpendTime = new SparseIntArray(mAdapter.getCount());
        }
        topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), topicTimes);
        topicTimes = 0;
    }

    /**
     * 题开始答题，是做答题节奏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.DoTopicStarEven even) {
        // The topic has started, so a later voice-play-over event must not restart the topic
        // clock.
        beginCountdown = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beginCountdown(EvenBusEven.TopicVoicePlayOverEvent even) {
        evaluationTopicsPaus.setEnabled(true);
        countdownUtil.stopcountDown();
        countdownUtil.Countdowning(countdownShowPausDialogTime);
        if (beginCountdown) {
            beginCountdown = false;
            topicCurrentTimes = System.currentTimeMillis();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.TopicDoStatusEven even) {
        done = true;
        countdownUtil.stopcountDown();
        // A doStatus of 1 counts as passed: pause is disabled, time is recorded, paging is allowed
        // and the pass icon shows for voice topics.
        if (even.getDoStatus() == 1) {
            evaluationTopicsPaus.setEnabled(false);
            setTopicUseTime();
            canNext = true;
            if (even.isVocieTopic()) {
                evaluationOneToOnePassIcon.setImageResource(R.mipmap.icon_one_to_one_pass);
                evaluationOneToOnePassIcon.setVisibility(View.VISIBLE);
            }
            AnimUtils.playSound(2);

        } else {
            setTopicUseTime();
            // A failed voice topic stays on the page: paging is blocked, the clock and countdown
            // restart and the not-pass icon shows. A failed non-voice topic moves on like a pass.
            if (even.isVocieTopic()) {
                canNext = false;
                topicCurrentTimes = System.currentTimeMillis();
                countdownUtil.Countdowning(countdownShowPausDialogTime);
                evaluationOneToOnePassIcon.setImageResource(R.mipmap.icon_one_to_one_not_pass);
                evaluationOneToOnePassIcon.setVisibility(View.VISIBLE);
            } else {
                evaluationTopicsPaus.setEnabled(false);
                canNext = true;
            }
        }
    }

    /**
     * Every key is consumed. Without an adapter the screen closes; otherwise back only pauses
     * while the pause button is enabled, which it is not after an answer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAdapter == null) {
            doNotShowDialog = true;
            goBackByQuick();
        } else {
            if (evaluationTopicsPaus.isEnabled()) {
                addElapsedTimes();
                showPausDialog();
            }
        }
        return true;
    }


    private void addElapsedTimes() {
        // Skips counting while the dialog is already open, so a second trigger such as onPause
        // after the back key does not add the same seconds twice.
        if (pausDialog != null && pausDialog.isShowing()) {
            return;
        }
        totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        topicTimes = (int) ((System.currentTimeMillis() - topicCurrentTimes) / 1000L) + topicTimes;
    }

    /**
     * Stops the countdown, creates the non-cancelable dialog once and shows it only if hidden. It
     * then sets the global pause flag and tells fragments to stop.
     */
    private void showPausDialog() {
        countdownUtil.stopcountDown();
        if (pausDialog == null) {
            pausDialog = new PausDialog(this);
            pausDialog.setStudyOrReviewMoudle(true);
            pausDialog.setPausDialogOnClick(this);
            pausDialog.setCancelable(false);
        }
        if (!pausDialog.isShowing())
            pausDialog.show();
        Constans.userClickPause = true;
        EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
    }


    /**
     * Leaving the app mid-session counts the elapsed time and leaves the pause dialog waiting on
     * return, unless the screen is already exiting.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (doNotShowDialog) {
            return;
        }
        addElapsedTimes();
        showPausDialog();
    }


    @Override
    public void downloadTopicVoic(boolean downloadSuccess, String message, List<TopicsResponse> response, List<String> needDownLoadResourceList) {
        if (downloadSuccess) {
            getTopicList(response);
        } else {
            // Built on the first failure only; later failures just swap the message, and retry
            // always uses the lists captured when the dialog was created.
            if (downLaodErrorDoalog == null) {
                downLaodErrorDoalog = new MessageButtonDialog(this, MyApplication.getStringByResId(R.string.message_dialog_promt), message, "重新下载", "退出", false, new MessageButtonDialog.MyDialogOnClick() {
                    @Override
                    public void btnOk(Dialog dialog) {
                        mPresenter.downLoadAudio(needDownLoadResourceList, response);
                    }

                    @Override
                    public void btnNo(Dialog dialog) {
                        goBackByQuick();
                    }
                });
                downLaodErrorDoalog.setCanceledOnTouchOutside(false);
                downLaodErrorDoalog.setCanceledOnBack(false);

            } else {
                downLaodErrorDoalog.setMessage(message);
            }
            if (!downLaodErrorDoalog.isShowing())
                downLaodErrorDoalog.show();
        }
    }


}
