/*
 * Loads the vocabulary preview list from the server into a RecyclerView, lets the learner play a
 * word's audio or record themselves reading it, and scores that recording with the iFlytek
 * SpeechEvaluator. The adapter calls back into itemClickPlayAudio and itemClickRecord. A record
 * tap stores the chosen row in itemDataInfo and toggles the recorder view. When recording
 * completes, commitKeDaXunFei feeds the file to the evaluator, and mEvaluatorListener turns the
 * XML result into the percentage of well-read words. The evaluator must be created and configured
 * in createdViewByBase before any recording reaches commitKeDaXunFei.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyPreviewResponse;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.tools.xunfei.ResultXunFei;
import com.alrinor.vipyoungstu.utils.tools.xunfei.Word;
import com.alrinor.vipyoungstu.utils.tools.xunfei.XmlXunFeiResultParser;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 词汇预习
 */

public class CustomizingStudyPreviewActivity extends BaseActivity implements CustomizingStudyPreviewAdapter.AdapterListen {
    @BindView(R.id.preview_rv)
    RecyclerView previewRv;
    @BindView(R.id.customizing_study_preview_function_record_view)
    EaseVoiceRecorderView customizingStudyPreviewFunctionRecordView;
    private CustomizingStudyPreviewAdapter mAdapter;
    private EaseChatVoicePresenter easeChatVoicePresenter;
    /**
     * Adapter position of the row last tapped for recording. It stays -1 until the first record
     * tap.
     */
    private int recordItemPosition = -1;
    /**
     * True from starting the recorder view until its completion callback or stopRecord runs.
     * starRecord uses it so that a second record tap stops the recording instead of starting
     * another.
     */
    private boolean isRecoding;
    /**
     * Row being recorded. commitKeDaXunFei reads its word and stores the recording path on it, so
     * itemClickRecord must set it before a recording completes.
     */
    private CustomizingStudyPreviewResponse itemDataInfo;
    private SpeechEvaluator mSpeechEvaluator;
    /**
     * Percentage of counted words with a likelihood of 60 or more, taken from the last final
     * evaluation result.
     */
    private double totalscore;
    //测评监听接口
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        private boolean isError;

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            showLoadingDialog(false);
            if (isLast) {

                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    LogUtil.e("测评成功", "builder result :" + builder.toString());
                    ResultXunFei resultXunFei = new XmlXunFeiResultParser()
                            .parse(builder.toString());
                    // A rejected result is flagged, yet the words are still scored below.
                    if (resultXunFei.is_rejected) {
                        isError = true;
                    }
                    List<Word> wordList = new ArrayList<>();


                    // Flattens the words of every sentence into one list, keeping their order.
                    for (int i = 0; i < resultXunFei.sentences.size(); i++) {
                        wordList.addAll(resultXunFei.sentences.get(i).words);
                    }

                    WordRecognizeResult[] wordRecognizeResult = new WordRecognizeResult[wordList.size()];
                    float veryGoodCount = 0;
                    float goodCount = 0;
                    float sum = 0;
                    int j = 0;
                    for (int i = 0; i < wordList.size(); i++) {
                        // Words with total_score of -1 or lower are skipped. They take no slot in
                        // wordRecognizeResult and do not count toward sum, so j falls behind i and
                        // the array's tail stays null.
                        if (wordList.get(i).total_score > -1) {
                            WordRecognizeResult word = new WordRecognizeResult();
                            word.setWord(wordList.get(i).content);
                            // Multiplies by 100 and divides by 5. A total_score of 4 gives 80, 3.2
                            // gives 64 and 2.5 gives 50.
                            word.setLikeHood(wordList.get(i).total_score * 100 / 5);
                            wordRecognizeResult[j] = word;
                            // A word at 75 or more goes into veryGoodCount, and a word from 60 up to 75
                            // goes into goodCount. Anything below 60 only adds to sum.
                            if (word.getLikeHood() >= 75) {
                                veryGoodCount += 1;
                            } else if (word.getLikeHood() >= 60) {
                                goodCount += 1;
                            }
                            j++;
                            sum += 1;
                        }
                    }

                    // Counted words at 60 or above, as a percentage. Likelihoods of 80, 64 and 50
                    // give (1 + 1) / 3 * 100, about 66.7.
                    totalscore = (veryGoodCount + goodCount) / sum * 100;

                    LogUtil.e("测评成功", "voiceScore result :" + totalscore + "==size=" + wordList.size());
                    ToastUtil.showToastLong("voiceScore result :" + totalscore);
                } else {
                    // Reached when the final result string is empty.
                    ToastUtil.showToastShort("测评失败，请重试吧");
                    isError = true;
                    recodeError();
                }
            }
        }

        @Override
        public void onError(SpeechError e) {
            showLoadingDialog(false);
            ToastUtil.showToastShort("语音测评失败，" + e.toString());
            LogUtil.e("测评失败", e.toString());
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

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_preview;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initToolBar("", "词汇预习");
        easeChatVoicePresenter = new EaseChatVoicePresenter(this);
        previewRv.setLayoutManager(new LinearLayoutManager(this));
        // createEvaluator is a static factory, so calling it through the still-null field resolves
        // on the SpeechEvaluator type.
        mSpeechEvaluator = mSpeechEvaluator.createEvaluator(this, null);
        setmSpeechEvaluatorParams();
        getData();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    protected void onPause() {
        // Releases the voice player when the screen leaves the foreground, so playback does not
        // continue in the background.
        super.onPause();
        if (easeChatVoicePresenter != null) {
            easeChatVoicePresenter.onDetachedFromWindow();
        }
    }

    @Override
    public void itemClickPlayAudio(String audioUrl, ImageView imgs) {
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtil.showToastShort("暂无音频文件");
        } else {
            RecorderInfo voiceMessageBody = new RecorderInfo();
            voiceMessageBody.setOrginUrl(audioUrl);
            easeChatVoicePresenter.play(voiceMessageBody, imgs, new EaseChatVoicePresenter.RecoderInfoListen() {
                @Override
                public void onVoiceCompletion() {
                }

                @Override
                public void getVoiceLength(int i) {

                }

                @Override
                public void playError() {
                }
            });
        }
    }

    @Override
    public void itemClickRecord(CustomizingStudyPreviewResponse allData, int positionData) {
        itemDataInfo = allData;
        recordItemPosition = positionData;
        starRecord();
    }

    /**
     * Works as a toggle: the first tap starts recording and the next tap stops it.
     */
    private void starRecord() {
        if (!isRecoding) {
            isRecoding = true;
            customizingStudyPreviewFunctionRecordView.clickBtnStar(new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                @Override
                public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                    // The flag is cleared before scoring, so the next tap starts a fresh
                    // recording.
                    isRecoding = false;
                    commitKeDaXunFei(voiceFilePath, voiceTimeLength);
                }
            });
        } else {
            stopRecord();
        }
    }

    private void stopRecord() {
        isRecoding = false;
        if (customizingStudyPreviewFunctionRecordView != null) {
            customizingStudyPreviewFunctionRecordView.ClickBtnStop();
        }
    }

    /**
     * Shows a loading dialog until the request completes. Each successful response replaces the
     * adapter with a new one built from the response body.
     */
    private void getData() {
        showLoadingDialog(true);
        ApiImp.getInstance().getCustomizingStudyPreviewList(this, new IApiSubscriberCallBack<BaseApiResultData<List<CustomizingStudyPreviewResponse>>>() {
            @Override
            public void onCompleted() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse response) {
                ToastUtil.showToastShort(response.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<CustomizingStudyPreviewResponse>> listBaseApiResultData) {
                mAdapter = new CustomizingStudyPreviewAdapter(listBaseApiResultData.getBody(), CustomizingStudyPreviewActivity.this);
                previewRv.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Starts a read_word evaluation for the stored row's word. It then writes the whole recorded
     * file in one block and stops evaluating, so the result arrives in mEvaluatorListener. A
     * non-zero start status ends the attempt with the error code in a toast.
     */
    private void commitKeDaXunFei(String audioUrl, int audioTimeLength) {
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtil.showToastShort("录音失败请重试");
            recodeError();
            return;
        }
        // The row's record-play button picks up this path only when the row is next bound.
        itemDataInfo.setLocalAudio(audioUrl);
        // The category is set on each call, while the shared settings come from
        // setmSpeechEvaluatorParams.
        mSpeechEvaluator.setParameter("category", "read_word");
        int status = mSpeechEvaluator.startEvaluating("[word]\n" + itemDataInfo.getWord(), null, mEvaluatorListener);
        if (status != 0) {
            ToastUtil.showToastShort("识别失败,错误码：" + status);
            recodeError();
        } else {
            showLoadingDialog(true, "评估中...");
            byte[] audioData = new byte[1024];
            try {
                audioData = FileUtil.fileToBytes(audioUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != audioData) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                mSpeechEvaluator.writeAudio(audioData, 0, audioData.length);
                // Stopping ends audio input, which lets the evaluator produce its final result.
                mSpeechEvaluator.stopEvaluating();
                // Notifies EventBus subscribers once the audio has been handed to the evaluator.
                EventBus.getDefault().post(new EvenBusEven.DoTopicStarEven());
            }
        }
    }

    private void recodeError() {
    }

    //参数设置
    private void setmSpeechEvaluatorParams() {

        // Evaluates English text sent as UTF-8. The "complete" result level gives the sentence and
        // word detail the XML parser reads, and audio_source -1 means audio comes through
        // writeAudio instead of the microphone.
        mSpeechEvaluator.setParameter("language", "en_us");
        mSpeechEvaluator.setParameter("text_encoding", "utf-8");
        // 设置自动检测前后端停
        mSpeechEvaluator.setParameter("vad_bos", "5000");
        mSpeechEvaluator.setParameter("vad_eos", "1800");
        mSpeechEvaluator.setParameter(
                "speech_timeout", "-1");
        // 测评结果类型
        mSpeechEvaluator.setParameter("result_level", "complete");
        mSpeechEvaluator.setParameter("audio_source", "-1");
    }
}
