/*
 * Shows the result of a one-to-one practice group: correct rate, average time per question, pass
 * or fail stars, and a list of wrongly answered questions whose recordings can be replayed.
 * initView picks a data source. If the bundle carries result JSON under KEY_DATA, it is parsed,
 * merged into the wrong-topic list, shown, and its local recordings are saved to Realm. Otherwise
 * the result is fetched by group code. Both paths run bindVoiceToTopic before setData, because
 * setData renders the list that bindVoiceToTopic builds. isGroupIn, set before either path,
 * decides where each wrong answer's recording comes from.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.result;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.dao.UserVoiceForTopicDataBase;
import com.alrinor.vipyoungstu.bean.one_to_one.GetOneToOneResultPageResponse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.topic.SubContentJson;
import com.alrinor.vipyoungstu.bean.topic.SubOptionJson;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.ui.one_to_one.topic.OneToOneTopicActivity;
import com.alrinor.vipyoungstu.ui.result_page.ResultPageContract;
import com.alrinor.vipyoungstu.ui.result_page.ResultPagePresenter;
import com.alrinor.vipyoungstu.ui.result_page.adapter.ResultPageAdapter;
import com.alrinor.vipyoungstu.ui.result_page.adapter.ResultPageAdapterListen;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the result-page view for ResultPagePresenter, as the voice-click listener of the
 * wrong-topic adapter, and as the click handler for the two score lines and the two buttons.
 */
public class OneToOneResultActivity extends BaseActivity implements ResultPageContract.View, ResultPageAdapterListen, View.OnClickListener {


    @BindView(R.id.result_pass_status)
    ImageView resultPassStatus;

    @BindView(R.id.result_star_lay)
    LinearLayout resultStarLay;

    @BindView(R.id.result_right_num)
    TextView resultRightNum;

    @BindView(R.id.result_time)
    TextView resultTime;
    @BindView(R.id.result_wrong_topic_lay)
    CardView resultWrongTopicLay;
    @BindView(R.id.result_wrong_topic_rv)
    RecyclerView resultWrongTopicRv;
    @BindView(R.id.result_page_btn_left)
    Button resultPageBtnLeft;
    @BindView(R.id.result_page_btn_right)
    Button resultPageBtnRight;

    /**
     * Assigned only through setPresenter; createdViewByBase calls start on it right after
     * constructing the presenter, so that constructor must have called setPresenter by then.
     */
    private ResultPagePresenter mPresenter;

    /**
     * Created only when setWrongTopicLsit receives a non-empty list, which is the only case in
     * which the adapter can report voice clicks; onDestroy detaches it if it exists.
     */
    private EaseChatVoicePresenter easeChatVoicePresenter;

    /**
     * Built only in the failed branch of setData, so clicks on the score lines do nothing after a
     * passed result.
     */
    private MessageButtonDialog passMsgDialog;

    /*Realm对象*/
    private Realm mRealm;

    /**
     * Comes from KEY_DATA_2 and is handed back unchanged to OneToOneTopicActivity by the left
     * button.
     */
    private OneToOneGroupResonse.Item groupInfo;

    /**
     * True when no result JSON was passed and the result is fetched; bindVoiceToTopic then prefers
     * recordings already stored in Realm.
     */
    private boolean isGroupIn;

    @Override
    public void initView() {

        // On API 23 and later, content is laid out under the status bar and dark status-bar icons
        // are requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Without a bundle no listener is set and nothing is loaded, so the screen keeps its
        // layout defaults.
        if (getBundle() == null) return;

        resultRightNum.setOnClickListener(this);
        resultTime.setOnClickListener(this);
        resultPageBtnLeft.setOnClickListener(this);
        resultPageBtnRight.setOnClickListener(this);


        groupInfo = (OneToOneGroupResonse.Item) getBundle().getSerializable(Constans.KEY_DATA_2);
        String message = getBundle().getString(Constans.KEY_DATA);
        // On this path groupInfo must be non-null, because its group code is read straight away.
        if (TextUtils.isEmpty(message)) {//没人拿回来的数据,需联网获取
            isGroupIn = true;
            getData(groupInfo.getGroupCode());
        } else {//乐观拿回来的数据进行解析
            isGroupIn = false;
            // If parsing yields null, nothing is rendered, saved or posted.
            GetOneToOneResultPageResponse response = GsonUtil.toClass(message, GetOneToOneResultPageResponse.class);
            if (response != null) {
                // bindVoiceToTopic replaces the response's wrong-topic list, so setData and
                // saveTopic both work on the merged list.
                bindVoiceToTopic(response);
                setData(response);
                //乐观拿回来的直接保存
                saveTopic(response.getResultPageWrongTopics());

                // Only the bundle path posts this refresh event.
                EventBus.getDefault().post(new EvenBusEven.RefreshOneToOneGroupEvent());
            }
        }
    }


    private void setData(GetOneToOneResultPageResponse response) {
        resultWrongTopicRv.setLayoutManager(new LinearLayoutManager(this));
        // With a correct rate of 80 this reads the label, two spaces, then "80%"; the red span
        // below starts at the two-space gap, so only the number part is recolored.
        String rightString = "正确率  " + response.getCorrectRate() + "%";
        TxtSpannableUtil txtSpannableRight = new TxtSpannableUtil(rightString);
        String timeString = String.format(MyApplication.getStringByResId(R.string.result_page_aver_time), response.getAverageUseTime());
        TxtSpannableUtil txtSpannableTime = new TxtSpannableUtil(timeString);
        // A null group model takes the pass branch, giving gold stars and the pass image.
        if (response.getGroupModel() != null && !response.getGroupModel().isPass()) {//没有通过
            // Example: a rate of 60 against a pass rate of 80 colors the rate red and adds a
            // question-mark icon that hints the line is clickable.
            if (response.getCorrectRate() < response.getGroupModel().getPassRate()) {//正确率没达标
                txtSpannableRight = new TxtSpannableUtil(rightString).setSpanColor(R.color.red_ff66666, rightString.indexOf("  "), rightString.length());
                SetTextViewDrawable.setRightView(resultRightNum, R.mipmap.icon_question_mark);
            }
            if (response.getAverageUseTime() > response.getGroupModel().getAverageTimes()) {//平均时间没达标
                // Colors from the first space up to the first "/" of the formatted resource
                // string.
                txtSpannableTime = new TxtSpannableUtil(timeString).setSpanColor(R.color.red_ff66666, timeString.indexOf(" "), timeString.indexOf("/"));
                SetTextViewDrawable.setRightView(resultTime, R.mipmap.icon_question_mark);
            }
            resultPassStatus.setImageResource(R.mipmap.icon_one_to_one_result_not_pass);
            resultPageBtnRight.setText("稍事休息");
            float passRate = response.getGroupModel().getPassRate();
            float averageTimes = response.getGroupModel().getAverageTimes();


            // Both callbacks are empty; the dialog only states the required rate and average
            // seconds per question, and onClick shows it.
            passMsgDialog = new MessageButtonDialog(this, getString(R.string.message_dialog_promt),
                    "正确率需达到" + passRate + "%，速度平均" + averageTimes + "s/题", true,
                    new MessageButtonDialog.MyDialogOnClick() {
                        @Override
                        public void btnNo(Dialog whichDialog) {
                        }

                        @Override
                        public void btnOk(Dialog whichDialog) {

                        }
                    });


            // Clearing first keeps stars from piling up if setData runs again; a failed result
            // gets three gray stars.
            resultStarLay.removeAllViews();
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setPadding(20, 0, 0, 0);
                imageView.setImageResource(R.mipmap.icon_star_big_graydb);
                resultStarLay.addView(imageView);
            }

        } else {
            // A passed result gets three gold stars.
            resultStarLay.removeAllViews();
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setPadding(20, 0, 0, 0);
                imageView.setImageResource(R.mipmap.icon_star_big);
                resultStarLay.addView(imageView);
            }
            resultPassStatus.setImageResource(R.mipmap.icon_one_to_one_result_pass);
        }
        resultRightNum.setText(txtSpannableRight.bulid());
        resultTime.setText(txtSpannableTime.bulid());
        setWrongTopicLsit(response.getResultPageWrongTopics());


    }

    private void setWrongTopicLsit(List<ResultPageWrongTopic> list) {
        // A null or empty list hides the whole card and leaves the voice presenter uncreated.
        if (list == null || list.size() <= 0) {
            resultWrongTopicLay.setVisibility(View.GONE);
            return;
        }
        easeChatVoicePresenter = new EaseChatVoicePresenter(this);
        ResultPageAdapter resultPageAdapter = new ResultPageAdapter(list);
        resultPageAdapter.setAdapterListen(this);
        resultWrongTopicRv.setAdapter(resultPageAdapter);

    }


    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    public void setPresenter(ResultPageContract.Presenter presenter) {
        mPresenter = (ResultPagePresenter) presenter;
    }

    @Override
    public int getContentViewByBase(Bundle bundle) {
        return R.layout.activity_one_to_one_result_page;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // Constructing the presenter must set mPresenter through setPresenter, or start would be
        // called on null.
        new ResultPagePresenter(this);
        mPresenter.start();

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both score lines open the same requirements dialog.
        switch (v.getId()){
            case R.id.result_right_num:
            case R.id.result_time:
                if (passMsgDialog != null)
                    passMsgDialog.show();
                break;
            case R.id.result_page_btn_left:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constans.KEY_DATA,groupInfo);
                // Reopens the topic screen for the same group so it can be attempted again.
                redirectActivity(OneToOneTopicActivity.class,bundle);
                break;
            case R.id.result_page_btn_right:
                goBackByQuick();
                break;

        }

    }


    @Override
    public void itemClickVoice(ResultPageWrongTopic topic, ImageView mPlayingVoiceImage, boolean isOrigin) {
        // isOrigin plays the question's own audio through the origin URL; otherwise the user's
        // answer is passed as a local path.
        RecorderInfo recorderInfo = new RecorderInfo();
        if (isOrigin)
            recorderInfo.setOrginUrl(topic.getTopicVoice());
        else
            recorderInfo.setLocalUrl(topic.getUserAnser());
        easeChatVoicePresenter.play(recorderInfo, mPlayingVoiceImage, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a Realm still held open by saveTopic when the activity dies before the async
        // write finishes.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
            LogUtil.e("数据库OneToOneResultActivity", "关闭数据库");
        }
        if (easeChatVoicePresenter != null) easeChatVoicePresenter.onDetachedFromWindow();

    }


    /**
     * Writes asynchronously on Realm's background thread; for each topic whose answer is a .wav
     * path, the recording is upserted, keyed by dataCode.
     */
    private void saveTopic(List<ResultPageWrongTopic> resultPageWrongTopics) {
        if (resultPageWrongTopics == null) return;
        // Overwrites mRealm; whichever of onSuccess, onError or onDestroy comes first closes it,
        // and the open-check keeps the others from closing it twice.
        mRealm = Realm.getDefaultInstance();
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                //只有本地wav录音路径才存入数据库

                for (ResultPageWrongTopic topic : resultPageWrongTopics) {
                    // indexOf greater than 0 means ".wav" occurs after the first character, so
                    // empty or remote answers without it are skipped.
                    if (topic.getUserAnser() != null && topic.getUserAnser().indexOf(".wav") > 0) {
                        UserVoiceForTopicDataBase stopicWithPrimaryKey = realm.where(UserVoiceForTopicDataBase.class).equalTo("id", topic.getDataCode()).findFirst();

                        // A new row stores the current time in milliseconds as a string; an
                        // existing row only has its voice path replaced, so its insert time stays.
                        if (stopicWithPrimaryKey == null) {
                            UserVoiceForTopicDataBase userVoiceTopic = new UserVoiceForTopicDataBase();
                            userVoiceTopic.setId(topic.getDataCode());
                            userVoiceTopic.setUserVoice(topic.getUserAnser());
                            userVoiceTopic.setInsertTime(System.currentTimeMillis() + "");

                            realm.copyToRealmOrUpdate(userVoiceTopic);
                        } else {
                            stopicWithPrimaryKey.setUserVoice(topic.getUserAnser());
                        }

                    }

                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (mRealm != null && !mRealm.isClosed()) {
                    mRealm.close();
                    LogUtil.e("数据库OneToOneResultActivity", "关闭数据库");
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (mRealm != null && !mRealm.isClosed()) {
                    mRealm.close();
                    LogUtil.e("数据库OneToOneResultActivity", "关闭数据库");
                }
            }
        });


    }

    //把答错的题目整理成错题列表,并绑定对应的录音,再放回response中
    public void bindVoiceToTopic(GetOneToOneResultPageResponse response) {
        // The record list must be non-null, since it is iterated directly.
        List<TopicsResponse> topics = response.getRecordList();
        List<ResultPageWrongTopic> listTopic = new ArrayList<>();
        List<ResultPageWrongTopic> temTopics = response.getResultPageWrongTopics();

        // A synchronous instance on the calling thread, used only for lookups and closed after the
        // loop.
        mRealm = Realm.getDefaultInstance();
        for (TopicsResponse wrongItem : topics) {
            // Correct answers never enter the list.
            if (wrongItem.isCorrect()) continue;
            ResultPageWrongTopic resultPageWrongTopic = new ResultPageWrongTopic();
            resultPageWrongTopic.setQuestionType(wrongItem.getQuesTypeCode());
            resultPageWrongTopic.setDataCode(wrongItem.getQuesCode());


            // An incorrect item without sub-question JSON is dropped entirely, not listed.
            if (wrongItem.getSubQuesJson() == null) continue;
            List<String> answers = wrongItem.getSubQuesJson().getAnswers();


            // indexOf == 0 means the type code starts with "10000". Example: answers ["b"] with an
            // option whose value is "b" and option text "Apple" give ["Apple"]; an answer matching
            // no option adds nothing.
            if (answers != null && wrongItem.getQuesTypeCode().indexOf("10000") == 0) {//答案为option类型,赋值为value是无意义的,需要找到answer对应点option
                List<SubOptionJson> options = wrongItem.getSubQuesJson().getOptions();
                List<String> answerList = new ArrayList<>();
                for (String temp : answers) {
                    for (SubOptionJson temOption : options) {
                        if (temp.equals(temOption.getValue())) {
                            answerList.add(temOption.getOption());
                        }
                    }
                }
                resultPageWrongTopic.setTopicAnser(answerList);
            } else {
                resultPageWrongTopic.setTopicAnser(wrongItem.getSubQuesJson().getAnswers());
            }


            final SubContentJson mSubQuesJson = wrongItem.getSubQuesJson();
            if (mSubQuesJson == null) continue;
            // For these type codes, and for "20000100" only when vocabulary exists, vocabulary
            // data overwrites the sub-question. Translation becomes the vocabulary translation, or
            // subContent when that is empty, followed by two spaces and the phonetic; for example
            // "x" and "/p/" give "x  /p/". Sentence and subContent become the word, and the image
            // and audio lists become single-entry lists.
            if ("10000100".equals(wrongItem.getQuesTypeCode()) || "10000200".equals(wrongItem.getQuesTypeCode())
                    || "30000100".equals(wrongItem.getQuesTypeCode())
                    || "20000700".equals(wrongItem.getQuesTypeCode())
                    || ("20000100".equals(wrongItem.getQuesTypeCode()) && mSubQuesJson.getVocabulary() != null)) {
                mSubQuesJson.setTranslation((TextUtils.isEmpty(mSubQuesJson.getVocabulary().getTranslation())
                        ? mSubQuesJson.getSubContent() : mSubQuesJson.getVocabulary().getTranslation()) + "  " + mSubQuesJson.getVocabulary().getPhonetic());
                mSubQuesJson.setSentence(mSubQuesJson.getVocabulary().getWord());
                mSubQuesJson.setSubContent(mSubQuesJson.getVocabulary().getWord());
                RealmList<String> stringRealmList = new RealmList<>();
                stringRealmList.add(mSubQuesJson.getVocabulary().getImgPath());
                mSubQuesJson.setSubImgContent(stringRealmList);

                RealmList<String> stringAudioList = new RealmList<>();
                stringAudioList.add(mSubQuesJson.getVocabulary().getAudioUrl());
                mSubQuesJson.setSubAudioContent(stringAudioList);
            }
            // A non-empty sentence is preferred as the title over subContent.
            if (!TextUtils.isEmpty(mSubQuesJson.getSentence())) {//对话题目
                resultPageWrongTopic.setTopicTitle(mSubQuesJson.getSentence());
            } else {
                resultPageWrongTopic.setTopicTitle(mSubQuesJson.getSubContent());
            }


            // Only the first audio entry is used as the question voice.
            if (mSubQuesJson.getSubAudioContent() != null && mSubQuesJson.getSubAudioContent().size() > 0) {
                resultPageWrongTopic.setTopicVoice(mSubQuesJson.getSubAudioContent().get(0));
            }
            UserVoiceForTopicDataBase userVoice = mRealm.where(UserVoiceForTopicDataBase.class).equalTo("id", resultPageWrongTopic.getDataCode()).findFirst();
            // The Realm recording is used only on the fetch path; on the bundle path a row in
            // Realm is ignored.
            if (userVoice != null && isGroupIn) {//说明有本地录音,说明半道进入答题界面,从数据库取录音,录音放入pojo类
                resultPageWrongTopic.setUserAnser(userVoice.getUserVoice());
            } else {
                // Matches by question code; if several entries match, the last one wins.
                if (!isGroupIn && temTopics != null && temTopics.size() > 0) {//乐观源数据
                    //乐观源数据中取语音
                    for (ResultPageWrongTopic temp : temTopics) {
                        if (temp.getDataCode().equals(wrongItem.getQuesCode())) {
                            resultPageWrongTopic.setUserAnser(temp.getUserAnser());
                        }
                    }
                } else {//说明没有本地录音,说明全部答题完成后才进入答题界面,直接取网络服务器的录音
                    resultPageWrongTopic.setUserAnser(wrongItem.getStuAnswer());
                }
                // The vocabulary text is set only when the Realm recording was not used.
                resultPageWrongTopic.setVocabularyInfo(mSubQuesJson.getTranslation());
            }

            listTopic.add(resultPageWrongTopic);
        }

        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
            LogUtil.e("数据库OneToOneResultActivity", "关闭数据库");
        }
        // Replaces the server list with the rebuilt one, leaving out correct items and items
        // without sub-question JSON.
        response.setResultPageWrongTopics(listTopic);
    }





    /*获取结果*/
    private void getData(String groupCode) {
        // The loading dialog stays up until onCompleted.
        showLoadingDialog(true, "获取结果中");
        ApiImp.getInstance().getOneToOneResultPageByGroupCode(groupCode, OneToOneResultActivity.this, new IApiSubscriberCallBack<BaseApiResultData<GetOneToOneResultPageResponse>>() {
            @Override
            public void onCompleted() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On error only a toast appears, and the page keeps its layout defaults.
                ToastUtil.showToastShort(errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<GetOneToOneResultPageResponse> response) {

                // Same order as the bundle path: merge recordings, then render. This path neither
                // saves to Realm nor posts the refresh event.
                bindVoiceToTopic(response.getBody());
                setData(response.getBody());

            }
        });
    }


}
