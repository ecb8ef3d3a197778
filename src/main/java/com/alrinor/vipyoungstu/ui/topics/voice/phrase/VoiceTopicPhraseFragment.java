/*
 * Runs one phrase-speaking exercise: it shows a phrase's English and Chinese text, plays its
 * reference audio, and records the learner so the iFlytek SpeechEvaluator can score the
 * pronunciation. initView reads the phrase from the arguments and configures the evaluator. The
 * record button stays disabled until the reference audio has finished once. After that, a tap
 * requests microphone and storage permissions and starts the recorder view, and a second tap stops
 * it. The recorder callback hands the file to commitKeDaXunFei, which writes the file's bytes into
 * the evaluator, and mEvaluatorListener parses the final XML result into totalscore, while
 * VoiceTopicPhrasePresenter runs the reference-audio progress countdown.
 */
package com.alrinor.vipyoungstu.ui.topics.voice.phrase;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.voive.VoiceWordResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseVoiceRecorderView;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.tools.xunfei.ResultXunFei;
import com.alrinor.vipyoungstu.utils.tools.xunfei.Word;
import com.alrinor.vipyoungstu.utils.tools.xunfei.XmlXunFeiResultParser;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.voice_wave_line.WaveLineView;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the contract's View so VoiceTopicPhrasePresenter can call back into it. The
 * ButterKnife fields below are bound in onMyCreateView and released in onDestroyView, so they are
 * only valid between those two calls.
 */
public class VoiceTopicPhraseFragment extends BaseFragment implements VoiceTopicPhraseContract.View{
    @BindView(R.id.voice_tipoc_phrase_play)
    ImageView voiceTipocPhrasePlay;
    @BindView(R.id.voice_tipoc_phrase_next)
    ImageView voiceTipocPhraseNext;
    private Unbinder unbinder;
    @BindView(R.id.voice_tipoc_phrase_bottom_lay)
    RelativeLayout voiceTipocPhraseBottomLay;
    @BindView(R.id.voice_tipoc_phone_record)
    EaseVoiceRecorderView voiceTipocPhoneRecord;
    @BindView(R.id.voice_tipoc_phrase_result_english_text)
    TextView voiceTipocPhraseResultEnglishText;
    @BindView(R.id.voice_tipoc_phrase_chiness_text)
    TextView voiceTipocPhraseChinessText;
    @BindView(R.id.voice_tipoc_phrase_title_play)
    ImageView voiceTipocPhraseTitlePlay;
    @BindView(R.id.voice_tipoc_phrase_title_progress)
    ProgressBar voiceTipocPhraseTitleProgress;
    @BindView(R.id.voice_tipoc_phrase_title_time)
    TextView voiceTipocPhraseTitleTime;
    @BindView(R.id.voice_tipoc_phrase_title_lay)
    CardView voiceTipocPhraseTitleLay;
    @BindView(R.id.voice_tipoc_record_wave)
    WaveLineView voiceTipocRecordWave;
    @BindView(R.id.voice_tipoc_phrase_status_image)
    ImageView voiceTipocPhraseStatusImage;
    @BindView(R.id.recording_poin_text)
    TextView recordingPoinText;
    @BindView(R.id.voice_tipoc_phrase_record_btn)
    ImageView voiceTipocPhraseRecordBtn;
    @BindView(R.id.voice_tipoc_phrase_status_text_lay)
    LinearLayout voiceTipocPhraseStatusTextLay;

    /**
     * Phrase data read from the KEY_DATA argument. Its English text is both shown on screen and
     * sent to the evaluator as the reference sentence, and its audio URL is the reference
     * recording.
     */
    public VoiceWordResponse voiceWordResponse;
    /**
     * Path of the learner's latest recording, set only after the recorder returns a non-empty
     * path. The blue play button refuses to play while it is empty.
     */
    private String voicePath;
    private int voiceTime;
    /**
     * Length of the reference audio in whole seconds. It is the progress bar maximum and the limit
     * passed to the presenter's countdown, both on start and on resume.
     */
    private int voiceSecond;
    private boolean isLastTopic;
    private EaseChatVoicePresenter easeChatVoicePresenter;
    /**
     * Reference playback state: 0 idle, 1 playing, 2 paused. Each tap on the title play button
     * moves 0 to 1 (start), 1 to 2 (pause) or 2 to 1 (resume), and the completion callback resets
     * it to 0.
     */
    private int playStatus;
    private RxPermissions rxPermissions;
    /**
     * True from a granted permission request that starts recording until the next tap that stops
     * it. It decides which branch the record button and the wave view take.
     */
    private boolean isRecoding=false;
    /**
     * Evaluation score, scaled by 100/5 in mEvaluatorListener. It stays 0 until a final result
     * arrives.
     */
    public double totalscore=0d;
    public boolean isPass;
    private VoiceTopicPhrasePresenter mPresenter;
    private int moudleType;
    private SpeechEvaluator mSpeechEvaluator;

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder=ButterKnife.bind(this,view);
        // the presenter hands itself back through setPresenter
        new VoiceTopicPhrasePresenter(this);
        // mPresenter is only assigned in setPresenter, so this call depends on the presenter's
        // constructor having already called it.
        mPresenter.start();
    }

    @Override
    public void initView() {
        // Without arguments nothing is set up, including easeChatVoicePresenter, which is why
        // onPause checks it for null.
        if (getArguments()==null){
            return;
        }
        voiceWordResponse= (VoiceWordResponse) getArguments().getSerializable(Constans.KEY_DATA);
        moudleType=getArguments().getInt(Constans.Key_Id);
        // The evaluator is created before the null check on voiceWordResponse, so it exists even
        // when no phrase was passed. easeChatVoicePresenter is created only after that check, and
        // onViewClicked returns early on a null phrase, so a click never reaches the missing
        // player.
        mSpeechEvaluator= SpeechEvaluator.createEvaluator(context,null);
        setmSpeechEvaluatorParams();
       if (voiceWordResponse ==null){
            return;
       }
        isLastTopic=getArguments().getBoolean(Constans.KEY_TYPE,false);
        easeChatVoicePresenter=new EaseChatVoicePresenter(context);
        // Each play button carries its idle icon under tag_id1 and its playing icon under tag_id2,
        // and the views themselves are handed to easeChatVoicePresenter.play.
        voiceTipocPhraseTitlePlay.setTag(R.id.tag_id1,R.mipmap.icon_voice_phrase_play);
        voiceTipocPhrasePlay.setTag(R.id.tag_id1,R.mipmap.icon_voice_play_blue);
        voiceTipocPhraseTitlePlay.setTag(R.id.tag_id2,R.mipmap.icon_voice_phrase_stop);
        voiceTipocPhrasePlay.setTag(R.id.tag_id2,R.mipmap.icon_voice_stop_blue);
        if (isLastTopic){
            voiceTipocPhraseNext.setImageResource(R.mipmap.icon_plane_green);
        }
        voiceTipocPhraseResultEnglishText.setText(voiceWordResponse.getEn());
        voiceTipocPhraseChinessText.setText(voiceWordResponse.getCh());
        // Recording stays disabled until the reference audio has played through once;
        // onVoiceCompletion then enables it.
        voiceTipocPhraseRecordBtn.setEnabled(false);
    }
    /**
     * Sets the evaluator up for reading English sentences with complete results, taking audio from
     * writeAudio rather than the microphone. That is why commitKeDaXunFei feeds the recorded file
     * in itself.
     */
    private void setmSpeechEvaluatorParams(){
        // 设置评测语种
        mSpeechEvaluator.setParameter(SpeechConstant.LANGUAGE, "en_us");
        // 设置评测题型
        mSpeechEvaluator.setParameter(SpeechConstant.ISE_CATEGORY, "read_sentence");
        // 设置提交文本编码格式
        mSpeechEvaluator.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
        // 设置语音前端点
        mSpeechEvaluator.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点
        mSpeechEvaluator.setParameter(SpeechConstant.VAD_EOS, "1800");
        // 设置最大录音时长参数
        mSpeechEvaluator.setParameter(SpeechConstant.SPEECH_TIMEOUT,"-1");
        // 设置结果等级
        mSpeechEvaluator.setParameter(SpeechConstant.RESULT_LEVEL, "complete");
        // 音频由外部写入
        mSpeechEvaluator.setParameter(SpeechConstant.AUDIO_SOURCE,"-1");
    }
    @OnClick({R.id.voice_tipoc_phrase_title_play, R.id.voice_tipoc_phrase_play, R.id.voice_tipoc_phrase_record_btn,R.id.voice_tipoc_record_wave, R.id.voice_tipoc_phrase_next})
    public void onViewClicked(View view) {
        // Taps that ClickTooQucik reports as too fast are dropped before any state changes, so a
        // double tap cannot advance playStatus twice.
        if (ClickTooQucik.isFastClick()){
            return;
        }
        if (voiceWordResponse ==null){
            return;
        }
        switch (view.getId()) {
            case R.id.voice_tipoc_phrase_play:
               // Playing back the learner's own take needs a recording, and voicePath stays null
               // until commitKeDaXunFei stores one.
               if (TextUtils.isEmpty(voicePath)){
                   ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.voice_empty));
                   return;
              }
                RecorderInfo recorderInfo=new RecorderInfo();
               recorderInfo.setLocalUrl(voicePath);
               recorderInfo.setOrginUrl(voicePath);
                easeChatVoicePresenter.play(recorderInfo, (ImageView) view,null);
                break;
            case R.id.voice_tipoc_phrase_title_play:
                if (playStatus==0){
                    playStatus=1;
                    RecorderInfo recorderInfo1=new RecorderInfo();
                    recorderInfo1.setLocalUrl(voiceWordResponse.getAudioUrl());
                    recorderInfo1.setOrginUrl(voiceWordResponse.getAudioUrl());
                    easeChatVoicePresenter.play(recorderInfo1, (ImageView) view, new EaseChatVoicePresenter.RecoderInfoListen() {
                        @Override
                        public void onVoiceCompletion() {
                            playStatus=0;
                            voiceTipocPhraseTitleProgress.setProgress(0);
                            // Only the first completion unlocks recording and shows the wave view;
                            // later completions just reset the state and the progress bar.
                            if (!voiceTipocPhraseRecordBtn.isEnabled()){
                                voiceTipocPhraseRecordBtn.setEnabled(true);
                                voiceTipocRecordWave.setVisibility(View.VISIBLE);
                                voiceTipocPhraseRecordBtn.setImageResource(R.mipmap.icon_voice_phrase_yellow);
                            }
                        }
                        @Override
                        public void getVoiceLength(int second) {
                            // Converts milliseconds to whole seconds and formats the result as
                            // mm:ss with zero padding. For 75300 ms, voiceSecond is 75, giving 1
                            // minute and 15 seconds, so the label reads 01:15 and the progress
                            // maximum is 75. Minutes above 99 print in full.
                            voiceSecond=second/1000;
                            StringBuffer buffer=new StringBuffer();
                            int min=voiceSecond/60;
                            if (min<10){
                                buffer.append("0"+min);
                            }else {
                                buffer.append(min);
                            }
                            buffer.append(":");
                            min=voiceSecond%60;
                            if (min<10){
                                buffer.append("0"+min);
                            }else {
                                buffer.append(min);
                            }
                            voiceTipocPhraseTitleTime.setText(buffer.toString());
                            voiceTipocPhraseTitleProgress.setMax(voiceSecond);
                            // Passes 0 as the starting progress and voiceSecond as the length, so
                            // the countdown begins from an empty bar.
                            mPresenter.countVoiceLength(0, voiceSecond, voiceTipocPhraseTitleProgress);

                        }

                        @Override
                        public void playError() {

                        }
                    });
                }else if (playStatus==1){
                    playStatus=2;
                    voiceTipocPhraseTitlePlay.setImageResource(R.mipmap.icon_voice_phrase_play);
                    // The same call pauses here and resumes in the status 2 branch, so playStatus
                    // must stay in step with the player's actual state.
                    easeChatVoicePresenter.pausOrResumePlayVoice();
                   mPresenter.pausCountdown();
                }else if (playStatus==2){
                    playStatus=1;
                    // Resumes the countdown from the bar's current progress, so seconds already
                    // elapsed are not counted again.
                    mPresenter.countVoiceLength(voiceTipocPhraseTitleProgress.getProgress(), voiceSecond, voiceTipocPhraseTitleProgress);
                    voiceTipocPhraseTitlePlay.setImageResource(R.mipmap.icon_voice_phrase_stop);
                    easeChatVoicePresenter.pausOrResumePlayVoice();
               }
                break;

            case R.id.voice_tipoc_phrase_record_btn:
            case R.id.voice_tipoc_record_wave:
                // A tap while recording stops the recorder and restores the bottom controls. The
                // recording itself is delivered only through the callback passed to clickBtnStar,
                // not here.
                if (isRecoding){
                    voiceTipocPhoneRecord.ClickBtnStop();
                    recordingPoinText.setText(MyApplication.getStringByResId(R.string.click_record));
                    voiceTipocPhraseBottomLay.setVisibility(View.VISIBLE);
                    voiceTipocRecordWave.setVisibility(View.GONE);
                    voiceTipocRecordWave.stopAnim();
                    isRecoding=false;
                    return;
                }
                // RxPermissions is created on first use and then reused. Both permissions are
                // requested together, and onNext receives one combined Boolean that is true only
                // if all were granted.
                if (rxPermissions==null){
                    rxPermissions=new RxPermissions(this);
                }
                rxPermissions.request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean){
                            // isRecoding is set only after permission is granted, so after a
                            // denied request the next tap takes this start path again.
                            isRecoding=true;
                            recordingPoinText.setText(MyApplication.getStringByResId(R.string.click_stop_record));
                            voiceTipocPhraseBottomLay.setVisibility(View.INVISIBLE);
                            voiceTipocRecordWave.setVisibility(View.VISIBLE);
                            voiceTipocRecordWave.startAnim();
                            voiceTipocPhoneRecord.clickBtnStar(new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                                @Override
                                public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                                   commitKeDaXunFei(voiceFilePath, voiceTimeLength);
                                }
                            });
                        }else{
                            ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.permission_voice));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Stores the recording and runs one evaluation on it. startEvaluating must return 0 before the
     * file's bytes are written, and stopEvaluating after the write ends the audio input so the
     * evaluator can deliver its result to mEvaluatorListener.
     */
    private void commitKeDaXunFei(final String voiceFilePath, int voiceTimeLength) {
        // The replay and next buttons are shown even when the path is empty and the method returns
        // early.
        voiceTipocPhrasePlay.setVisibility(View.VISIBLE);
        voiceTipocPhraseNext.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(voiceFilePath)){
            ToastUtil.showToastShort("录音失败请重新录音");
            return;
        }
        voicePath=voiceFilePath;
        voiceTime=voiceTimeLength;
        // The phrase's English text is the reference the written audio is scored against.
        int code =mSpeechEvaluator.startEvaluating(voiceWordResponse.getEn(), null, mEvaluatorListener);
        if(code!=0){
            ToastUtil.showToastShort("识别失败,错误码："+code);
        }else{
            ToastUtil.showToastShort("开始测评");
            byte[] bytes =new byte[1024];
            try {
                bytes = FileUtil.fileToBytes(voicePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The write is skipped only when fileToBytes returns null; if it throws instead, bytes
            // still holds the array allocated above.
            if(null != bytes){
                try {
                    // sleep is static, so this pauses the calling thread for 100 ms before the
                    // audio is written.
                    Thread thread=new Thread();
                    thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSpeechEvaluator.writeAudio(bytes,0,bytes.length);
                mSpeechEvaluator.stopEvaluating();
            }
        }
    }

    /**
     * 评测监听接口
     */
    private EvaluatorListener mEvaluatorListener=new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is handled; partial results before it are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if(!TextUtils.isEmpty(builder)){
                    LogUtil.e("测评成功","builder result :"+builder.toString());
                    XmlXunFeiResultParser parser = new XmlXunFeiResultParser();
                    // The final result string is XML. Both the overall total_score and each word's
                    // total_score are multiplied by 100 and divided by 5, so a score of 4 becomes
                    // 80 and 5 becomes 100.
                    ResultXunFei xunFeiResult = parser.parse(builder.toString());
                    ArrayList<Word> allWords = new ArrayList<>();
                    totalscore = xunFeiResult.total_score*100/5;
                    // Words from every sentence are flattened in order into one list, then mapped
                    // one-to-one into WordRecognizeResult entries at the same indices.
                    for (int i = 0; i < xunFeiResult.sentences.size(); i++) {
                        allWords.addAll(xunFeiResult.sentences.get(i).words);
                    }
                    WordRecognizeResult[] wordRecognizeResults=new WordRecognizeResult[allWords.size()];
                    for (int i = 0; i < allWords.size(); i++) {
                        WordRecognizeResult wordRecognizeResult=new WordRecognizeResult();
                        wordRecognizeResult.setWord(allWords.get(i).content);
                        wordRecognizeResult.setLikeHood(allWords.get(i).total_score*100/5);
                        wordRecognizeResults[i]=wordRecognizeResult;
                    }
                        LogUtil.e("测评成功","voiceScore result :"+totalscore);
                }else{
                    ToastUtil.showToastShort("测评失败，请重试吧");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // An evaluator error only shows a toast and logs; totalscore keeps its previous value.
            ToastUtil.showToastShort("测评失败,请重试");
            LogUtil.e("测评失败",error.toString());
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            LogUtil.e("sssssss","返回音频数据："+bytes.toString());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    public void setPresenter(VoiceTopicPhraseContract.Presenter presenter) {
        // The cast requires the contract's presenter to be a VoiceTopicPhrasePresenter; any other
        // implementation would throw ClassCastException.
        mPresenter= (VoiceTopicPhrasePresenter) presenter;
    }

    @Override
    public boolean isActive() {
        // The view counts as active exactly when BaseFragment's isPrepared flag is set.
        return isPrepared;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_voice_phrase;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null guard covers the case where initView returned before creating the player. The
        // countdown is paused as well, so the progress bar does not keep moving while the screen
        // is away.
        if(easeChatVoicePresenter!=null){
            easeChatVoicePresenter.onDetachedFromWindow();
        }
        mPresenter.pausCountdown() ;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is stopped before unbinding, so it stops driving the title progress bar
        // once the views are released.
        mPresenter.stopCountdown();
        unbinder.unbind();
    }

}
