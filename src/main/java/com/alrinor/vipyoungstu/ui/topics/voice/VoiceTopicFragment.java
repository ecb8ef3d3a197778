/*
 * Runs one spoken-answer question: it plays the prompt audio, records the learner, sends the
 * recording to the iFlytek speech evaluator and turns the per-word scores into a pass, retry or
 * fail. Becoming visible, through initView or setUserVisibleHint, waits one second and calls
 * playTopicVoice. When the prompt finishes, its callback starts recording, or in study mode starts
 * a short countdown to the next topic. A finished recording goes to commitKeDaXunFei, whose
 * listener scores the result and calls playUserRecoreVoice, which grants one retry or posts
 * next/commit events over EventBus. The flags isRecoding, isPlay, isPaus and isVisibleToUser, plus
 * the global Constans.userClickPause, gate each automatic step, and exit() stops players,
 * recording and countdowns.
 */
package com.alrinor.vipyoungstu.ui.topics.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.BuglyCrashReportUtil;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.tools.xunfei.DataProcess;
import com.alrinor.vipyoungstu.utils.tools.xunfei.ResultXunFei;
import com.alrinor.vipyoungstu.utils.tools.xunfei.Word;
import com.alrinor.vipyoungstu.utils.tools.xunfei.XmlXunFeiResultParser;
import com.alrinor.vipyoungstu.utils.ui.CountdownUtil;
import com.alrinor.vipyoungstu.utils.ui.LoopPicture;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.RealmList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Acts as the view of the voice-topic presenter, as the listener for the recording countdown and
 * as the click handler for every button, including those inflated from the study-mode stub.
 */
public class VoiceTopicFragment extends BaseFragment implements VoiceTopicContract.View, CountdownUtil.CountdownUtilListen, View.OnClickListener {
    @BindView(R.id.voice_tipoc_en_title)
    TextView voiceTipocEnTitle;
    @BindView(R.id.voice_tipoc_zh_title)
    TextView voiceTipocZhTitle;
    @BindView(R.id.voice_tipoc_time_msg)
    TextView voiceTipocTimeMsg;
    @BindView(R.id.voice_tipoc_record)
    ImageView voiceTipocRecord;
    @BindView(R.id.voice_tipoc_record_wave)
    LoopPicture voiceTipocRecordWave;
    @BindView(R.id.voice_tipoc_record_txt)
    TextView voiceTipocRecordTxt;
    @BindView(R.id.voice_tipoc_record_time)
    TextView voiceTipocRecordTime;
    @BindView(R.id.voice_tipoc_record_time_lay)
    LinearLayout voiceTipocRecordTimeLay;
    @BindView(R.id.voice_tipoc_record_view)
    EaseVoiceRecorderView voiceTipocRecordView;
    @BindView(R.id.voice_tipoc_next_by_user)
    ImageView voiceTipocNextByUser;
    @BindView(R.id.voice_tipoc_score)
    ImageView voiceTipocScore;
    @BindView(R.id.voice_tipoc_word_top_layout)
    LinearLayout voiceTipocWordTopLayout;
    @BindView(R.id.voice_tipoc_study_moudle_view_stub)
    ViewStub voiceTipocStudyMoudleViewStub;
    /**
     * Study-mode views exist only after the ViewStub is inflated in initView, so they stay null
     * outside study mode and code touching them either checks for null or runs only when
     * isStudyMoude is set.
     */
    private RelativeLayout studyLay;
    private ImageView studyMoudePlay, studyMoudeUp, studyMoudeNext, studyMoudeRecord;
    /**
     * isRecoding tracks the recorder, isPaus mirrors the last pause/start event, isVisibleToUser
     * gates every automatic continuation, and isStudyMoude selects the study-mode flow read from
     * the arguments.
     */
    private boolean isRecoding = false, isVisibleToUser, isPaus, isStudyMoude;
    /**
     * The first player is used for the prompt audio; the second is only released in exit() and on
     * pause.
     */
    private EaseChatVoicePresenter easeChatVoicePresenter, easeUserVoicePresenter;
    /**
     * countdownUtil times the recording and reports to this fragment, while studyCountdownUtil
     * uses its own listener to advance topics in study mode.
     */
    private CountdownUtil countdownUtil, studyCountdownUtil;
    /**
     * Countdown length passed to countdownUtil when recording starts: 5 for single-word topics and
     * 20 for all others.
     */
    private int maxRecorderTime;
    private GifDrawable gifDrawable;
    private Unbinder unbinder;
    /**
     * Path of the latest recording, set only once commitKeDaXunFei gets a non-empty path;
     * playUserRecoreVoice refuses to continue while it is empty.
     */
    public String voicePath;
    private int voiceTime;
    /**
     * Position of this topic in the host's sequence, compared with
     * CountdownTopicsActivty.currentTopicPosition and doneStudyMoudePosition and used as the base
     * for the next-topic events.
     */
    public int topicPosition;
    /**
     * Set by any click and by stopping the prompt, so the study countdown's end handler does not
     * auto-advance after the user has taken over.
     */
    private boolean studyClicked;
    //科大讯飞参数
    private SpeechEvaluator mSpeechEvaluator;//口语语音评测对象
    /**
     * userRecoderSingleTime holds the latest countdown tick of the current attempt;
     * userRecoderAllTime accumulates it across attempts.
     */
    private int userRecoderAllTime, userRecoderSingleTime;
    private VoiceTopicPresenter mPresenter;
    /**
     * Set for two question type codes; while set, the sentence is not shown up front and the
     * scored comparison is shown only once the answer is correct or no retry is left.
     */
    private boolean isFuShu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_voice_word;
    }


    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        // Views must be bound before the presenter starts, because start() may call back into
        // initView, which uses them.
        unbinder = ButterKnife.bind(this, view);
        // The new presenter is not stored here; mPresenter is assigned only in setPresenter, which
        // must have run before start() on the next line.
        new VoiceTopicPresenter(this);
        mPresenter.start();
        // A freshly created view starts unpaused, so a timer that fires later may replay the
        // prompt.
        isPaus = false;

    }

    @Override
    public void initView() {
        // The topic arrives as JSON under KEY_DATA. Without sub-questions the method returns
        // before any player is created, and setUserVisibleHint then skips its start-up because
        // easeChatVoicePresenter is still null.
        topicsResponse = GsonUtil.toClass(getArguments().getString(Constans.KEY_DATA), TopicsResponse.class);
        if (topicsResponse == null || topicsResponse.getSubQues() == null || topicsResponse.getSubQues().size() < 1) {
            return;
        }
        isStudyMoude = getArguments().getBoolean(Constans.KEY_TYPE, false);
        isLastTopic = getArguments().getBoolean(Constans.KEY_STATUS);
        topicPosition = getArguments().getInt(Constans.KEY_DATA_2);
        // Only the first sub-question is used; it becomes topicInfo and carries the sentence,
        // audio and answer for the rest of the flow.
        topicInfo = topicsResponse.getSubQues().get(0);

        // For this type code the topic is rebuilt from its vocabulary entry: the word becomes both
        // sentence and content, and its image and audio URL become one-element lists, so
        // playTopicVoice can read index 0.
        if ("30000100".equals(topicsResponse.getQuesTypeCode())) {
            //单词测评
            topicInfo.setSentence(topicInfo.getVocabulary().getWord());
            topicInfo.setSubContent(topicInfo.getVocabulary().getWord());
            topicInfo.setTranslation(topicInfo.getVocabulary().getTranslation());
            RealmList<String> realmList = new RealmList<>();
            realmList.add(topicInfo.getVocabulary().getImgPath());
            topicInfo.setSubImgContent(realmList);

            RealmList<String> realmList2 = new RealmList<>();
            realmList2.add(topicInfo.getVocabulary().getAudioUrl());
            topicInfo.setSubAudioContent(realmList2);
            //5秒的语音评测
            maxRecorderTime = 5;
        } else {
            if ("30000300".equals(topicsResponse.getQuesTypeCode()) || "30000500".equals(topicsResponse.getQuesTypeCode())) {
                isFuShu = true;
            }
            maxRecorderTime = 20;
        }
        //初始化科大讯飞评测引擎
        mSpeechEvaluator = SpeechEvaluator.createEvaluator(context, null);
        // Parameters must be set before startEvaluating; the category is chosen per attempt later
        // in commitKeDaXunFei.
        setmSpeechEvaluatorParams();
        // KEY_STATUS is read again here with an explicit false default, and this second value is
        // the one nextOrCommite uses to choose between next topic and commit.
        isLastTopic = getArguments().getBoolean(Constans.KEY_STATUS, false);
        easeChatVoicePresenter = new EaseChatVoicePresenter(context);
        easeUserVoicePresenter = new EaseChatVoicePresenter(context);
        countdownUtil = new CountdownUtil(this);

        // Content is overwritten with the sentence for every type, so for word topics it equals
        // the word.
        topicInfo.setSubContent(topicInfo.getSentence());
        // Topics with isFuShu set keep the English title blank at this point; it is filled only
        // after a qualifying evaluation result.
        if (!isFuShu) {
            voiceTipocEnTitle.setText(topicInfo.getSentence());
            if (!TextUtils.isEmpty(topicInfo.getTranslation())) {
                voiceTipocZhTitle.setText(topicInfo.getTranslation());
            }
        }
        // The tag slots tag_id1 and tag_id2 hold the gray and yellow image resources paired with
        // this button; the study play button gets the same pair below.
        voiceTipocRecord.setTag(R.id.tag_id1, R.mipmap.voice_play_anima_gray_white);
        voiceTipocRecord.setTag(R.id.tag_id2, R.drawable.voice_play_anima_yellow);
        voiceTipocRecord.setOnClickListener(this);
        // The record button starts disabled and is enabled again by Countdownend, recodeError or a
        // failed evaluation.
        voiceTipocRecord.setEnabled(false);
        voiceTipocRecordWave.setOnClickListener(this);
        voiceTipocNextByUser.setOnClickListener(this);
        if (isStudyMoude) {
            studyLay = (RelativeLayout) voiceTipocStudyMoudleViewStub.inflate();
            // Every direct child of the inflated study layout gets this fragment as its click
            // listener, so onClick's switch must handle their ids.
            int chilClickId = studyLay.getChildCount();
            for (int studyClickId = 0; studyClickId < chilClickId; studyClickId++) {
                studyLay.getChildAt(studyClickId).setOnClickListener(this);
            }
            studyMoudeUp = studyLay.findViewById(R.id.voice_tipoc_study_up);
            studyMoudeNext = studyLay.findViewById(R.id.voice_tipoc_study_next);
            // Called after studyMoudeUp and studyMoudeNext are found, because that method returns
            // early while studyMoudeNext is null.
            downStudyMoudeUpDown();
            studyMoudePlay = studyLay.findViewById(R.id.voice_tipoc_study_play);
            studyMoudeRecord = studyLay.findViewById(R.id.voice_tipoc_study_record);
            studyMoudePlay.setTag(R.id.tag_id1, R.mipmap.voice_play_anima_gray_white);
            studyMoudePlay.setTag(R.id.tag_id2, R.drawable.voice_play_anima_yellow);
            studyLay.setVisibility(View.VISIBLE);
            studyCountdownUtil = new CountdownUtil(new CountdownUtil.CountdownUtilListen() {
                @Override
                public void CountdownStaring(String hms, long milliseconds) {

                }

                @Override
                public void Countdownend() {
                    // Advances only when no click happened after the countdown started and the
                    // user has not paused; it posts the next position, e.g. position 3 asks for
                    // topic 4, and then a start event.
                    if (!studyClicked && !Constans.userClickPause) {
                        studyClicked = false;
                        //倒计时结束，自动进入下一题
                        EventBus.getDefault().post(new EvenBusEven.NextTopicEven(topicPosition + 1));
                        EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
                    }
                }
            });
        }

        // Sentences shorter than 16 characters are enlarged to size 30 so short words fill the
        // title.
        if (topicInfo.getSentence().length() < 16) {
            voiceTipocEnTitle.setTextSize(30);
        }
        // Covers the case where the fragment was already visible before initView ran: it registers
        // for events and starts the prompt after a one-second delay on the main thread.
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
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
                    //播放语音，然后开启录音
                    if (isStudyMoude) {
                        playTopicVoice(studyMoudePlay);
                    } else {
                        playTopicVoice(voiceTipocRecord);
                    }
                }
            });
        }


    }

    /**
     * Sets the previous/next arrows from this topic's position and
     * CountdownTopicsActivty.doneStudyMoudePosition. For example, with done at 3 and position 3
     * next is hidden, with both at 1 both are hidden, and at position 1 otherwise only previous is
     * hidden.
     */
    private void downStudyMoudeUpDown() {
        // Outside study mode the arrows were never found, so this does nothing.
        if (studyMoudeNext == null) {
            return;
        }
        studyLay.setVisibility(View.VISIBLE);

        if (CountdownTopicsActivty.doneStudyMoudePosition == topicPosition && topicPosition > 1) {
            studyMoudeNext.setVisibility(View.INVISIBLE);
        } else if (CountdownTopicsActivty.doneStudyMoudePosition == 1 && topicPosition == 1) {
            studyMoudeUp.setVisibility(View.INVISIBLE);
            studyMoudeNext.setVisibility(View.INVISIBLE);
        } else if (topicPosition == 1) {
            studyMoudeUp.setVisibility(View.INVISIBLE);
            studyMoudeNext.setVisibility(View.VISIBLE);
        } else {
            studyMoudeUp.setVisibility(View.VISIBLE);
            studyMoudeNext.setVisibility(View.VISIBLE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paus(EvenBusEven.StopOrStarDoTopicEven even) {
        // isPaus is the inverse of the event's start flag, and later timers check it before
        // replaying the prompt.
        isPaus = !even.isStar();
        // A fragment that is not the current topic only stops its own playback, recording and
        // countdowns, and ignores the rest of the event.
        if (topicPosition != CountdownTopicsActivty.currentTopicPosition) {
            exit();
            return;
        }

        // Resuming restarts from the prompt rather than from the point of interruption.
        if (even.isStar()) {
            if (isStudyMoude) {
                playTopicVoice(studyMoudePlay);
            } else {
                playTopicVoice(voiceTipocRecord);
            }
        } else {
            // The players are released only while a prompt is marked as playing; recording and the
            // recording countdown are stopped either way.
            if (isPlay) {
                if (isStudyMoude) {
                    easeChatVoicePresenter.stopVoicePlayAnimation(studyMoudePlay);
                    easeChatVoicePresenter.onDetachedFromWindow();
                } else {
                    easeChatVoicePresenter.stopVoicePlayAnimation(voiceTipocRecord);
                    easeChatVoicePresenter.onDetachedFromWindow();
                    if (easeUserVoicePresenter != null) {
                        easeUserVoicePresenter.onDetachedFromWindow();
                    }
                }
            }
            stopRecord();
            stopAnima();
        }
    }

    @Override
    public void setPresenter(VoiceTopicContract.Presenter presenter) {
        // The cast ties this view to VoiceTopicPresenter; any other Contract.Presenter passed here
        // throws ClassCastException.
        mPresenter = (VoiceTopicPresenter) presenter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The non-null checks ensure initView has finished, and the registration check avoids
        // registering twice when initView already did so.
        if (isVisibleToUser && topicsResponse != null && easeChatVoicePresenter != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            downStudyMoudeUpDown();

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
                    //播放语音，然后开启录音
                    if (isStudyMoude) {
                        playTopicVoice(studyMoudePlay);
                    } else {
                        playTopicVoice(voiceTipocRecord);
                    }
                }
            });
        } else if (!isVisibleToUser && easeChatVoicePresenter != null) {
            EventBus.getDefault().unregister(this);
            exit();
        }
    }

    /**
     * Shared teardown used on hide, on pause for another topic and on destroy. Each step is
     * guarded, so calling it twice or before initView completes does not touch null players or
     * countdowns.
     */
    private void exit() {
        if (isRecoding) {
            stopRecord();
            stopAnima();
        }
        if (easeChatVoicePresenter != null && isPlay) {
            easeChatVoicePresenter.onDetachedFromWindow();
        }
        if (easeUserVoicePresenter != null && isPlay) {
            easeUserVoicePresenter.onDetachedFromWindow();
        }
        if (countdownUtil != null) {
            countdownUtil.stopcountDown();
        }
        if (studyCountdownUtil != null) {
            studyCountdownUtil.stopcountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisibleToUser is also driven by the lifecycle, so a paused fragment ignores prompt
        // completion, recording completion and evaluation follow-up.
        isVisibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;


    }

    @Override
    public void onDestroyView() {
        // Teardown runs before super.onDestroyView and unbind, while the bound views still exist.
        exit();
        if (voiceTipocRecordWave != null) {
            voiceTipocRecordWave.stop();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        return isVisible;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1500 ms of the previous one are dropped, as are all clicks when no topic
        // was parsed.
        if (ClickTooQucik.isFastClick(1500) || topicsResponse == null) {
            return;
        }
        //停止自动下一个题目
        if (studyCountdownUtil != null) {
            studyClicked = true;
            studyCountdownUtil.stopcountDown();
        }
        switch (v.getId()) {
            case R.id.voice_tipoc_record:
            case R.id.voice_tipoc_study_play:
                playTopicVoice((ImageView) v);
                studyClicked = true;
                break;
            //下一个按钮点击
            case R.id.voice_tipoc_next_by_user:
                nextOrCommite(true);
                break;
            //学习模式点击下一个
            case R.id.voice_tipoc_study_next:
                // Moves forward at once only when doneStudyMoudePosition has passed this topic;
                // otherwise it restarts the 2-unit countdown with studyClicked cleared so its end
                // handler advances.
                if (CountdownTopicsActivty.doneStudyMoudePosition > topicPosition) {
                    //下一个题目
                    EventBus.getDefault().post(new EvenBusEven.StudyMoudleEvent(2, topicPosition));
                } else {
                    studyClicked = false;
                    studyCountdownUtil.Countdowning(2);
                }
                break;
            //学習模式点击上一个
            case R.id.voice_tipoc_study_up:
                //上一个题目
                if (topicPosition > 0) {
                    EventBus.getDefault().post(new EvenBusEven.StudyMoudleEvent(1, topicPosition));
                }
                break;
            case R.id.voice_tipoc_record_wave:
            case R.id.voice_tipoc_study_record:
                //停止语音
                if (easeChatVoicePresenter != null && isPlay) {
                    easeChatVoicePresenter.onDetachedFromWindow();
                    studyClicked = true;
                } else if (easeUserVoicePresenter != null && isPlay) {
                    easeUserVoicePresenter.onDetachedFromWindow();
                    studyClicked = true;
                }
                //点击录音
                starOrStopRecore();
                break;
        }
    }

    /**
     * 播放语音
     *
     * @param v
     */
    private void playTopicVoice(ImageView v) {
        // Plays the first prompt audio URL on the given button and then, through the completion
        // callback, either starts recording or starts the study countdown. It returns early
        // without audio, before views are bound, or while the user has paused.
        if (topicInfo.getSubAudioContent() == null) {
            ToastUtil.showToastShort("无语音提示，请联系助教吧");
            return;
        }
        if (voiceTipocRecord == null || Constans.userClickPause) {
            return;
        }
        // A visible manual-next button means a failed attempt is on screen; replaying hides it,
        // clears the isFuShu title and tells the host to hide its pass icon.
        if (voiceTipocNextByUser.getVisibility() == View.VISIBLE) {
            if (isFuShu) {
                voiceTipocEnTitle.setText("");
            }
            voiceTipocNextByUser.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new EvenBusEven.OneToOneHidePassIcon());
        }
        voiceTipocRecordTxt.setText("播放结束后开始录音");
        if (isStudyMoude) {
            studyLay.setVisibility(View.VISIBLE);
        } else {
            voiceTipocRecord.setVisibility(View.VISIBLE);
            voiceTipocRecordTxt.setVisibility(View.VISIBLE);
        }
        // isPlay stays true until completion, and exit(), paus and onClick rely on it to know a
        // player needs releasing.
        isPlay = true;
        RecorderInfo info = new RecorderInfo();
        info.setOrginUrl(topicInfo.getSubAudioContent().get(0));
        voiceTipocRecord.setEnabled(false);
        easeChatVoicePresenter.play(info, v, new EaseChatVoicePresenter.RecoderInfoListen() {
            @Override
            public void onVoiceCompletion() {
                // The null check is on studyMoudePlay but the call uses studyMoudeRecord; both are
                // set together in study mode and both stay null otherwise.
                if (studyMoudePlay != null) {
                    studyMoudeRecord.setEnabled(true);
                }
                isPlay = false;
                if (isVisibleToUser) {
                    // The pause flag is consumed here, so a pause cancels exactly one automatic
                    // follow-up and the next completion proceeds normally.
                    if (Constans.userClickPause) {
                        Constans.userClickPause = false;
                        return;
                    }
                    //播放结束，学习模式倒计时进入下一题，否则自动开始录音
                    if (isStudyMoude) {
                        studyClicked = false;
                        studyCountdownUtil.Countdowning(2);
                    } else {
                        starOrStopRecore();
                    }
                }
            }

            @Override
            public void getVoiceLength(int duration) {
                LogUtil.e("音频时长", duration + "秒");
            }

            @Override
            public void playError() {
                // A playback error skips the topic by posting next or commit with isAuto set to
                // true.
                nextOrCommite(true);
            }
        });
    }


    /**
     * 提交或者下一题
     */
    private void nextOrCommite(boolean isAuto) {
        if (!isLastTopic) {
            EventBus.getDefault().post(new EvenBusEven.NextTopicEven(topicPosition + 1, isAuto));
        } else {
            EventBus.getDefault().post(new EvenBusEven.CommitResultEven());
        }
    }


    /**
     * 播放用户录音
     */
    private void playUserRecoreVoice() {
        // Continues the flow after scoring rather than playing the recording back. Without a saved
        // recording path it only shows a toast and returns, so the running total is not updated
        // either.
        if (TextUtils.isEmpty(voicePath)) {
            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.voice_empty));
            return;
        }
        if (isVisibleToUser) {
            if (isStudyMoude) {
                if (studyLay != null) {
                    studyLay.setVisibility(View.VISIBLE);
                }
                // Restores the plain sentence saved as the title's tag by the scoring code,
                // replacing the colored comparison from the previous attempt.
                if (voiceTipocEnTitle.getTag() != null) {
                    voiceTipocEnTitle.setText(voiceTipocEnTitle.getTag().toString());
                }
                // Study mode adds this attempt's time to the topic's stored time on every pass and
                // replays the prompt after 500 ms unless paused.
                topicInfo.setUserRecoderTime(topicInfo.getUserRecoderTime() + userRecoderSingleTime);
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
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
                        if (!isPaus) {
                            playTopicVoice(studyMoudePlay);
                        }
                    }
                });
            } else {
                // The answer is final when it passed, when the retry is used up, or in the
                // customizing study mode. The recording path and correctness are saved and
                // next/commit is posted after 1.5 s.
                if (isRight || !canDoAgain || isCustomizingStudyMoudle) {
                    topicInfo.setUserRecoderTime(userRecoderAllTime + userRecoderSingleTime);
                    topicInfo.setUserAnser(voicePath);
                    checkTopicRight(isCorrect, true, true);
                    if (isVisibleToUser) {
                        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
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
                                //跳转下一个题目
                                nextOrCommite(false);
                            }
                        });
                    }
                } else {
                    // Clearing canDoAgain allows exactly one retry, so the scoring code marks a
                    // later pass with 3 instead of 1 and any later result is final.
                    canDoAgain = false;
                    ToastUtil.showToastShort("再试一次吧");
                    if (voiceTipocEnTitle.getTag() != null) {
                        voiceTipocEnTitle.setText(voiceTipocEnTitle.getTag().toString());
                    }
                    //让用户再读一遍
                    if (!isPaus) {
                        playTopicVoice(voiceTipocRecord);
                    }
                }
            }
        }
        // The total is increased after the branch, so the value stored above adds the current
        // attempt itself.
        userRecoderAllTime += userRecoderSingleTime;
    }

    /**
     * 开启或者关闭录音
     */
    private void starOrStopRecore() {
        // Toggles recording: the first call hides the play controls, starts the recorder and the
        // countdown of maxRecorderTime, and the second call stops both.
        if (!isRecoding) {
            isRecoding = true;

            if (studyLay != null) {
                studyLay.setVisibility(View.GONE);
            }
            voiceTipocRecord.setVisibility(View.INVISIBLE);
            voiceTipocRecordTxt.setVisibility(View.VISIBLE);
            voiceTipocRecordWave.setVisibility(View.VISIBLE);

            voiceTipocRecordView.clickBtnStar(new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                @Override
                public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                    //录音结束
                    if (Constans.userClickPause) {
                        Constans.userClickPause = false;
                        return;
                    }

                    commitKeDaXunFei(voiceFilePath, voiceTimeLength);
                }
            });
            voiceTipocRecordTimeLay.setVisibility(View.VISIBLE);
            voiceTipocRecordTime.setTextColor(MyApplication.getColorByResId(R.color.colorPrimary));
            countdownUtil.Countdowning(maxRecorderTime);
            voiceTipocRecordTxt.setText("点击话筒，结束录音");
        } else {
            voiceTipocRecordTxt.setVisibility(View.INVISIBLE);
            stopRecord();
            stopAnima();
        }

    }

    @Override
    public void CountdownStaring(String hms, long milliseconds) {
        // The wave view doubles as the stop button, and it is enabled once the countdown reports a
        // tick above 1.
        if (milliseconds > 1) {
            voiceTipocRecordWave.setEnabled(true);
        }
        // The latest tick, cast to int, becomes this attempt's time, which playUserRecoreVoice
        // adds to the totals.
        userRecoderSingleTime = (int) milliseconds;
    }

    @Override
    public void Countdownend() {
        // When the recording countdown runs out, the recorder is stopped if still active, which
        // leads to the completion callback and evaluation.
        if (isRecoding) {
            stopRecord();
        }
        stopAnima();
        // While the prompt text still mentions playback, the record button is enabled but kept
        // hidden together with its text.
        if (voiceTipocRecordTxt.getText().toString().contains("播放")) {
            voiceTipocRecord.setEnabled(true);
            voiceTipocRecord.setVisibility(View.INVISIBLE);
            voiceTipocRecordTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void stopAnima() {
        // The recording countdown is stopped here as well, so stopping the animation also ends the
        // timer.
        countdownUtil.stopcountDown();
        if (voiceTipocRecordWave != null) {
            voiceTipocRecordWave.setVisibility(View.INVISIBLE);
        }
        if (voiceTipocRecordTimeLay != null) {
            voiceTipocRecordTimeLay.setVisibility(View.GONE);
        }

    }

    private void stopRecord() {
        // The flag is cleared before the recorder is told to stop, so a second toggle starts a new
        // recording instead of stopping again.
        isRecoding = false;
        if (voiceTipocRecordView != null) {
            voiceTipocRecordView.ClickBtnStop();
        }
    }


    /**
     * Listener passed to every startEvaluating call. isError persists across attempts, and onEvent
     * reads it to decide whether to send a diagnostic report.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        private boolean isError;

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Each partial result closes the loading dialog, but only the last one is parsed.
            showLoadingDialog(false);
            if (isLast) {
                StringBuilder sb = new StringBuilder();
                sb.append(result.getResultString());
                if (!TextUtils.isEmpty(sb)) {
                    LogUtil.e("测评成功", "builder result :" + sb.toString());
                    // 解析测评结果
                    ResultXunFei resultSen = new XmlXunFeiResultParser().parse(sb.toString());
                    // A rejected evaluation still gets scored; it only marks the session for the
                    // diagnostic report in onEvent.
                    if (resultSen.is_rejected) {
                        isError = true;
                    }
                    ArrayList<Word> wordlist = new ArrayList<Word>();
                    for (int i = 0; i < resultSen.sentences.size(); ++i) {
                        wordlist.addAll(resultSen.sentences.get(i).words);
                    }
                    WordRecognizeResult[] wordList = new WordRecognizeResult[wordlist.size()];
                    float like = 0;
                    float best = 0;
                    float all = 0;
                    int j = 0;
                    // Words with total_score -1 or below are skipped, so wordList is filled from
                    // the front and may end with null slots. Scores are converted to percent as
                    // total_score × 100 / 5, e.g. 4.0 gives 80.
                    for (int i = 0; i < wordlist.size(); ++i) {
                        if (wordlist.get(i).total_score > -1) {
                            WordRecognizeResult wordScore = new WordRecognizeResult();
                            wordScore.setWord(wordlist.get(i).content);
                            wordScore.setLikeHood(wordlist.get(i).total_score * 100 / 5);// 百分制
                            wordList[j] = wordScore;
                            // Words at 75 or above count as best and those from 60 up to 75 as
                            // like; for example 2.5 gives 50 and counts as neither.
                            if (wordScore.getLikeHood() >= 75.0) {
                                best++;
                            } else if (wordScore.getLikeHood() >= 60.0) {
                                like++;
                            }
                            j++;
                            all++;
                        }
                    }
                    //评估结果
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 0, 0, 0);//4个参数按顺序分别是左上右下
                    ImageView star2 = new ImageView(context);
                    ImageView star3 = new ImageView(context);
                    ImageView star4 = new ImageView(context);
                    star2.setLayoutParams(params);
                    star3.setLayoutParams(params);
                    star4.setLayoutParams(params);
                    //达到用户的分数线算对
                    voiceScore = (like + best) / all * 100;
                    isRight = voiceScore >= Constans.userInfo.getMinBaseVideoScore() && best / all * 100 >= Constans.userInfo.getMaxBaseVideoScore();

                    LogUtil.e("测评成功", "voiceScore result :" + voiceScore + "==size=" + wordlist.size() + "===right=" + isRight);

                    if (voiceTipocEnTitle != null) {
                        // isCorrect is 1 for a pass on the first try, 3 for a pass on the retry
                        // and 2 for a fail. In the customizing study mode only 1 or 2 are used and
                        // the score is forced to 100 or 0.
                        if (isCustomizingStudyMoudle) {
                            if (isRight) {
                                isCorrect = 1;
                                voiceScore = 100;
                            } else {
                                voiceScore = 0;
                                isCorrect = 2;
                            }
                        } else {
                            if (isRight && canDoAgain) {
                                isCorrect = 1;
                            } else if (isRight && !canDoAgain) {
                                isCorrect = 3;
                            } else {
                                isCorrect = 2;
                            }
                        }

                        //显示评测后的句子对比结果
                        if (!isFuShu || (isFuShu && (isCorrect == 1 || isCorrect == 3) || !canDoAgain)) {
                            voiceTipocEnTitle.setText(DataProcess.Comparison(topicInfo.getSentence(), wordList));
                            voiceTipocEnTitle.setTag(topicInfo.getSentence());
                        }
                        topicInfo.setIsCorrect(isCorrect);


                        // A failed attempt plays sound 1, shows the manual-next button and
                        // re-enables the prompt button so the user can listen again.
                        if (!isRight) {
                            AnimUtils.playSound(1);
                            voiceTipocNextByUser.setVisibility(View.VISIBLE);
                            voiceTipocRecordTxt.setText("点击播放");
                            voiceTipocRecordTxt.setVisibility(View.VISIBLE);
                            voiceTipocRecord.setVisibility(View.VISIBLE);
                            voiceTipocRecord.setEnabled(true);
                        }
                        // The follow-up runs for passes and fails alike, and it decides between
                        // retry and finishing.
                        playUserRecoreVoice();
                    }
                } else {
                    // An empty result string counts as a failure: the error flag is set and the
                    // controls are restored for another try.
                    ToastUtil.showToastShort("测评失败，请重试吧");
                    isError=true;
                    recodeError();
                }
            }
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle bundle) {
            // Event type 20001 is handled only after an error or rejection. It collects session
            // id, audio URL, user name and question code from the bundle and fields and sends them
            // to the crash reporter.
            if (20001 == eventType && isError) {
                // 提示错误信息
                StringBuilder sb = new StringBuilder();
                String sid = bundle.getString("session_id");

                String error = "科大讯飞";
                error += "session id =" + sid;

                String audio = bundle.getString("audio_url");
                error += ",audio = " + audio;


                error += ",用户账号 = " + Constans.userInfo.getUsername();
                if (topicsResponse != null) {
                    error += ",TopicQuesCode==" + topicsResponse.getQuesCode();
                }
                LogUtil.e("科大讯飞", error);
                sb.append(error);
                BuglyCrashReportUtil.CrashReport(sb.toString());
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Evaluation errors close the dialog, show the error and restore the record controls.
            showLoadingDialog(false);
            ToastUtil.showToastShort("语音测评失败，" + error.toString());
            LogUtil.e("测评失败", error.toString());
            isError = true;
            recodeError();
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

    };

    /**
     * Sends one finished recording for scoring. It does nothing once the fragment is no longer
     * visible, and with an empty path it shows a toast and restores the controls.
     */
    private void commitKeDaXunFei(String voiceFilePath, int voiceTimeLength) {
        if (!isVisibleToUser) {
            LogUtil.e("退出界面", "语音题型");
            return;
        }

        if (TextUtils.isEmpty(voiceFilePath)) {
            ToastUtil.showToastShort("录音失败请重试");
            recodeError();
            return;
        }

        voicePath = voiceFilePath;
        voiceTime = voiceTimeLength;

        //评测语音
        int ret;
        // Sentence topics use the read_sentence category with parentheses stripped from the text;
        // word topics use read_word with the text prefixed by "[word]" and a newline.
        if (!"30000100".equals(topicsResponse.getQuesTypeCode())) {//句式
            mSpeechEvaluator.setParameter("category", "read_sentence");
            ret = mSpeechEvaluator.startEvaluating(topicInfo.getSentence().replace("(", "").replace(")", ""), null, mEvaluatorListener);
        } else {//单词
            mSpeechEvaluator.setParameter("category", "read_word");
            ret = mSpeechEvaluator.startEvaluating("[word]" + "\n" + topicInfo.getSentence(), null, mEvaluatorListener);
        }
        // A nonzero return means the session did not start, so no audio is written and the
        // controls are restored.
        if (ret != 0) {
            ToastUtil.showToastShort("识别失败,错误码：" + ret);
            recodeError();
        } else {
            showLoadingDialog(true, "评估中...");

            // The whole recording file is read at once and written to the evaluator in a single
            // call, after a 100 ms pause; stopEvaluating then ends input, and results arrive
            // through mEvaluatorListener.
            byte[] buffer = new byte[1024];
            try {
                buffer = FileUtil.fileToBytes(voiceFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (buffer != null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSpeechEvaluator.writeAudio(buffer, 0, buffer.length);
                mSpeechEvaluator.stopEvaluating();
                // The start event is posted right after the audio is submitted, before any result
                // arrives.
                EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
            }
        }

    }

    /**
     * Restores whichever controls the current mode uses, so the user can replay the prompt and
     * record again after a failure.
     */
    private void recodeError() {
        if (isStudyMoude) {
            studyLay.setVisibility(View.VISIBLE);
        } else {
            voiceTipocRecord.setEnabled(true);
            voiceTipocRecord.setVisibility(View.VISIBLE);
            voiceTipocRecordTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 科大讯飞语音测评初始化参数
     */
    private void setmSpeechEvaluatorParams() {
        // 设置测评语种,zh_cn,en_us
        mSpeechEvaluator.setParameter("language", "en_us");//  zh_cn  en_us
        // 设置结果编码格式
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");
        // 设置开始音录的切点
        mSpeechEvaluator.setParameter("vad_bos", "5000");
        // 设置结束音录的切点
        mSpeechEvaluator.setParameter("vad_eos", "1800");
        // 录音超时
        mSpeechEvaluator.setParameter("speech_timeout", "-1");
        // 设置结果等级
        mSpeechEvaluator.setParameter("result_level", "complete");
        // 设置音频来源，音频由录音文件写入
        mSpeechEvaluator.setParameter("audio_source", "-1");
    }
}
