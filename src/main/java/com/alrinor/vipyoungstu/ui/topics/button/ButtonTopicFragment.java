/*
 * Shows one single-choice question page. initView parses the question JSON from the arguments,
 * fills the prompt header and lists the options in a RecyclerView through ButtonTopicAdapter,
 * whose clicks come back to itemWordClick. The prompt audio plays through EaseChatVoicePresenter a
 * second after the page is visible; for some type codes the option list stays invisible until that
 * audio ends. A click is graded into isCorrect and the adapter marks the right or wrong row. Rx
 * timers then post a next-topic or commit-result event on EventBus, which also delivers pause,
 * resume and timeout events while the page is shown.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.topic.SubOptionJson;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.constans.TopicModuleType;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.TopicMatchUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is both the presenter contract's view and the adapter's click listener. Setting the
 * adapter listener to null locks the options after an answer, and setting it back to this unlocks
 * them.
 */
public class ButtonTopicFragment extends BaseFragment implements ButtonTopicConstract.View, ButtonTopicAdapter.ButtonTopicAdapterListen {

    /**
     * Holds the binding made in onMyCreateView. onDestroyView releases it, which nulls the three
     * view fields below, so callbacks that outlive the view check them for null.
     */
    Unbinder unbinder;
    @BindView(R.id.topic_button_top_word_txt)
    TextView topicButtonTopWordTxt;
    @BindView(R.id.topic_button_top_image)
    ImageView topicButtonTopImage;
    @BindView(R.id.topic_button_rv)
    RecyclerView topicButtonRv;

    /**
     * Assigned only in setPresenter. onMyCreateView calls start() right after constructing the
     * presenter and never keeps the new object, so the field is non-null there only if
     * setPresenter has run by then.
     */
    private ButtonTopicPresenter mPresenter;
    private ButtonTopicAdapter mAdapter;
    private EaseChatVoicePresenter easeChatVoicePresenter;
    /**
     * Index of this page among the topics, read from the arguments. Next-topic events carry
     * topicPosition + 1.
     */
    public int topicPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_button;
    }

    @Override
    protected void onMyCreateView(View rootView, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        new ButtonTopicPresenter(this);
        mPresenter.start();
    }

    /**
     * Stored by setUserVisibleHint, which can run before initView. initView reads it to start
     * EventBus and the delayed audio when the page was already shown before its data loaded.
     */
    private boolean isVisibleToUser;

    @Override
    public void initView() {
        // The arguments hold the question JSON under KEY_DATA, the last-topic flag under
        // KEY_STATUS and the page index under KEY_DATA_2. If parsing fails or there is no
        // sub-question, the method returns early and topicInfo stays null, which also keeps
        // setUserVisibleHint from acting.
        topicsResponse = GsonUtil.toClass(getArguments().getString(Constans.KEY_DATA), TopicsResponse.class);

        if (topicsResponse == null || topicsResponse.getSubQues() == null || topicsResponse.getSubQues().size() < 1)
            return;
        isLastTopic = getArguments().getBoolean(Constans.KEY_STATUS);
        topicPosition = getArguments().getInt(Constans.KEY_DATA_2);
        // Only the first sub-question is shown.
        topicInfo = topicsResponse.getSubQues().get(0);

        // For these type codes the word, translation, image and audio are copied from the
        // vocabulary object into the sub-question fields that the rest of the class reads, each as
        // a one-element list. The option list is hidden so that it appears only when the audio
        // finishes, in onVoiceCompletion.
        if ("10000100".equals(topicsResponse.getQuesTypeCode()) || ("10000200".equals(topicsResponse.getQuesTypeCode())
                && topicInfo.getVocabulary() != null
        )) {
            topicInfo.setSubContent(topicInfo.getVocabulary().getWord());
            topicInfo.setTranslation(topicInfo.getVocabulary().getTranslation());
            RealmList<String> image = new RealmList<>();
            image.add((topicInfo.getVocabulary().getImgPath()));
            topicInfo.setSubImgContent(image);
            RealmList<String> audio = new RealmList<>();
            audio.add(topicInfo.getVocabulary().getAudioUrl());
            topicInfo.setSubAudioContent(audio);
            topicButtonRv.setVisibility(View.INVISIBLE);
        } else if ("10000700".equals(topicsResponse.getQuesTypeCode())) {
            topicButtonRv.setVisibility(View.INVISIBLE);
        }

        // switchUI reads topicInfo and the copied fields, so it must run after the copy.
        switchUI();

        easeChatVoicePresenter = new EaseChatVoicePresenter(context);

        topicButtonRv.setLayoutManager(new LinearLayoutManager(context));

        // the adapter is told whether the longest option exceeds 42 UTF-8 bytes
        boolean optiionLongitude = false;
        String longWord = "";
        int lent_word = 0;
        // Picks the option with the most characters, and the strict < keeps the first of equal
        // lengths. Its UTF-8 size sets the flag. Options "cat" and "elephant" give "elephant", 8
        // bytes, so false. A 15-character Chinese option takes 45 bytes and gives true. With no
        // options the empty string gives false.
        for (SubOptionJson optionJson : topicInfo.getOptions()) {
            if (lent_word < optionJson.getOption().length()) {
                lent_word = optionJson.getOption().length();
                longWord = optionJson.getOption();
            }
        }
        try {
            // Java guarantees UTF-8 support, so the catch is not expected to run. If it did, the
            // flag would stay false.
            optiionLongitude = longWord.getBytes("UTF-8").length > 42;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mAdapter = new ButtonTopicAdapter(topicInfo.getOptions(), this, optiionLongitude);
        topicButtonRv.setAdapter(mAdapter);
        // Covers a page that was already visible when its data loaded, since setUserVisibleHint
        // skipped registration while topicInfo was null. The first playback waits one second.
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
            Observable.timer(
                    1000,
                    TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            playVoice();
                        }
                    });
        }
    }

    /**
     * Sets up the prompt header. For type codes in Topic_has_voice, the audio icon is shown and
     * tagged with two animation resources. Two codes get a large icon, e.g. a width of 1080 gives
     * 230 px, and hide the text. The others get a small icon, 1080 giving 143 px. Text size
     * follows the prompt length: under 16 chars gives 34, under 27 chars gives 26, and anything
     * longer keeps the layout's size. A 20-char prompt therefore gets 26. Prompts containing "###"
     * are rendered through TopicMatchUtil with pattern2.
     */
    private void switchUI() {
        if (TopicModuleType.Topic_has_voice.contains(topicsResponse.getQuesTypeCode())) {
            topicButtonTopImage.setVisibility(View.VISIBLE);
            topicButtonTopImage.setTag(R.id.tag_id1, R.mipmap.voice_play_anima_gray_white);
            topicButtonTopImage.setTag(R.id.tag_id2, R.drawable.voice_play_anima_yellow);
            if ("10000700".equals(topicsResponse.getQuesTypeCode()) || "10000200".equals(topicsResponse.getQuesTypeCode())) {
                int imageSize = (int) (Constans.Screen_Width * 0.213);
                topicButtonTopImage.getLayoutParams().width = imageSize;
                topicButtonTopImage.getLayoutParams().height = imageSize;
                topicButtonTopWordTxt.setVisibility(View.GONE);
                // While the text is hidden, an empty prompt falls back to the sentence, so
                // showAnswer has text to reveal for 10000200.
                if (TextUtils.isEmpty(topicInfo.getSubContent()))
                    topicInfo.setSubContent(topicInfo.getSentence());
            } else {
                int imageSize = (int) (Constans.Screen_Width * 0.133);
                topicButtonTopImage.getLayoutParams().width = imageSize;
                topicButtonTopImage.getLayoutParams().height = imageSize;
            }
        }

        if (topicInfo.getSubContent() != null && topicInfo.getSubContent().length() < 16) {
            topicButtonTopWordTxt.setTextSize(34);
            topicButtonTopWordTxt.setGravity(Gravity.CENTER);
        } else if (topicInfo.getSubContent() != null && topicInfo.getSubContent().length() < 27) {
            topicButtonTopWordTxt.setTextSize(26);
            topicButtonTopWordTxt.setGravity(Gravity.CENTER);
        }

        if (topicInfo.getSubContent() != null && topicInfo.getSubContent().contains("###"))
            topicButtonTopWordTxt.setText(TopicMatchUtil.stingToUnderline(topicInfo.getSubContent(), TopicMatchUtil.pattern2).bulid());
        else
            topicButtonTopWordTxt.setText(topicInfo.getSubContent());
    }

    @Override
    public void setPresenter(ButtonTopicConstract.Presenter presenter) {
        mPresenter = (ButtonTopicPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return isPrepared;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, and the null checks in playVoice and in the wrong-answer
        // timer rely on that. The unregister is guarded because the page may never have
        // registered.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * True while a stop event is in force. It keeps the end of playback from revealing the option
     * list during a pause.
     */
    private boolean clickPaus;

    /**
     * A start event replays the prompt audio. A stop event stops audio only if it is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paus(EvenBusEven.StopOrStarDoTopicEven even) {
        clickPaus = !even.isStar();
        if (even.isStar()) {
            playVoice();
        } else if (easeChatVoicePresenter != null && isPlay)
            easeChatVoicePresenter.onDetachedFromWindow();
    }

    /**
     * Uses POSTING because EventBus allows cancelEventDelivery only from a POSTING subscriber, and
     * cancelling keeps the event from subscribers further down the delivery order. The page then
     * unregisters, locks the options, scores the topic as wrong (2) and reveals the right row.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void timeOutShowRight(EvenBusEven.CustomzingButtonTopicTimeOutEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        EventBus.getDefault().unregister(this);
        mAdapter.setAdapterListen(null);
        isCorrect = 2;
        showAnswer();
    }

    /**
     * Grades one option click. It first posts DoTopicStarEven, stops any playing audio and locks
     * the list. isCorrect becomes 1 for right and 2 for wrong. In the normal mode it becomes 3 for
     * right after a failed try. In evaluation or custom study mode a right answer moves on after 1
     * s; in the normal mode nextTip schedules the move.
     */
    @Override
    public void itemWordClick(SubOptionJson subOptionJson, int position) {
        EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
        if (easeChatVoicePresenter != null && isPlay)
            easeChatVoicePresenter.onDetachedFromWindow();
        mAdapter.setAdapterListen(null);
        if (isEvalustionMoudle || isCustomizingStudyMoudle)//自定义学习、评测练习以选项值作为答案
            topicInfo.setUserAnser(subOptionJson.getValue());
        else
            topicInfo.setUserAnser(subOptionJson.getOption());
        // Answers hold option values, so correctness is checked by value in every mode. Outside
        // evaluation and custom study, the answer list is then replaced with the option's display
        // text, matching the text stored as the user answer.
        if (topicInfo.getAnswers().contains(subOptionJson.getValue())) {
            if (!isEvalustionMoudle && !isCustomizingStudyMoudle) {
                RealmList<String> strings = new RealmList<>();
                strings.add(subOptionJson.getOption());
                topicInfo.setAnswers(strings);
            }
            if (isEvalustionMoudle || isCustomizingStudyMoudle) {
                isCorrect = 1;
                topicInfo.setIsCorrect(isCorrect);
                // Custom study reports the result here because evaluationNextTopic does not call
                // checkTopicRight.
                if (isCustomizingStudyMoudle)
                    checkTopicRight(isCorrect, true);
                evaluationNextTopic(position);
            } else {
                // canDoAgain is cleared after a wrong try (see below), so a right second try
                // scores 3 instead of 1.
                if (canDoAgain)
                    isCorrect = 1;
                else
                    isCorrect = 3;
                mAdapter.setRightPosition(position);
                mAdapter.notifyDataSetChanged();
                topicInfo.setIsCorrect(isCorrect);
                nextTip();
            }
        } else {
            isCorrect = 2;
            // First wrong try: the row is marked for 1.5 s and the prompt replays. The listener is
            // restored only when the mark clears, so no new click is taken during the wait.
            if (canDoAgain) {
                mAdapter.setWrongPosition(position);
                mAdapter.notifyDataSetChanged();
                // Uses up the retry, so the next wrong click takes the branch below.
                canDoAgain = false;
                ToastUtil.showToastShort("再试一次吧");
                playVoice();
                Observable.timer(1500,
                        TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Long aLong) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                mAdapter.setWrongPosition(-1);
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setAdapterListen(ButtonTopicFragment.this);
                            }
                        });
            } else {
                // No retry left. Evaluation mode moves on through evaluationNextTopic. Other modes
                // mark the clicked row wrong and reveal the right row after 1.5 s.
                topicInfo.setIsCorrect(isCorrect);
                if (isEvalustionMoudle)
                    evaluationNextTopic(position);
                else {
                    mAdapter.setWrongPosition(position);
                    mAdapter.notifyDataSetChanged();
                    Observable.timer(
                            1500,
                            TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Long aLong) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // The views are unbound when the page was left during the wait.
                                    if (topicButtonRv != null)
                                        showAnswer();
                                }
                            });
                }
            }
        }
    }

    /**
     * Finds the right row by counting options until one's value equals the first answer: values A,
     * B, C with answer B give index 1. Outside evaluation and custom study, the answer list is
     * rewritten to that option's text. The list scrolls to and highlights the row, 10000200 shows
     * its hidden prompt text, and nextTip reports the result and schedules the next page.
     */
    private void showAnswer() {
        String realAnswer = topicInfo.getAnswers().get(0);
        int rightIndex = 0;
        if (isEvalustionMoudle || isCustomizingStudyMoudle) {
            for (SubOptionJson optionJson : topicInfo.getOptions()) {
                if (!optionJson.getValue().equals(realAnswer)) {
                    rightIndex++;
                } else
                    break;
            }
        } else {
            for (SubOptionJson optionJson : topicInfo.getOptions()) {
                if (!optionJson.getValue().equals(realAnswer)) {
                    rightIndex++;
                } else {
                    RealmList<String> strings = new RealmList<>();
                    strings.add(optionJson.getOption());
                    topicInfo.setAnswers(strings);
                    break;
                }
            }
        }
        topicButtonRv.smoothScrollToPosition(rightIndex);
        mAdapter.setRightPosition(rightIndex);
        mAdapter.notifyDataSetChanged();
        if ("10000200".equals(topicsResponse.getQuesTypeCode())) {
            topicButtonTopWordTxt.setVisibility(View.VISIBLE);
        }
        nextTip();
    }

    /**
     * Highlights the given row. After 1 s on the main thread it stops any playing audio, then
     * posts the next-topic event for topicPosition + 1, or the commit-result event on the last
     * topic.
     */
    private void evaluationNextTopic(int position) {
        mAdapter.setRightPosition(position);
        mAdapter.notifyDataSetChanged();
        Observable.timer(
                1000,
                TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (easeChatVoicePresenter != null && isPlay) {
                            easeChatVoicePresenter.onDetachedFromWindow();
                        }
                        if (!isLastTopic)
                            EventBus.getDefault().post(new EvenBusEven.NextTopicEven(topicPosition + 1));
                        else
                            EventBus.getDefault().post(new EvenBusEven.CommitResultEven());
                    }
                });
    }

    /**
     * Reports the result through checkTopicRight, then picks the wait before moving on. The
     * default is 2500 ms. In custom study the prompt replays for voice types and the wait is 3000
     * ms, or 10000 ms for the four listed codes.
     */
    private void nextTip() {
        checkTopicRight(isCorrect, TopicModuleType.Topic_has_voice.contains(topicsResponse.getQuesTypeCode()));
        int time = 2500;
        if (isCustomizingStudyMoudle) {
            if (TopicModuleType.Topic_has_voice.contains(topicsResponse.getQuesTypeCode()))
                playVoice();
            time = 3000;
            if (
                    "10000110".equals(topicsResponse.getQuesTypeCode())
                            || "10000400".equals(topicsResponse.getQuesTypeCode())
                            || "10000600".equals(topicsResponse.getQuesTypeCode())
                            || "10000700".equals(topicsResponse.getQuesTypeCode())
                    ) {
                time = 10000;
            }
        }
        isLastTopic(time);
    }

    /**
     * Waits time ms, stops any playing audio, then posts the next-topic event, or the
     * commit-result event for the last topic. There is no observeOn here, so onComplete runs on
     * RxJava's computation thread, which timer uses by default, and EventBus posts from that
     * thread.
     */
    private void isLastTopic(int time) {
        Observable.timer(
                time,
                TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (easeChatVoicePresenter != null && isPlay)
                            easeChatVoicePresenter.onDetachedFromWindow();
                        if (!isLastTopic)
                            EventBus.getDefault().post(new EvenBusEven.NextTopicEven(topicPosition + 1));
                        else if (isLastTopic)
                            EventBus.getDefault().post(new EvenBusEven.CommitResultEven());
                    }
                });
    }

    /**
     * Ignores taps that isFastClick reports as too quick, then replays the prompt.
     */
    @OnClick(R.id.topic_button_top_image)
    public void onViewClicked(View view) {
        if (ClickTooQucik.isFastClick())
            return;
        playVoice();
    }

    /**
     * Can run before initView. Then topicInfo is null, only the flag is stored, and initView acts
     * on it later. Once data is loaded, showing the page registers for events if needed and
     * replays the audio after 1 s, and hiding it unregisters and stops the audio.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && topicInfo != null) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            Observable.timer(
                    1000,
                    TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            playVoice();
                        }
                    });
        } else if (!isVisibleToUser && topicInfo != null && easeChatVoicePresenter != null) {
            EventBus.getDefault().unregister(this);
            easeChatVoicePresenter.onDetachedFromWindow();
        }
    }

    /**
     * Stops audio still playing when the fragment pauses; nothing here resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (easeChatVoicePresenter != null && isPlay)
            easeChatVoicePresenter.onDetachedFromWindow();
    }

    /**
     * For voice type codes, plays the first sub-audio URL into the header icon and disables the
     * icon until playback ends or fails. Constans.userClickPause or unbound views skip playback.
     * Other types have no audio, so the option list is shown at once and the play-over event is
     * posted in evaluation and custom study modes.
     */
    private void playVoice() {
        if (TopicModuleType.Topic_has_voice.contains(topicsResponse.getQuesTypeCode())) {

            if (Constans.userClickPause || topicButtonTopImage == null)
                return;
            isPlay = true;
            topicButtonTopImage.setEnabled(false);
            RecorderInfo recorderInfo = new RecorderInfo();
            recorderInfo.setOrginUrl(topicInfo.getSubAudioContent().get(0));
            easeChatVoicePresenter.play(recorderInfo, topicButtonTopImage, new EaseChatVoicePresenter.RecoderInfoListen() {
                @Override
                public void getVoiceLength(int length) {

                }

                @Override
                public void onVoiceCompletion() {
                    topicButtonTopImage.setEnabled(true);
                    isPlay = false;
                    // Reveals the list only while it is still hidden and no pause is in force. The
                    // play-over event is posted only in that case.
                    if (topicButtonRv.getVisibility() == View.INVISIBLE && !clickPaus) {
                        topicButtonRv.setVisibility(View.VISIBLE);
                        if (isCustomizingStudyMoudle || isEvalustionMoudle)
                            EventBus.getDefault().post(new EvenBusEven.TopicVoicePlayOverEvent());
                    }
                }

                @Override
                public void playError() {
                    // A failed playback takes the same path, so the icon is re-enabled and the
                    // list can still appear.
                    onVoiceCompletion();
                }
            });
        } else {
            if (topicButtonRv.getVisibility() == View.INVISIBLE) {
                topicButtonRv.setVisibility(View.VISIBLE);
            }
            if (isCustomizingStudyMoudle || isEvalustionMoudle) {
                EventBus.getDefault().post(new EvenBusEven.TopicVoicePlayOverEvent());
            }
        }
    }
}
