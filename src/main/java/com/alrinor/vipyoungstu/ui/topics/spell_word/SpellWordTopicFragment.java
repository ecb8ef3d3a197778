/*
 * Runs one word- or sentence-assembly exercise. initView turns the serialized topic from the
 * fragment arguments into a row of empty answer slots (itemSpellShow) and a row of option buttons
 * (itemSpellSelect), and it may autoplay the prompt audio. Tapping an option fills the first empty
 * slot, and tapping a filled slot or a placed option empties it again; the commit button appears
 * only once every slot holds text. Commit compares each slot with the expected answer ignoring
 * case, allows one rebuilt retry, then records a grade, reveals the answer and plays the audio.
 * After a delay the outcome is posted on EventBus as a move to the next topic or a request to
 * commit results.
 */
package com.alrinor.vipyoungstu.ui.topics.spell_word;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.topic.SubOptionJson;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.constans.TopicModuleType;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.flowlayout.FlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//拼单词
public class SpellWordTopicFragment extends BaseFragment implements SpellWordTopicContract.View {
    @BindView(R.id.item_spell_top_voice)
    ImageView itemSpellTopVoice;
    @BindView(R.id.item_spell_top_tilte)
    TextView itemSpellTopTitle;
    @BindView(R.id.item_spell_bottom_title)
    TextView itemSpellBottomTitle;
    @BindView(R.id.item_spell_show)
    FlowLayout itemSpellShow;
    @BindView(R.id.item_spell_commit)
    Button itemSpellCommit;

    @BindView(R.id.item_spell_select)
    FlowLayout itemSpellSelect;
    @BindView(R.id.item_spell_bottom_voice)
    ImageView itemSpellBottomVoice;
    private Unbinder unbinder;

    @BindView(R.id.item_spell_answer)
    TextView itemSpellAnswer;

    @BindView(R.id.item_spell_top_tilte_scroll)
    NestedScrollView itemSpellTopTitleScroll;

    /**
     * Assigned only through setPresenter; onMyCreateView calls start() right after constructing
     * the presenter, so that construction must already have passed the presenter back through
     * setPresenter.
     */
    private SpellWordTopicPresenter mPresenter;
    /**
     * Read from the arguments under KEY_STATUS; when true the final timer posts CommitResultEven
     * instead of NextTopicEven.
     */
    private boolean isLastTopic;
    /**
     * Mirrors the last setUserVisibleHint value; initView reads it to decide whether to register
     * on EventBus and autoplay at once.
     */
    private boolean isVisibleToUser;

    private EaseChatVoicePresenter easeChatVoicePresenter;
    /**
     * Number of answer slots, the bound of every slot loop and of the grading loop. initView sets
     * it from the expected word count, or from the option count for codes outside the listed
     * groups.
     */
    private int wordsSiz = 0;
    /**
     * Option texts in option order, rebuilt by setFlowLayoutItem each time the buttons are
     * created.
     */
    List<String> bottomListOption;
    /**
     * Expected text per slot, matched to slots by index when grading and joined for the revealed
     * answer.
     */
    List<String> anserList;

    public int topicPosition;
    /**
     * Slot texts, each followed by a space, rebuilt from scratch after changes; getUserAnswerStr
     * and grading trim the trailing space.
     */
    private StringBuilder userAnswerStr = new StringBuilder();
    /**
     * Non-null only for codes 20000700 and 20000800, and then it collects slot texts in place of
     * userAnswerStr.
     */
    private List<String> userAnswerList;
    /**
     * Holds the retry and answer-reveal timers so onDestroyView can cancel them.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_spell_word;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        // Binding comes first so every @BindView field is set before start() runs; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        new SpellWordTopicPresenter(this);
        mPresenter.start();
    }

    @Override
    public void initView() {
        // Without arguments, or without at least one sub-question, the fragment keeps its empty
        // layout and nothing else is set up.
        if (getArguments() == null)
            return;
        String topicStr = getArguments().getString(Constans.KEY_DATA);
        // KEY_DATA_2 carries this page's position, used when posting the next-topic event.
        topicPosition = getArguments().getInt(Constans.KEY_DATA_2);
        topicsResponse = GsonUtil.toClass(topicStr, TopicsResponse.class);
        if (topicsResponse == null || topicsResponse.getSubQues() == null || topicsResponse.getSubQues().size() < 1)
            return;
        isLastTopic = getArguments().getBoolean(Constans.KEY_STATUS);

        // Only the first sub-question is used.
        topicInfo = topicsResponse.getSubQues().get(0);
        // For 20000100 the content comes from the vocabulary entry: the word becomes subContent
        // and so the answer, the vocabulary translation wins over the word when not empty, and the
        // image and audio URL each become a one-element list, because the later audio checks read
        // get(0).
        if ("20000100".equals(topicsResponse.getQuesTypeCode())) {
            itemSpellTopTitle.setVisibility(View.GONE);
            topicInfo.setSubContent(topicInfo.getVocabulary().getWord());//拼单词的答案
            String string = TextUtils.isEmpty(topicInfo.getVocabulary().getTranslation()) ? topicInfo.getSubContent() : topicInfo.getVocabulary().getTranslation();
            topicInfo.setTranslation(string);//翻译优先取词汇的翻译
            RealmList<String> realmList = new RealmList<>();
            realmList.add(topicInfo.getVocabulary().getImgPath());
            topicInfo.setSubImgContent(realmList);
            RealmList<String> realmListVoice = new RealmList<>();
            realmListVoice.add(topicInfo.getVocabulary().getAudioUrl());
            topicInfo.setSubAudioContent(realmListVoice);
        }
        if ("20000200".equals(topicsResponse.getQuesTypeCode()) ||
                "20000600".equals(topicsResponse.getQuesTypeCode())) {
            anserList = Arrays.asList(topicInfo.getAnswers().get(0).trim().split(" "));//乱序要对应
            wordsSiz = anserList.size();
        } else {
            if ("20000700".equals(topicsResponse.getQuesTypeCode()) ||
                    "20000800".equals(topicsResponse.getQuesTypeCode())) {
                userAnswerList = new ArrayList<>();
                anserList = topicInfo.getAnswers();
                wordsSiz = anserList.size();
            } else {
                anserList = Arrays.asList(topicInfo.getAnswers().get(0).trim().split(" "));//乱序要对应
                wordsSiz = topicInfo.getOptions().size();
            }
        }
        itemSpellShow.setDefaultDisplayMode(0);
        itemSpellSelect.setDefaultDisplayMode(0);


        // Must run after wordsSiz is known, since it creates that many blank slots.
        setFlowLayoutItem();

        itemSpellShow.setOnTagClickListener(showOnTagClickListener);
        itemSpellSelect.setOnTagClickListener(selectOnTagClickListener);

        easeChatVoicePresenter = new EaseChatVoicePresenter(context);

        // Both voice icons get the same pair of drawable ids as tags, and only when the first
        // audio URL is non-empty.
        if (topicInfo.getSubAudioContent() != null && !TextUtils.isEmpty(topicInfo.getSubAudioContent().get(0))) {
            itemSpellBottomVoice.setTag(R.id.tag_id1, R.mipmap.voice_play_anima_gray_white);
            itemSpellBottomVoice.setTag(R.id.tag_id2, R.drawable.voice_play_anima_yellow);
            itemSpellTopVoice.setTag(R.id.tag_id1, R.mipmap.voice_play_anima_gray_white);
            itemSpellTopVoice.setTag(R.id.tag_id2, R.drawable.voice_play_anima_yellow);
        }
        // A voice icon shows only for codes in Topic_has_voice that carry audio: the bottom icon
        // for 20000100 and 20000200, otherwise the top icon, which replaces the top title.
        // playVoice later picks whichever icon is visible.
        if (TopicModuleType.Topic_has_voice.contains(topicsResponse.getQuesTypeCode()) &&
                topicInfo.getSubAudioContent() != null && !TextUtils.isEmpty(topicInfo.getSubAudioContent().get(0))) {
            if ("20000100".equals(topicsResponse.getQuesTypeCode()) ||
                    "20000200".equals(topicsResponse.getQuesTypeCode())) {
                itemSpellBottomVoice.setVisibility(View.VISIBLE);
            } else {
                itemSpellTopVoice.setVisibility(View.VISIBLE);
                itemSpellTopTitle.setVisibility(View.GONE);
            }
            // If setUserVisibleHint(true) ran before this point, it found easeChatVoicePresenter
            // null and did nothing, so registration and the one-second autoplay happen here
            // instead.
            if (isVisibleToUser) {
                EventBus.getDefault().register(this);
                //这里自动播放一次语音
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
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
                        playVoice(false);
                    }
                });
            }
        }

        // 20000100、20000500：翻译显示在题干下面
        if ("20000100".equals(topicsResponse.getQuesTypeCode()) ||
                "20000500".equals(topicsResponse.getQuesTypeCode())) {
            itemSpellBottomTitle.setText(topicInfo.getTranslation());
            itemSpellBottomTitle.setVisibility(View.VISIBLE);
        }else if ("20000200".equals(topicsResponse.getQuesTypeCode())) {
            itemSpellBottomTitle.setText(topicInfo.getSubContent());
            itemSpellBottomTitle.setVisibility(View.VISIBLE);
        } else {
            // Other codes show the prompt in the top title, falling back to the sentence when
            // subContent is empty.
            if (TextUtils.isEmpty(topicInfo.getSubContent())) {
                itemSpellTopTitle.setText(topicInfo.getSentence());
            } else {
                itemSpellTopTitle.setText(topicInfo.getSubContent());
            }
        }
    }

    /**
     * Builds wordsSiz blank underlined slots and one button per option text. The retry path calls
     * it again after clearing both layouts, so it starts from a fresh bottomListOption each time.
     */
    private void setFlowLayoutItem() {
        //拼单词的答案
        for (int i = 0; i < wordsSiz; i++) {
            itemSpellShow.addUnderLineTextView("");
        }
        bottomListOption = new ArrayList<>();
        for (SubOptionJson option : topicInfo.getOptions()) {
            bottomListOption.add(option.getOption());
        }
        itemSpellSelect.addButtons(bottomListOption);
    }

    /**
     * The null checks cover a call that arrives before initView. Becoming visible registers on
     * EventBus once and plays the prompt after one second; becoming hidden unregisters and stops
     * the player, but only once a topic has been parsed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && topicsResponse != null && easeChatVoicePresenter != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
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
                    playVoice(false);
                }
            });
        } else {
            if (!isVisibleToUser && topicsResponse != null) {
                EventBus.getDefault().unregister(this);
                if (easeChatVoicePresenter != null)
                    easeChatVoicePresenter.onDetachedFromWindow();
            }
        }
    }


    /**
     * Stops playback on pause only while isPlay is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (easeChatVoicePresenter != null && isPlay) {
            easeChatVoicePresenter.onDetachedFromWindow();
        }
    }

    /**
     * Plays the first audio URL on whichever voice icon is visible, the bottom one taking
     * precedence, and disables that icon until playback ends or fails.
     */
    private void playVoice(boolean isShowAnser) {
        // With no audio, the customizing-study and evaluation modes still receive
        // TopicVoicePlayOverEvent, the same event posted after a finished playback.
        if (topicInfo.getSubAudioContent() == null || TextUtils.isEmpty(topicInfo.getSubAudioContent().get(0))) {
            if (isCustomizingStudyMoudle || isEvalustionMoudle) {
                EventBus.getDefault().post(new EvenBusEven.TopicVoicePlayOverEvent());
            }
            return;
        }

        // Returns with no event when neither icon is visible or the views are unbound.
        if (itemSpellBottomVoice == null || (itemSpellBottomVoice.getVisibility() != View.VISIBLE && itemSpellTopVoice.getVisibility() != View.VISIBLE))
            return;
        isPlay = true;
        RecorderInfo info = new RecorderInfo();
        info.setOrginUrl(topicInfo.getSubAudioContent().get(0));
        final ImageView istenningVoiceImage;
        if (itemSpellBottomVoice.getVisibility() == View.VISIBLE) {
            istenningVoiceImage = itemSpellBottomVoice;
        } else {
            istenningVoiceImage = itemSpellTopVoice;
        }
        istenningVoiceImage.setEnabled(false);
        easeChatVoicePresenter.play(info, istenningVoiceImage, new EaseChatVoicePresenter.RecoderInfoListen() {
            @Override
            public void getVoiceLength(int length) {

            }

            @Override
            public void playError() {
                onVoiceCompletion();
            }

            @Override
            public void onVoiceCompletion() {
                isPlay = false;
                // Every call shown passes false, so completion re-enables the icon and posts the
                // play-over event in those two modes.
                if (!isShowAnser) {
                    istenningVoiceImage.setEnabled(true);
                    if (isCustomizingStudyMoudle || isEvalustionMoudle) {
                        EventBus.getDefault().post(new EvenBusEven.TopicVoicePlayOverEvent());
                    }
                }
            }
        });
    }

    /**
     * Handles taps on an answer slot. A filled slot's tag is read as the index of the option
     * button that filled it, so that button gets its unselected look back and its saved height and
     * width from tag_id3 and tag_id4 are restored, undoing the 0x0 shrink used for 20000800.
     */
    FlowLayout.OnTagClickListener showOnTagClickListener = new FlowLayout.OnTagClickListener() {
        @Override
        public void TagClick(View view) {
            TextView currentShowView = (TextView) view;
            if (!TextUtils.isEmpty(currentShowView.getText().toString())) {
                int currentShowIndex = (int) currentShowView.getTag();
                //单字母删除当前选择item
                TextView currSelectView = (TextView) itemSpellSelect.getChildAt(currentShowIndex);
                currSelectView.setTag(R.id.tag_id1, false);
                currSelectView.setBackgroundResource(R.drawable.bg_white_radius_5);
                currSelectView.setTextColor(MyApplication.getColorByResId(R.color.black_66));
                currSelectView.setHeight((int) currSelectView.getTag(R.id.tag_id3));
                currSelectView.setWidth((int) currSelectView.getTag(R.id.tag_id4));

                currentShowView.setText("");

                // An emptied slot means the answer is no longer complete, so the commit button
                // hides again.
                if (itemSpellCommit.getVisibility() == View.VISIBLE) {
                    itemSpellCommit.setVisibility(View.INVISIBLE);
                    itemSpellSelect.setOnTagClickListener(selectOnTagClickListener);
                }
            }
            // Runs even for a tap on an empty slot; the string is rebuilt from every slot, and
            // empty ones add just a space.
            int answerCousume = itemSpellShow.getChildCount();
            userAnswerStr.delete(0, userAnswerStr.length());

            for (int i = 0; i < answerCousume; i++) {
                TextView answerTv = ((TextView) ((LinearLayout) itemSpellShow.getChildAt(i)).getChildAt(0));
                userAnswerStr.append(answerTv.getText().toString()).append(" ");
            }

        }
    };

    /**
     * Handles taps on an option button; tag_id2 holds its index and tag_id1 whether it is already
     * placed.
     */
    FlowLayout.OnTagClickListener selectOnTagClickListener = new FlowLayout.OnTagClickListener() {
        @Override
        public void TagClick(View view) {
            TextView currSelectView = (TextView) view;
            int currSelectIndex = (int) currSelectView.getTag(R.id.tag_id2);
            boolean isSelected = (boolean) currSelectView.getTag(R.id.tag_id1);//是否选中
            //未选中则选中并填入答案区域
            if (!isSelected && itemSpellCommit.getVisibility() != View.VISIBLE) {
                currSelectView.setTag(R.id.tag_id1, true);
                currSelectView.setBackgroundResource(R.drawable.bg_half_main_color_radius_5);
                currSelectView.setTextColor(MyApplication.getColorByResId(R.color.white));
                // The current size is saved before any shrink so the slot listener can restore it.
                currSelectView.setTag(R.id.tag_id3, currSelectView.getHeight());
                currSelectView.setTag(R.id.tag_id4, currSelectView.getWidth());

                if ("20000800".equals(topicsResponse.getQuesTypeCode())) {
                    currSelectView.setHeight(0);
                    currSelectView.setWidth(0);
                }
                //找到第一个空白item，并填充上数据
                boolean isFillWords = false;
                int isFullAnswerCount = 0;
                for (int i = 0; i < wordsSiz; i++) {
                    TextView answerTv = ((TextView) ((LinearLayout) itemSpellShow.getChildAt(i)).getChildAt(0));
                    if (TextUtils.isEmpty(answerTv.getText().toString()) && !isFillWords) {
                        itemSpellShow.setTagForUnderLine(currSelectView.getText().toString(), i, currSelectIndex);
                        isFillWords = true;
                        isFullAnswerCount++;
                    } else {
                        if (!TextUtils.isEmpty(answerTv.getText().toString())) {
                            isFullAnswerCount++;
                        }
                    }
                }//全部填满后显示提交按钮
                if (isFullAnswerCount == wordsSiz)
                    itemSpellCommit.setVisibility(View.VISIBLE);
            } else {//点击提交按钮后禁止操作
                // Tapping a placed option clears the slot whose tag equals this option's index and
                // resets that slot's tag to -1, so it no longer matches any option.
                if (isSelected) {
                    currSelectView.setTag(R.id.tag_id1, false);
                    currSelectView.setBackgroundResource(R.drawable.bg_white_radius_5);
                    currSelectView.setTextColor(MyApplication.getColorByResId(R.color.black_66));
                    currSelectView.setVisibility(View.VISIBLE);

                    for (int i = 0; i < wordsSiz; i++) {
                        TextView answerTv = ((TextView) ((LinearLayout) itemSpellShow.getChildAt(i)).getChildAt(0));
                        if ((int) answerTv.getTag() == currSelectIndex) {
                            answerTv.setTag(-1);
                            answerTv.setText("");
                            break;
                        }
                    }
                    if (itemSpellCommit.getVisibility() == View.VISIBLE) {
                        itemSpellCommit.setVisibility(View.INVISIBLE);
                        itemSpellSelect.setOnTagClickListener(selectOnTagClickListener);
                    }
                }
                return;
            }
            // After a placement the collected answer is rebuilt from all slots: into
            // userAnswerList for 20000700 and 20000800, into userAnswerStr otherwise.
            int answerCousume = itemSpellShow.getChildCount();

            if (userAnswerList != null) {
                userAnswerList.clear();
            } else {
                userAnswerStr.delete(0, userAnswerStr.length());
            }
            for (int i = 0; i < answerCousume; i++) {
                TextView answerTv = ((TextView) ((LinearLayout) itemSpellShow.getChildAt(i)).getChildAt(0));
                String selectViewStr = answerTv.getText().toString();
                if (userAnswerList != null) {
                    userAnswerList.add(selectViewStr);
                } else {
                    userAnswerStr.append(selectViewStr).append(" ");
                }
            }
        }
    };

    @Override
    public void setPresenter(SpellWordTopicContract.Presenter presenter) {
        mPresenter = (SpellWordTopicPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Clearing viewDisposables cancels a pending retry rebuild or answer reveal before the views
     * are unbound, so those callbacks cannot reach released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDisposables.clear();
        unbinder.unbind();
    }

    /**
     * While registered, a start event replays the prompt through playVoice. A stop event halts
     * playback only if something is playing, and clears isPlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paus(EvenBusEven.StopOrStarDoTopicEven doTopicEven) {
        if (doTopicEven.isStar()) {
            playVoice(false);
        } else {
            if (easeChatVoicePresenter != null && isPlay) {
                isPlay = false;
                easeChatVoicePresenter.onDetachedFromWindow();
            }
        }
    }

    /**
     * Trims the trailing space that each rebuild appends after the last slot.
     */
    public String getUserAnswerStr() {
        return userAnswerStr.toString().trim();
    }

    /**
     * Ignores taps that ClickTooQucik reports as too fast. Commit hides itself before grading so a
     * second commit cannot start; either voice icon replays the prompt.
     */
    @OnClick({R.id.item_spell_commit, R.id.item_spell_bottom_voice, R.id.item_spell_top_voice})
    public void onSpellViewClicked(View view) {
        if (ClickTooQucik.isFastClick())
            return;
        if (view.getId() == R.id.item_spell_commit) {
            itemSpellCommit.setVisibility(View.INVISIBLE);
            checkTopicAnser();
        } else {
            playVoice(false);
        }
    }

    /**
     * Grades slot by slot: it starts from isRight true and turns any mismatched slot red, setting
     * isRight false and isCorrect 2. For 20000700 and 20000800 the stored user answer is the slot
     * texts joined with no separator; otherwise the trimmed string is stored and split back on
     * spaces. Example: expected ["I", "like", "cats"] against "i like dogs" passes slots 0 and 1
     * through equalsIgnoreCase and turns slot 2 red.
     */
    private void checkTopicAnser() {
        EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
        isRight = true;//首先假定回答是对的
        List<String> currAnswerList;
        if ("20000700".equals(topicsResponse.getQuesTypeCode()) ||
                "20000800".equals(topicsResponse.getQuesTypeCode())) {
            currAnswerList = userAnswerList;
            StringBuilder anserContent = new StringBuilder();
            for (String item : userAnswerList) {
                anserContent.append(item);
            }
            topicInfo.setUserAnser(anserContent.toString());
        } else {
            String string = userAnswerStr.toString().trim();
            topicInfo.setUserAnser(string);
            currAnswerList = Arrays.asList(string.split(" "));
        }
        for (int i = 0; i < wordsSiz; i++) {
            String currentAnswer = anserList.get(i);//正确答案
            String setAnsertag = currAnswerList.get(i);
            if (!currentAnswer.equalsIgnoreCase(setAnsertag)) {//不匹配
                //答错后红色标注
                isRight = false;
                isCorrect = 2;
                TextView answerTv = ((TextView) ((LinearLayout) itemSpellShow.getChildAt(i)).getChildAt(0));
                answerTv.setTextColor(MyApplication.getColorByResId(R.color.red));
            }
        }
        checkByOrdinary();
    }

    /**
     * Decides what follows grading. A wrong answer always plays sound 1. The first wrong answer
     * while canDoAgain is true uses up the retry: isRight is reset, a toast asks for another try,
     * and after 1.5 seconds both layouts are cleared and rebuilt empty, so the red marks stay
     * visible until then. Otherwise the grade is stored and the answer revealed.
     */
    private void checkByOrdinary() {
        if (!isRight)//答错播放提示音
            AnimUtils.playSound(1);
        //答错整个选项和答案要从新对齐
        if (!isRight && canDoAgain) {
            canDoAgain = false;
            isRight = true;//又假定回答是对的
            //答错了，再给一次机会
            itemSpellCommit.setVisibility(View.INVISIBLE);
            itemSpellSelect.setOnTagClickListener(selectOnTagClickListener);
            ToastUtil.showToastShort("再试一次吧");
            // This timer joins viewDisposables, so leaving the view cancels the rebuild.
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    viewDisposables.add(d);
                }

                @Override
                public void onNext(Long aLong) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    itemSpellShow.removeAllViews();
                    itemSpellSelect.removeAllViews();
                    setFlowLayoutItem();
                }
            });
        } else {
            // Customizing-study mode records only 1 for right and 2 for wrong. Elsewhere a right
            // answer is 1 while canDoAgain is still true, 3 once it is false, and a wrong answer
            // is 2.
            if (isCustomizingStudyMoudle) {
                if (isRight) {
                    isCorrect = 1;
                    topicInfo.setIsCorrect(1);
                } else {
                    isCorrect = 2;
                    topicInfo.setIsCorrect(2);
                }
            } else {
                if (isRight && canDoAgain) {
                    isCorrect = 1;
                    topicInfo.setIsCorrect(1);
                } else if (isRight && !canDoAgain) {
                    isCorrect = 3;
                    topicInfo.setIsCorrect(3);
                } else {
                    isCorrect = 2;
                    topicInfo.setIsCorrect(2);
                }
            }
            // Without audio the result is reported with false as the second argument, the answer
            // is revealed and the next-topic timer starts at once.
            if (topicInfo.getSubAudioContent() == null || TextUtils.isEmpty(topicInfo.getSubAudioContent().get(0))) {
                checkTopicRight(isCorrect, false);
                showTopicAnser();
                isLastTopic();
                return;
            }
            // Outside customizing-study mode, when the retry is spent or the answer was right, the
            // top title returns and both option rows are hidden.
            if ((!canDoAgain || isCorrect == 1) && !isCustomizingStudyMoudle) {//显示正确答案
                itemSpellTopTitle.setVisibility(View.VISIBLE);
                itemSpellSelect.setVisibility(View.INVISIBLE);
                itemSpellShow.setVisibility(View.INVISIBLE);
            }
            isPlay = true;
            // For 20000700 the top voice icon is shown, with a small top margin on the title
            // scroll, so the answer audio can play on it.
            if ("20000700".equals(topicsResponse.getQuesTypeCode())) {
                ((LinearLayout.LayoutParams) itemSpellTopTitleScroll.getLayoutParams()).setMargins(0, 10, 0, 0);
                itemSpellTopVoice.setVisibility(View.VISIBLE);
            }
            RecorderInfo infoAnswer = new RecorderInfo();
            infoAnswer.setOrginUrl(topicInfo.getSubAudioContent().get(0));
            final ImageView istenningVoiceImageAnswer;
            if (itemSpellBottomVoice.getVisibility() == View.VISIBLE) {
                istenningVoiceImageAnswer = itemSpellBottomVoice;
            } else {
                istenningVoiceImageAnswer = itemSpellTopVoice;
            }
            checkTopicRight(isCorrect, true);
            showTopicAnser();
            // The next-topic timer starts only after this playback completes or fails, so the
            // delay begins after the audio ends.
            easeChatVoicePresenter.play(infoAnswer, istenningVoiceImageAnswer, new EaseChatVoicePresenter.RecoderInfoListen() {
                @Override
                public void getVoiceLength(int length) {

                }

                @Override
                public void playError() {
                    onVoiceCompletion();
                }

                @Override
                public void onVoiceCompletion() {
                    isPlay = false;
                    isLastTopic();
                }
            });

        }
    }

    private void showTopicAnser() {
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                viewDisposables.add(d);
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                itemSpellShow.setVisibility(View.GONE);
                itemSpellSelect.setVisibility(View.GONE);

                itemSpellBottomVoice.setEnabled(false);
                itemSpellTopVoice.setEnabled(false);

                StringBuilder anserContent = new StringBuilder();
                for (String item : anserList) {
                    anserContent.append(item);
                    if (!"20000100".equals(topicsResponse.getQuesTypeCode()) &&
                            !"20000700".equals(topicsResponse.getQuesTypeCode()))
                        anserContent.append(" ");
                }
                itemSpellAnswer.setText(anserContent.toString().trim());
                itemSpellAnswer.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Waits before leaving the topic: 2500 ms when isCorrect is 1; otherwise 3500 ms for 20000100
     * and 20000700 and 10000 ms for other codes. It then posts NextTopicEven with topicPosition +
     * 1, such as 5 for position 4, or CommitResultEven for the last topic. With no observeOn, the
     * post comes from RxJava's computation scheduler.
     */
    private void isLastTopic() {
        int delayTim;
        if (isCorrect == 1) {//对
            delayTim = 2500;
        } else {//错
            if ("20000100".equals(topicsResponse.getQuesTypeCode()) ||
                    "20000700".equals(topicsResponse.getQuesTypeCode())) {
                delayTim = 3500;
            } else {
                delayTim = 10000;
            }
        }
        Observable.timer(delayTim, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.Observer<Long>() {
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
                if (!isLastTopic)
                    EventBus.getDefault().post(new EvenBusEven.NextTopicEven(topicPosition + 1));
                else
                    EventBus.getDefault().post(new EvenBusEven.CommitResultEven());
            }
        });
    }

}
