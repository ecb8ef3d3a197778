/*
 * Runs one study, review or wrong-word session: the presenter supplies a topic list, and each
 * topic becomes a fragment page in a non-swipeable pager. A per-topic countdown starts only after
 * the page reports that its prompt audio has finished. Fragments drive progress through EventBus
 * events: starting an answer, answering, moving to the next topic and asking for submission. On
 * submission the activity gathers every page's answer with its recorded seconds and sends one
 * request through the presenter. Depending on the response it then opens a result screen, offers
 * another round, or offers a retry after failures. Pausing, whether by the button, a key or
 * leaving the app, shares one dialog and one running total of elapsed seconds.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultRequest;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.ui.evaluation.EvaluationAdapter;
import com.alrinor.vipyoungstu.ui.topics.button.ButtonTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.spell_word.SpellWordTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.voice.VoiceTopicFragment;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.ui.CountDownProgressbar;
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
 *
 * 练习或复习的公共页面
 */

public class StudyOrReviewActivity extends BaseActivity implements StudyOrReviewConstract.View, ViewPager.OnPageChangeListener,
        PausDialog.PausDialogOnClick, CountDownProgressbar.OnCountdownProgressListener {

    /**
     * Countdown length in seconds for the current page; setTopicData and onPageSelected set it to
     * 15, 10 or 5.
     */
    private int maxTime = 5;
    /**
     * done is set once the current page has started or finished an answer, which stops a
     * zero-progress tick from being treated as a timeout. isVoiceTopic marks a page with no
     * countdown.
     */
    private boolean done, isVoiceTopic;
    private StudyOrReviewPresenter mPresenter;
    private EvaluationAdapter mAdapter;
    // 记录题目总数
    private int topicSize;
    // 真人录音题和10秒题所在的位置
    private List<Integer> voiceTopicPosition, tenSceondTopicPosition;
    /**
     * Whole seconds spent in the session, excluding paused time; each pause adds the span since
     * currentTimes.
     */
    private int totlaTimes;
    /**
     * Start, in milliseconds, of the current unpaused timing span; resuming resets it.
     */
    private long currentTimes;
    /**
     * Training type sent with the result and used to choose the summary text; defaults to
     * "new_exercise".
     */
    private String trainType;
    private MessageButtonDialog downLaodErrorDoalog, commitErrorDialog, restDialog;
    /**
     * Request and topic/audio lists from the latest failure, so each reused error dialog retries
     * the newest data.
     */
    private CommitCustomizingStudyResultRequest retryCommitRequest;
    private List<TopicsResponse> retryTopicsList;
    private List<String> retryAudioUrl;
    /**
     * One-shot flag: when true, the next TopicVoicePlayOverEvent starts the countdown, then clears
     * it.
     */
    private boolean beginCountdown;
    private PausDialog pausDialog;
    /**
     * Seconds used per page, keyed by 0-based pager index and written by onProgress.
     */
    private SparseIntArray topciSpendTime;
    /**
     * When true, onPause does not open the pause dialog; it is set whenever the activity is
     * leaving or another dialog is showing.
     */
    private boolean doNotShowDialog;
    @BindView(R.id.evaluation_topics_paus)
    ImageView evaluationTopicsPaus;
    @BindView(R.id.evaluation_topics_view_page)
    CustomViewPager evaluationTopicsViewPage;
    @BindView(R.id.evaluation_time_countdown)
    CountDownProgressbar evaluationTimeCountdown;
    @BindView(R.id.evaluation_topics_number)
    TextView evaluationTopicsNumber;
    @BindView(R.id.evaluation_topics_number_progress)
    ProgressBar evaluationTopicsNumberProgress;
    @BindView(R.id.evaluation_topics_empty_lay)
    RelativeLayout evaluationTopicsEmptyLay;
    /**
     * 倒计时快结束时显示的蒙层，用于拦截点击
     */
    @BindView(R.id.evaluation_one_to_one_can_ont_click)
    View canNotClickView;
    @BindView(R.id.evaluation_topics_title)
    RelativeLayout evaluationTopicsTitle;

    /**
     * One of the moudle_ constants read from the launch bundle; it selects the topic list and
     * whether review timing applies.
     */
    private int moudle;

    /**
     * 练习模块
     */
    public static final int moudle_Study = 1001;
    /**
     * 复习模块
     */
    public static final int moudle_Review = 1002;
    /**
     * 错词本
     */
    public static final int moudle_Wrong_Words = 1003;

    /**
     * 是否是复习模块
     */
    private boolean isReview;

    /**
     * 复习时的拼写题位置，做题时间为15秒
     */
    private List<Integer> isReviewSpell;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_evaluation;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Views are bound and the bus registered before the presenter starts, so the view fields
        // and event handlers are ready for anything it triggers.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mPresenter = new StudyOrReviewPresenter(this);
        mPresenter.start();

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and tells fragments to stop, then clears the static pause flag and
        // topic position so another screen does not inherit them.
        super.onDestroy();
        evaluationTimeCountdown.stop();
        EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
        EventBus.getDefault().unregister(this);
        Constans.userClickPause = false;
        CountdownTopicsActivty.currentTopicPosition = 1;
        // Releases the adapter's fragments and the pager's views.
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
    protected void onClickTitleBack() {

    }

    @Override
    public void initView() {
        // From API 23 the layout extends under a light status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        currentTimes = System.currentTimeMillis();
        evaluationTimeCountdown.setCountdownProgressListener(1, this);
        AnimUtils.init();
        // A missing module defaults to study and a missing train type to "new_exercise"; only
        // review mode allocates the spell-position list.
        moudle = getBundle().getInt(Constans.KEY_TYPE, moudle_Study);
        trainType = getBundle().getString(Constans.KEY_STATUS, "new_exercise");
        if (moudle == moudle_Review) {
            isReview = true;
            isReviewSpell = new ArrayList<>();
        }
        voiceTopicPosition = new ArrayList<>();
        tenSceondTopicPosition = new ArrayList<>();
        // The presenter answers through getTopicList or downloadTopicVoic, or through
        // emptyErrorList when it has nothing to show.
        mPresenter.getTopicList(moudle);
    }

    @Override
    public void setPresenter(StudyOrReviewConstract.Presenter presenter) {
        // The cast means only a StudyOrReviewPresenter is accepted here.
        mPresenter = (StudyOrReviewPresenter) presenter;
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void emptyErrorList() {
        // Shows the empty layout; clicking it with no adapter leaves via onViewClicked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        evaluationTopicsEmptyLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void getTopicList(List<TopicsResponse> topicsResponseList) {

        // A null or empty list sets doNotShowDialog so leaving does not trigger the pause dialog,
        // shows a toast, then exits.
        if (null != topicsResponseList && topicsResponseList.size() != 0) {

            doNotShowDialog = false;

            // The pause button stays disabled until the first page's prompt audio finishes, and
            // swiping is turned off so only NextTopicEven moves pages.
            evaluationTopicsPaus.setImageResource(R.mipmap.icon_topic_paus);
            evaluationTopicsPaus.setEnabled(false);
            evaluationTopicsViewPage.setScanScroll(false);
            // The counter starts at "1/size", and onPageSelected updates it afterwards.
            topicSize = topicsResponseList.size();
            topciSpendTime = new SparseIntArray(topicSize);
            if (topicSize > 0) {
                evaluationTopicsNumberProgress.setMax(topicSize);
                evaluationTopicsNumberProgress.setProgress(1);
                evaluationTopicsNumber.setText("1" + "/" + topicSize);
            }
            setTopicData(topicsResponseList);

            // The first page's timing is set here: a submit type other than 8 arms the countdown
            // for the audio-over event, while type 8 (the voice page) gets no countdown.
            // setTopicData has already set maxTime for index 0.
            if (topicsResponseList.size() > 0 && topicsResponseList.get(0).getSubmitType() != 8) {
                beginCountdown = true;
            } else {
                isVoiceTopic = true;
                beginCountdown = false;
            }


        } else {
            doNotShowDialog = true;
            ToastUtil.showToastShort("暂无题目");
            goBackBySlowly();
        }


    }

    /**
     * 根据题目数据生成对应的做题页面
     *
     * @param topicsResponseList
     */
    private void setTopicData(List<TopicsResponse> topicsResponseList) {
        // Builds one fragment per topic in list order, so pager index i always matches
        // topicsResponseList index i. It also rebuilds the position lists that onPageSelected uses
        // to pick timers.
        List<Fragment> fragmentList = new ArrayList<>();
        voiceTopicPosition.clear();
        tenSceondTopicPosition.clear();
        if (isReview) {
            isReviewSpell.clear();
        }
        // Resets timing for a new round, including the rebuild after the rest dialog's continue
        // button.
        maxTime = 5;
        isVoiceTopic = false;
        CountdownTopicsActivty.currentTopicPosition = 1;
        // lastPosition is the 1-based number passed as KEY_DATA_2, and isLast flags only the final
        // topic. For three topics the loop passes 1, 2 and 3, and isLast is true only on the
        // third.
        int lastSubscript = topicsResponseList.size() - 1;
        int lastPosition = 0;
        // 题目在列表中的下标，未知题型也计入
        int topicPosition = 0;
        boolean isLast;
        // topicPosition is the 0-based pager index and also counts unrecognised submit types, so
        // the stored positions stay aligned with the list.
        for (TopicsResponse topicsResponse : topicsResponseList) {
            isLast = false;
            if (lastPosition == lastSubscript) {
                isLast = true;
            }
            lastPosition++;
            switch (topicsResponse.getSubmitType()) {
                //	选项点击(单选 多选 判断)
                case 1:
                case 2:
                case 3:
                    ButtonTopicFragment buttonTopicFragment = new ButtonTopicFragment();
                    //练习模块不允许重做题目
                    buttonTopicFragment.canDoAgain = false;
                    buttonTopicFragment.isCustomizingStudyMoudle = true;
                    Bundle buttontopicBundle = new Bundle();
                    buttontopicBundle.putString(Constans.KEY_DATA, topicsResponse.toString());
                    buttontopicBundle.putBoolean(Constans.KEY_STATUS, isLast);
                    buttontopicBundle.putInt(Constans.KEY_DATA_2, lastPosition);
                    buttonTopicFragment.setArguments(buttontopicBundle);
                    fragmentList.add(buttonTopicFragment);
                    //判断是否为10s小题型
                    if (topicsResponse.getQuesTypeCode().equals("10000110") || topicsResponse.getQuesTypeCode().equals("10000400")) {
                        tenSceondTopicPosition.add(topicPosition);
                        if (topicPosition == 0) {
                            maxTime = 10;
                        }
                    }
                    break;

                //	拼写(单词)
                case 4:
                    SpellWordTopicFragment spellWordTopicFragment = new SpellWordTopicFragment();
                    //练习模块不允许重做题目
                    spellWordTopicFragment.canDoAgain = false;
                    spellWordTopicFragment.isCustomizingStudyMoudle = true;
                    Bundle bundle = new Bundle();
                    bundle.putString(Constans.KEY_DATA, topicsResponse.toString());
                    bundle.putBoolean(Constans.KEY_STATUS, isLast);
                    bundle.putInt(Constans.KEY_DATA_2, lastPosition);
                    spellWordTopicFragment.setArguments(bundle);
                    fragmentList.add(spellWordTopicFragment);
                    //添加到复习模块的特殊列表里面
                    if (isReview) {
                        isReviewSpell.add(topicPosition);
                        if (topicPosition == 0) {
                            maxTime = 15;
                        }
                    }
                    break;
                // Voice pages also receive the topic's study-module flag under KEY_TYPE. Their
                // positions disable the countdown in onPageSelected and onPausDialogClick.
                case 8:
                    VoiceTopicFragment voiceTopicFragment = new VoiceTopicFragment();
                    voiceTopicFragment.canDoAgain = false;
                    voiceTopicFragment.isCustomizingStudyMoudle = true;
                    Bundle voicBbundle = new Bundle();
                    voicBbundle.putString(Constans.KEY_DATA, topicsResponse.toString());
                    voicBbundle.putBoolean(Constans.KEY_STATUS, isLast);
                    voicBbundle.putBoolean(Constans.KEY_TYPE, topicsResponse.isStudyMoudle());
                    voicBbundle.putInt(Constans.KEY_DATA_2, lastPosition);
                    voiceTopicFragment.setArguments(voicBbundle);
                    fragmentList.add(voiceTopicFragment);
                    voiceTopicPosition.add(topicPosition);
                    break;
            }
            topicPosition++;
        }

        // An unrecognised submit type adds no fragment. For example, three topics with one unknown
        // type give two fragments, so a toast is shown and no adapter is set.
        if (fragmentList.size() != topicsResponseList.size()) {
            ToastUtil.showToastShort("出现不存在题型");
            return;
        }
        if (fragmentList.size() > 0) {
            mAdapter = new EvaluationAdapter(getSupportFragmentManager(), fragmentList);
            evaluationTopicsViewPage.setAdapter(mAdapter);
            evaluationTopicsViewPage.addOnPageChangeListener(this);
        }

    }


    /**
     *
     * @param result true 提交结果成功,false 提交结果失败
     *
     * @param commitCustomizingStudyResultRequest
     * @param commitCustomizingStudyResultResponse
     * @param msg 失败所带的失败结果
     */
    @Override
    public void commitResult(boolean result, final CommitCustomizingStudyResultRequest commitCustomizingStudyResultRequest, CommitCustomizingStudyResultResponse commitCustomizingStudyResultResponse, String msg) {
        if (result) {
            // When there is no next batch, the result screen opens without history and this
            // activity finishes. doNotShowDialog stops onPause from showing the pause dialog
            // meanwhile.
            if (!commitCustomizingStudyResultResponse.getVocabResp().isHasNext()) {
                doNotShowDialog = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constans.KEY_DATA, commitCustomizingStudyResultResponse);
                bundle.putString(Constans.KEY_STATUS, trainType);
                bundle.putBoolean(Constans.KEY_TYPE, getBundle().getBoolean(Constans.KEY_DATA));
                redirectActivity(StudyOrReviewResultActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
                goBackByQuick();
            } else {
                // The summary text contains HTML line breaks and colour tags. The error_vocab
                // branch reports masterNum plus lessNum as the completed count, while the other
                // branches use the page count.
                StringBuilder msgStr = new StringBuilder();
                if ("new_exercise".equals(trainType)) {
                    msgStr.append("完成");
                    msgStr.append(mAdapter.getCount());
                    msgStr.append("个单词练习，非常棒！");
                    msgStr.append("<br>");
                    msgStr.append("本次新掌握 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getMasterNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                    msgStr.append("<br>");
                    msgStr.append("距离完成计划还差 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getLessNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                } else if ("error_vocab".equals(trainType)) {
                    msgStr.append("完成");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getMasterNum() + commitCustomizingStudyResultResponse.getVocabResp().getLessNum());
                    msgStr.append("个单词练习，非常棒！");
                    msgStr.append("<br>");
                    msgStr.append("本次消除 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getMasterNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                    msgStr.append("<br>");
                    msgStr.append("距离清空还差 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getLessNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                } else {
                    msgStr.append("完成");
                    msgStr.append(mAdapter.getCount());
                    msgStr.append("个单词练习，非常棒！");
                    msgStr.append("<br>");
                    msgStr.append("本次复习 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getMasterNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                    msgStr.append("<br>");
                    msgStr.append("距离完成计划还差 ");
                    msgStr.append("<font color=\"#ffa92e\">");
                    msgStr.append(commitCustomizingStudyResultResponse.getVocabResp().getLessNum());
                    msgStr.append("</font>");
                    msgStr.append(" 词。");
                }
                if (null == restDialog) {
                    // The rest dialog is created once and reused with new text. Resting posts a
                    // refresh event and leaves. Continuing resets done, the timing span and the
                    // total, then requests a fresh list, which rebuilds the pages through
                    // getTopicList.
                    restDialog = new MessageButtonDialog(this, getStringByResId(R.string.message_dialog_promt), msgStr.toString(), "稍事休息", "继续学习", false, new MessageButtonDialog.MyDialogOnClick() {
                        @Override
                        public void btnOk(Dialog dialog) {
                            EventBus.getDefault().post(new EvenBusEven.RefreshCustomizingStudyInfoEven(0));
                            goBackByQuick();
                        }

                        @Override
                        public void btnNo(Dialog dialog) {
                            done = false;
                            currentTimes = System.currentTimeMillis();
                            totlaTimes = 0;
                            mPresenter.getTopicList(moudle);
                        }
                    }, R.style.message_button_dialog, true);
                    restDialog.setCancelable(false);

                } else {
                    restDialog.setMessage(msgStr.toString());
                }
                doNotShowDialog = true;
                restDialog.show();
            }

        } else {
            // Stored before the dialog is reused, so a retry sends the request from the latest
            // failure.
            retryCommitRequest = commitCustomizingStudyResultRequest;
            if (null == commitErrorDialog) {
                // The dialog is built once, and the retry button resends the request from the
                // latest failure.
                commitErrorDialog = new MessageButtonDialog(this, getStringByResId(R.string.message_dialog_promt), msg, "重新提交", "放弃提交", false, new MessageButtonDialog.MyDialogOnClick() {
                    @Override
                    public void btnOk(Dialog dialog) {
                        mPresenter.commitResult(retryCommitRequest);

                    }

                    @Override
                    public void btnNo(Dialog dialog) {
                        // Giving up leaves without sending anything further.
                        doNotShowDialog = true;
                        goBackByQuick();

                    }
                });
                commitErrorDialog.setCancelable(false);
            } else {
                commitErrorDialog.setMessage(msg);
            }
            doNotShowDialog = true;
            commitErrorDialog.show();
        }
    }

    /**
     * 倒计时进度回调，记录当前题目的用时
     *
     * @param secondMax
     * @param progress
     */
    @Override
    public void onProgress(int secondMax, int progress) {
        // Progress counts down from 100 to 0, and elapsed seconds are computed from it. With
        // maxTime 5 and progress 60, 5 - 5*0.6 = 2 seconds; at progress 0 the full 5 is recorded.
        int recordSecond = Math.round(maxTime - (maxTime * (float) progress / 100));
        // Below 5% the blocking overlay appears, so taps near the deadline reach onViewClicked and
        // are dropped; onPageSelected hides it again.
        if (progress < 5 && canNotClickView.getVisibility() == View.GONE) {
            canNotClickView.setVisibility(View.VISIBLE);
        }
        if (progress > 0) {
            // Created lazily here in case a tick arrives before getTopicList has allocated the
            // array.
            if (topciSpendTime == null) {
                topciSpendTime = new SparseIntArray(mAdapter.getCount());
            }
            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), recordSecond);
        } else {
            // Reaching zero after the page has started or finished an answer is not a timeout.
            if (done) {
                return;
            }
            // A timeout records the full limit, hides the countdown and plays sound 1. One second
            // later it posts the timeout event on the main thread so the page can handle the
            // expired topic.
            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), maxTime);
            evaluationTimeCountdown.setVisibility(View.INVISIBLE);
            AnimUtils.playSound(1);
            //延迟1秒后在主线程通知超时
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
    public void onPageSelected(int viewpagePosition) {
        // Hides the near-deadline overlay and clears done for the new page.
        // CountdownTopicsActivty.currentTopicPosition receives the 1-based number.
        canNotClickView.setVisibility(View.GONE);
        int position = viewpagePosition + 1;
        CountdownTopicsActivty.currentTopicPosition = position;
        done = false;
        // Timer priority: review spelling pages get 15 seconds, then the two 10-second type codes,
        // and all other pages 5.
        if (isReview && isReviewSpell.contains(viewpagePosition)) {
            maxTime = 15;
        } else if (tenSceondTopicPosition.contains(viewpagePosition)) {
            maxTime = 10;
        } else {
            maxTime = 5;
        }
        isVoiceTopic = voiceTopicPosition.contains(viewpagePosition);
        // Both branches leave the countdown hidden. For non-voice pages it is armed, and
        // beginCountdown shows and starts it once the prompt audio ends.
        if (!isVoiceTopic) {
            evaluationTimeCountdown.setTimeMillis(maxTime);
            beginCountdown = true;
            evaluationTimeCountdown.setVisibility(View.INVISIBLE);
        } else {
            beginCountdown = false;
            evaluationTimeCountdown.setVisibility(View.INVISIBLE);
        }
        evaluationTopicsNumberProgress.setProgress(position);
        evaluationTopicsNumber.setText(position + "" + "/" + topicSize);
    }

    @OnClick({R.id.evaluation_topics_view_page2, R.id.evaluation_topics_paus, R.id.evaluation_topics_empty_lay, R.id.evaluation_one_to_one_can_ont_click})
    public void onViewClicked(View view) {
        // Rapid repeat clicks are ignored, and so are clicks on the overlay, which is bound here
        // only to swallow them.
        if (ClickTooQucik.isFastClick() || view.getId() == R.id.evaluation_one_to_one_can_ont_click) {
            return;
        }
        // With no pages built (the empty layout or a failed build) a click simply leaves.
        if (mAdapter == null) {
            doNotShowDialog = true;
            goBackBySlowly();
            return;
        }
        // Adds the time since the last resume before pausing; the dialog's resume starts a new
        // span.
        totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        showPausDialog();
    }

    @Override
    public void onPausDialogClick(int resId) {
        // Exit leaves without submitting. Any other button resumes: it starts a new timing span,
        // restarts the countdown only if the page is unanswered and not a voice page, and tells
        // the fragments to continue.
        if (resId == R.id.paus_dialog_exit) {
            doNotShowDialog = true;
            goBackByQuick();
        } else {
            Constans.userClickPause = false;
            currentTimes = System.currentTimeMillis();
            if (!done) {
                currentTimes = System.currentTimeMillis();
                if (!isVoiceTopic) {
                    evaluationTimeCountdown.start();
                }
                EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(true));
            }
        }
    }


    /**
     * 提交做题结果
     *
     * @param commitResultEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.CommitResultEven commitResultEven) {
        // done is set first so a final countdown tick cannot fire a timeout. An open pause dialog
        // is dismissed because submission proceeds anyway.
        done = true;
        if (null != pausDialog && pausDialog.isShowing()) {
            Constans.userClickPause = false;
            pausDialog.dismiss();
        }
        evaluationTimeCountdown.setVisibility(View.INVISIBLE);
        evaluationTimeCountdown.stop();
        // One answer entry per page, in pager order, built from each fragment's topicInfo and
        // topicsResponse. The first stored answer becomes the correct answer.
        int size = mAdapter.getCount();
        totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        CommitCustomizingStudyResultRequest request = new CommitCustomizingStudyResultRequest();
        request.setTrainContentCode(Constans.trainContentCode);
        request.setTrainType(trainType);
        request.setTotalTimes(totlaTimes);
        List<CommitCustomizingStudyResultRequest.QuesAnswers> quesAnswersList = new ArrayList<>();
        CommitCustomizingStudyResultRequest.QuesAnswers quesAnswers;
        BaseFragment fragment;
        for (int i = 0; i < size; i++) {
            quesAnswers = new CommitCustomizingStudyResultRequest.QuesAnswers();
            fragment = (BaseFragment) mAdapter.getItem(i);
            quesAnswers.setStuAnswer(fragment.topicInfo.getUserAnser());
            quesAnswers.setQuesCode(fragment.topicsResponse.getQuesCode());
            quesAnswers.setQuesTypeCode(fragment.topicsResponse.getQuesTypeCode());
            quesAnswers.setVocabulary(fragment.topicsResponse.getRefWord());
            quesAnswers.setVocabCode(fragment.topicsResponse.getRefWordCode());
            // SparseIntArray.get returns 0 for pages with no recorded tick, and zero is sent as 1
            // second, so each useTime is at least 1.
            quesAnswers.setUseTime(topciSpendTime.get(i) == 0 ? 1 : topciSpendTime.get(i));
            quesAnswers.setQuesAnswer(fragment.topicInfo.getAnswers().first());
            quesAnswersList.add(quesAnswers);
        }
        request.setQuesAnswers(quesAnswersList);
        mPresenter.commitResult(request);
    }

    /**
     * 做下一题
     *
     * @param nextTopicEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.NextTopicEven nextTopicEven) {
        int currentItem = evaluationTopicsViewPage.getCurrentItem();
        // On the last page nothing moves; completing there is left to CommitResultEven. Otherwise
        // the countdown is hidden and pause disabled until the next page's audio-over event.
        if (currentItem + 1 < mAdapter.getCount()) {
            evaluationTimeCountdown.setVisibility(View.INVISIBLE);
            evaluationTopicsPaus.setEnabled(false);
            evaluationTopicsViewPage.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * 子Fragment已开始做题，倒计时相关跟新
     *
     * @param doTopicStarEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.DoTopicStarEven doTopicStarEven) {
        // Once the user starts answering, the countdown stops and done suppresses the timeout
        // path.
        evaluationTimeCountdown.stop();
        done = true;
        beginCountdown = false;
    }

    /**
     * 子Fragment当前题目的语音播完了才开始计时
     *
     * @param topicVoicePlayOverEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void beginCountdown(EvenBusEven.TopicVoicePlayOverEvent topicVoicePlayOverEvent) {
        // Pause becomes available only when the prompt audio ends. The countdown restarts only if
        // the page armed it. If the pause dialog is already open, it is stopped straight away so
        // time does not run during the pause.
        evaluationTopicsPaus.setEnabled(true);
        if (beginCountdown) {
            beginCountdown = false;
            evaluationTimeCountdown.setTimeMillis(maxTime);
            evaluationTimeCountdown.setVisibility(View.VISIBLE);
            evaluationTimeCountdown.reStart();
            if (null != pausDialog && pausDialog.isShowing()) {
                evaluationTimeCountdown.stop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.TopicDoStatusEven topicDoStatusEven) {
        // Any status marks the page done; sound 2 plays for every status except 2.
        done = true;
        if (topicDoStatusEven.getDoStatus() != 2) {
            AnimUtils.playSound(2);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is consumed. With no pages it leaves; while pause is disabled (before
        // the prompt audio ends) it is ignored; otherwise time is added and the pause dialog
        // shown.
        if (mAdapter == null) {
            doNotShowDialog = true;
            goBackByQuick();
            return true;
        }
        if (!evaluationTopicsPaus.isEnabled()) {
            return true;
        }
        addTimeBeforePause();
        showPausDialog();
        return true;
    }

    private void showPausDialog() {
        // The dialog is created once and not cancelable, so only its buttons close it through
        // onPausDialogClick.
        if (null == pausDialog) {
            pausDialog = new PausDialog(this);
            pausDialog.setStudyOrReviewMoudle(true);
            pausDialog.setPausDialogOnClick(this);
            pausDialog.setCancelable(false);
        }
        if (!pausDialog.isShowing()) {
            pausDialog.show();
        }
        // Stops the countdown, sets the global pause flag and tells the fragments to stop, even
        // when the dialog was already showing.
        evaluationTimeCountdown.stop();
        Constans.userClickPause = true;
        EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the app mid-session pauses it unless the activity is already exiting or showing
        // another dialog.
        if (!doNotShowDialog) {
            addTimeBeforePause();
            showPausDialog();
        }
    }

    private void addTimeBeforePause() {
        // Skips adding time while the pause dialog is open, because that span was already counted
        // when it opened.
        if (null == pausDialog || !pausDialog.isShowing()) {
            totlaTimes = (int) ((System.currentTimeMillis() - currentTimes) / 1000L) + totlaTimes;
        }
    }

    private void saveTopic(Realm realm) {


    }

    @Override
    public void downloadTopicVoic(boolean result, String msg, final List<TopicsResponse> topicsResponsesList, final List<String> audioUrl) {
        // On success, topics reach getTopicList. On failure the lists are kept for retry; the
        // dialog is shown only while isActive is true, and otherwise the message appears as a
        // toast.
        if (result) {
            getTopicList(topicsResponsesList);
        } else {
            retryTopicsList = topicsResponsesList;
            retryAudioUrl = audioUrl;
            if (null == downLaodErrorDoalog) {
                // Built once; retry downloads the lists from the latest failure, while the
                // message is updated on every failure.
                downLaodErrorDoalog = new MessageButtonDialog(this, MyApplication.getStringByResId(R.string.message_dialog_promt), msg, "重新下载", "退出", false, new MessageButtonDialog.MyDialogOnClick() {
                    @Override
                    public void btnOk(Dialog dialog) {
                        mPresenter.downLoadAudio(retryAudioUrl, retryTopicsList);
                    }

                    @Override
                    public void btnNo(Dialog dialog) {
                        goBackByQuick();
                    }
                });
                downLaodErrorDoalog.setCanceledOnTouchOutside(false);
                downLaodErrorDoalog.setCanceledOnBack(false);
            } else {
                downLaodErrorDoalog.setMessage(msg);
            }
            if (!downLaodErrorDoalog.isShowing() && isActive) {
                downLaodErrorDoalog.show();
            } else if (!downLaodErrorDoalog.isShowing()) {
                ToastUtil.showToastShort(msg);
            }
        }
    }
}
