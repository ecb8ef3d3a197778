/*
 * Runs a timed, level-by-level evaluation quiz. Topics come either from a JSON list passed in the
 * launch bundle or from the presenter, and each one is shown as a page in a non-swipeable pager.
 * EventBus events and a countdown listener move the user from page to page. When the countdown
 * runs out on the last page, or the user exits through the pause dialog, it sends the total time
 * and the number of correct answers to the presenter. The commit reply either opens the result
 * screen or shows the tips dialog again for the next level, and that dialog reloads topics through
 * tipsDialogClick.
 */
package com.alrinor.vipyoungstu.ui.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.google.gson.reflect.TypeToken;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultRequest;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.EvaluationTopicResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.evaluation.result.EvaluationResultActivity;
import com.alrinor.vipyoungstu.ui.topics.button.ButtonTopicFragment;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.ui.CountDownProgressbar;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.EvaluationTipsDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.PausDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluationActivity extends BaseActivity implements EvaluationConstract.View, EvaluationTipsDialog.TipsClickListen, CountDownProgressbar.OnCountdownProgressListener, ViewPager.OnPageChangeListener, PausDialog.PausDialogOnClick {


    private EvaluationPresenter mPresenter;
    @BindView(R.id.evaluation_time_countdown)
    CountDownProgressbar evaluationTimeCountdown;

    @BindView(R.id.evaluation_topics_paus)
    ImageView evaluationTopicsPaus;
    @BindView(R.id.evaluation_topics_number_progress)
    ProgressBar evaluationTopicsNumberProgress;
    @BindView(R.id.evaluation_topics_number)
    TextView evaluationTopicsNumber;
    @BindView(R.id.evaluation_topics_title)
    RelativeLayout evaluationTopicsTitle;
    @BindView(R.id.evaluation_topics_view_page)
    CustomViewPager evaluationTopicsViewPage;
    /**
     * Countdown length given to setTimeMillis for every topic; onProgress also uses it to turn a
     * percentage into time spent.
     */
    private int maxTime = 5;


    /**
     * Set when a page is selected or a timed topic list is loaded, and consumed by the
     * TopicVoicePlayOverEvent handler so that each page starts its countdown at most once.
     */
    private boolean beginCountdown;
    /**
     * When true, a countdown that reaches zero submits the result instead of moving to the next
     * page; onPageSelected and resuming from the pause dialog clear it.
     */
    private boolean done;
    private int topicSize;
    private EvaluationAdapter mAdapter;
    private EvaluationTipsDialog tipsDialog;
    /**
     * Stops onPause from opening the pause dialog while the activity is leaving on purpose.
     */
    private boolean doNotShowDialog;
    private MessageButtonDialog commitErrorDialog;
    /**
     * Time spent per topic, keyed by zero-based page index; missing keys read as 0.
     */
    private SparseIntArray topciSpendTime;
    private PausDialog pausDialog;
    private boolean activeFinish;
    /**
     * Level number sent with each commit as "Level N", then incremented, so the first commit
     * reports "Level 3".
     */
    private int groupName = 3;
    private List<TopicsResponse> userInfoTestTopic;
    private String courseCode;
    private boolean isVoiceTopic;


    @Override
    protected void onClickTitleBack() {

    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Requests light status bar and full-screen layout flags, which only exist from API 23
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*浅色状态栏 + 布局延伸到状态栏*/
            getWindow().getDecorView().
                    setSystemUiVisibility(0x00002400);
        }

        ButterKnife.bind(this);

        // Must be registered before topics load, because the topic fragments drive page changes
        // and commits through EventBus events.
        EventBus.getDefault().register(this);

        // The presenter constructor calls setPresenter, and start calls initView, so the views
        // must already be bound at this point.
        mPresenter = new EvaluationPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        if (pausDialog != null && pausDialog.isShowing())
            pausDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_evaluation;
    }

    @Override
    public void initView() {
        // Listener id 1 is the id later passed to onProgress.
        evaluationTimeCountdown.setCountdownProgressListener(1, this);
        AnimUtils.init();
        tipsDialog = new EvaluationTipsDialog();
        tipsDialog.setTipsClickListen(this);

        // When the bundle holds a topic list, it is parsed here and reused by tipsDialogClick, so
        // no network fetch happens and courseCode comes from Constans.trainContentCode.
        if (getBundle() != null) {
            tipsDialog.setArguments(getBundle());

            String listData = getBundle().getString(Constans.KEY_LIST_DATA, "");

            if (!TextUtils.isEmpty(listData)) {

                userInfoTestTopic = GsonUtil.toClass(listData, new TypeToken<List<TopicsResponse>>() {
                }.getType());

                courseCode = Constans.trainContentCode;
            }


        }
        // Nothing loads until the user dismisses this dialog; see tipsDialogClick.
        tipsDialog.show(getSupportFragmentManager(), "EvaluationTips");
    }

    @Override
    public void setPresenter(EvaluationConstract.Presenter presenter) {

        mPresenter = (EvaluationPresenter) presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void beginCountdown(EvenBusEven.TopicVoicePlayOverEvent even) {

        evaluationTopicsPaus.setEnabled(true);
        if (beginCountdown) {
            beginCountdown = false;

            evaluationTimeCountdown.setTimeMillis(maxTime);
            evaluationTimeCountdown.setVisibility(View.VISIBLE);
            evaluationTimeCountdown.reStart();
            if (pausDialog != null && pausDialog.isShowing())
                evaluationTimeCountdown.stop();
        }

    }

    @Override
    public void getTopicList(EvaluationTopicResponse bean, String failMsg) {
        // A null bean means the request failed; the non-cancelable dialog either retries the fetch
        // or leaves the screen.
        if (bean == null) {

            MessageButtonDialog promptDialog
                    = new MessageButtonDialog(EvaluationActivity.this,
                    getStringByResId(R.string.message_dialog_promt),
                    failMsg,
                    "重新获取",
                    "退出测评",
                    false,
                    new MessageButtonDialog.MyDialogOnClick() {
                        @Override
                        public void btnOk(Dialog dialog) {
                            mPresenter.getTopicList();

                        }

                        @Override
                        public void btnNo(Dialog dialog) {

                            goBackByQuick();

                        }

                    });
            promptDialog.setCancelable(false);
            promptDialog.show();
            return;


        }
        List<TopicsResponse> quesList = bean.getQuesList();


        courseCode = bean.getCourseCode();

        setTopics(quesList);

    }

    /**
     * Resets per-level state before building pages. The pause button stays disabled until the
     * first TopicVoicePlayOverEvent arrives.
     */
    private void setTopics(List<TopicsResponse> quesList) {
        if (quesList == null) {
            ToastUtil.showToastShort("暂无题目");
            return;
        }


        evaluationTopicsPaus.setEnabled(false);

        evaluationTopicsPaus.setImageResource(R.mipmap.icon_topic_paus);
        evaluationTopicsViewPage.setScanScroll(false);
        topicSize = quesList.size();

        topciSpendTime = new SparseIntArray();
        evaluationTopicsNumberProgress.setMax(topicSize);
        /*设置进度(初始为第一页)*/
        evaluationTopicsNumberProgress.setProgress(1);
        evaluationTopicsNumber.setText("1/" + topicSize);
        setTopicData(quesList);
        // The countdown is armed only if the first topic's submit type is not 8. An empty list
        // also takes the else branch and is treated as a voice topic, so resuming from the pause
        // dialog will not restart the timer.
        if (quesList.size() > 0 && quesList.get(0).getSubmitType() != 8) {
            beginCountdown = true;

        } else {
            isVoiceTopic = true;
            beginCountdown = false;

        }


    }

    /**
     * Turns each topic into a page fragment; only submit types 1, 2 and 3 are supported.
     */
    private void setTopicData(List<TopicsResponse> quesList) {
        List<Fragment> fragments = new ArrayList<>();
        int max = quesList.size();
        int index = 0;
        for (TopicsResponse topic : quesList) {
            // Computed before index is incremented, so with 3 topics only the third gets endTopic
            // true, and the fragment receives the 1-based position 3.
            boolean endTopic = (index == max - 1);
            index = index + 1;
            switch (topic.getSubmitType()) {
                case 1:
                case 2:
                case 3:
                    ButtonTopicFragment buttonTopicFragment = new ButtonTopicFragment();
                    buttonTopicFragment.canDoAgain = false;
                    buttonTopicFragment.isEvalustionMoudle = true;

                    Bundle bundle = new Bundle();
                    bundle.putString(Constans.KEY_DATA, topic.toString());
                    bundle.putBoolean(Constans.KEY_STATUS, endTopic);
                    bundle.putInt(Constans.KEY_DATA_2, index);
                    buttonTopicFragment.setArguments(bundle);
                    fragments.add(buttonTopicFragment);

                    break;


                default:
                    break;
            }
        }

        // One unsupported type rejects the whole list: no adapter is set, so mAdapter keeps its
        // previous value (null on the first load).
        if (fragments.size() != max) {
            ToastUtil.showToastShort("出现不存在题型");
            return;
        }

        // An empty list leaves the pager without an adapter.
        if (fragments.size() > 0) {
            mAdapter = new EvaluationAdapter(getSupportFragmentManager(), fragments);
            evaluationTopicsViewPage.setAdapter(mAdapter);
            evaluationTopicsViewPage.addOnPageChangeListener(this);
        }

    }


    @Override
    public void commitResult(boolean sucess, CommitEvaluationResultRequest bean, CommitEvaluationResultResponse respon, String netMessage) {

        if (sucess) {
            // A finished evaluation replaces this screen with the result page. doNotShowDialog
            // keeps the onPause that follows from opening the pause dialog.
            if (respon.isFinish()) {

                doNotShowDialog = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constans.KEY_DATA, respon);
                redirectActivity(EvaluationResultActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
                finish();
            } else {
                doNotShowDialog = false;
                Bundle bundle = new Bundle();
                // groupName was already incremented when the request was built, so the title names
                // the next level.
                bundle.putString(Constans.Key_Title_Name, "Level " + groupName);

                tipsDialog.setArguments(bundle);
                tipsDialog.show(getSupportFragmentManager(), "EvaluationTips");
            }


        } else {
            // Built again for each failure unless the previous one is still showing.
            if (commitErrorDialog == null || !commitErrorDialog.isShowing()) {

                commitErrorDialog = new MessageButtonDialog(EvaluationActivity.this,
                        getStringByResId(R.string.message_dialog_promt),
                        netMessage,
                        "重新提交",
                        "放弃提交",
                        false,
                        new MessageButtonDialog.MyDialogOnClick() {
                            @Override
                            public void btnOk(Dialog dialog) {
                                // Retries with the request captured when this dialog was built.
                                mPresenter.commitResult(bean);

                            }

                            @Override
                            public void btnNo(Dialog dialog) {
                                finish();
                            }

                        });
                commitErrorDialog.setCancelable(false);
            }
            // Showing a dialog while the activity is not active could fail, so the dialog is only
            // shown when isActive is true.
            if (isActive)
                commitErrorDialog.show();
        }

    }

    @Override
    public void tipsDialogClick(int witch) {
        // A bundle-supplied list is reused for every level; otherwise each level triggers a new
        // fetch, which answers through getTopicList.
        if (userInfoTestTopic != null) {
            setTopics(userInfoTestTopic);
        } else
            mPresenter.getTopicList();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Also runs when setCurrentItem is called in code. It arms the countdown for the next
     * TopicVoicePlayOverEvent and updates the 1-based counter, for example page index 2 of 5 shows
     * "3/5".
     */
    @Override
    public void onPageSelected(int i) {
        evaluationTimeCountdown.setVisibility(View.INVISIBLE);
        done = false;
        beginCountdown = true;
        evaluationTopicsNumberProgress.setProgress(i + 1);
        evaluationTopicsNumber.setText((i + 1) + "/" + topicSize);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * recordSecond is the time used. At progress 0 the full maxTime is stored. With maxTime 5 and
     * progress 40, recordSecond = round(5 - 2.0) = 3.
     */
    @Override
    public void onProgress(int id, int progress) {

        int recordSecond = Math.round(maxTime - ((float) maxTime * progress / 100));


        // Records elapsed time on every tick, so the slot for the current page always holds the
        // most recent value.
        if (progress > 0) {
            if (topciSpendTime == null)
                topciSpendTime = new SparseIntArray(mAdapter.getCount());

            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), recordSecond);
        } else {

            topciSpendTime.put(evaluationTopicsViewPage.getCurrentItem(), maxTime);

            // When time runs out, the activity moves to the next page unless this is the last page
            // or done is set, for example while the pause dialog is open; in either of those cases
            // it submits.
            if (evaluationTopicsViewPage.getCurrentItem() + 1 < mAdapter.getCount() && !done) {

                evaluationTimeCountdown.setVisibility(View.INVISIBLE);
                evaluationTopicsPaus.setEnabled(false);
                evaluationTopicsViewPage.setCurrentItem(evaluationTopicsViewPage.getCurrentItem() + 1);

            } else
                onMessageEvent(new EvenBusEven.CommitResultEven());

        }

    }


    @Override
    public void onPausDialogClick(int id) {
        // Exiting submits whatever has been answered so far and flags the request as an active
        // finish.
        if (id == R.id.paus_dialog_exit) {
            doNotShowDialog = true;
            activeFinish = true;
            onMessageEvent(new EvenBusEven.CommitResultEven());
        } else {
            // Voice topics are not restarted here; they wait for TopicVoicePlayOverEvent.
            if (!isVoiceTopic)
                evaluationTimeCountdown.start();

            done = false;

        }
    }


    @OnClick(R.id.evaluation_topics_paus)
    public void onViewClicked() {


        if (ClickTooQucik.isFastClick()) {
            return;
        }
        // With no topics loaded there is nothing to pause, so the button leaves the screen.
        if (mAdapter == null) {
            doNotShowDialog = true;
            goBackByQuick();
        } else {
            showPausDialog();
            done = true;
        }
    }

    /**
     * Reached from a topic fragment's event, from countdown expiry or from the pause dialog's
     * exit. It builds one commit request for the current level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenBusEven.CommitResultEven event) {
        evaluationTimeCountdown.setVisibility(View.INVISIBLE);
        /*停止倒计时*/
        evaluationTimeCountdown.stop();

        // Assumes an adapter exists, which holds only after setTopicData has accepted a list.
        int max = mAdapter.getCount();


        CommitEvaluationResultRequest request = new CommitEvaluationResultRequest();

        request.setCourseCode(courseCode);
        request.setGroupName("Level " + groupName);

        // Incremented on every commit, including ones that later fail; a retry resends the old
        // request, so it does not increment the level again.
        groupName++;
        request.setActiveFinish(activeFinish);
        // Launch bundle type 1 sends request type 2; any other value, or no value, sends 1.
        if (getBundle().getInt(Constans.KEY_TYPE, 0) == 1)
            request.setReqType(2);
        else

            request.setReqType(1);
        int userTotaiSpendTime = 0;

        int correctNumber = 0;
        ResultPageBundleRequest.QuestionParams params;
        BaseFragment baseFragment;
        int spendTime;
        for (int i = 0; i < max; i++) {
            params = new ResultPageBundleRequest.QuestionParams();
            baseFragment = (BaseFragment) mAdapter.getItem(i);
            // Unrecorded topics count as 1, so times {0:3, 2:5} over 3 topics total 3 + 1 + 5 = 9.
            spendTime = topciSpendTime.get(i) == 0 ? 1 : topciSpendTime.get(i);

            userTotaiSpendTime += spendTime;
            // Correctness is read from the fragment's isCorrect field; only the value 1 counts.
            if (baseFragment.isCorrect == 1)
                correctNumber += 1;

        }

        request.setUseTimes(userTotaiSpendTime);
        request.setCorrectNum(correctNumber);
        request.setQuesNum(mAdapter.getCount());

        mPresenter.commitResult(request);


    }


    /**
     * Advances to the next page when a topic fragment asks for it, and does nothing on the last
     * page. The onPageSelected call triggered by setCurrentItem re-arms the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(EvenBusEven.NextTopicEven recordSouce) {
        if (evaluationTopicsViewPage.getCurrentItem() + 1 < mAdapter.getCount()) {

            done = true;
            evaluationTimeCountdown.setVisibility(View.INVISIBLE);

            evaluationTopicsPaus.setEnabled(false);
            evaluationTopicsViewPage.setCurrentItem(evaluationTopicsViewPage.getCurrentItem() + 1);
        }
    }

    /**
     * A topic that the user has started cancels any pending countdown start and stops the running
     * timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(EvenBusEven.DoTopicStarEven even) {

        beginCountdown = false;
        evaluationTimeCountdown.stop();
    }

    /**
     * Returns true for every key, so back never closes the screen directly. With topics loaded,
     * the pause dialog opens only while the pause button is enabled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (mAdapter == null) {
            doNotShowDialog = true;
            goBackByQuick();
        } else {

            if (evaluationTopicsPaus.isEnabled()) {

                showPausDialog();
                done = true;
            }
        }
        return true;
    }


    /**
     * The dialog is built once and reused. Each call stops the countdown, even if the dialog is
     * already showing.
     */
    private void showPausDialog() {
        if (pausDialog == null) {
            pausDialog = new PausDialog(this);
            pausDialog.setMessage(new TxtSpannableUtil("要结束测评吗？")
                    .setSpanColor(R.color.black_66, 0, "要结束测评吗？".length())
                    .setSpanSize(18, 0, "要结束测评吗？".length())
                    .bulid());
            pausDialog.setEvalustionMoudle(true);
            pausDialog.setPausDialogOnClick(this);
            pausDialog.setCancelable(false);
        }
        if (!pausDialog.isShowing())
            pausDialog.show();
        evaluationTimeCountdown.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the app pauses the countdown behind the dialog unless a planned exit set
        // doNotShowDialog or no topics are loaded.
        if (!doNotShowDialog && mAdapter != null) {
            showPausDialog();
        }
    }
}
