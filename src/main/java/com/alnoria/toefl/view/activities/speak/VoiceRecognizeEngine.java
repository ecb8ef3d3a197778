/*
 * Scores a recorded audio file against reference model and marks data through a native Jni
 * wrapper, then turns per-word likelihoods into HTML-marked text and a correct rate. A lazily
 * created singleton holds the single Jni instance. recognize works synchronously, and
 * recognizeAsync runs it on a background task and hands the result to a listener on the main
 * thread. Reference data is found under standPath using an essay name built from the question and
 * passage numbers.
 */
package com.alnoria.toefl.view.activities.speak;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.Constant;

import java.math.BigDecimal;

/**
 * 语音识别引擎，其内部使用JNI的方式进行语音识别
 */

public class VoiceRecognizeEngine {

    private static final String TAG = "VoiceRecognizeEngine";
    /**
     * Created on the first getInstance call, which is synchronized so concurrent first calls still
     * create only one engine.
     */
    private static VoiceRecognizeEngine INSTANCE;

    /**
     * Base directory of the reference data; recognize appends "hmms/" and "marks" to it.
     */
    private String standPath = Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/audio/retell/HMM/";

    private Jni mJni;

    private VoiceRecognizeEngine() {
        this.mJni = new Jni();
    }

    public synchronized static VoiceRecognizeEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VoiceRecognizeEngine();
        }
        return INSTANCE;
    }

    /**
     * 取得当前记忆段落对应的录音文件名称
     *
     * @param questionSequenceNumber 当前问题在篇章中出现的序号
     * @param passageSequenceNumber  当前记忆段落在篇章中出现的序号
     */
    private String getEssayName(int questionSequenceNumber, int passageSequenceNumber) {
        // The passage number is zero-based and is shifted by one, so question 3, passage 0 gives
        // "d3_1".
        return String.format("d%d_%d", questionSequenceNumber, (passageSequenceNumber + 1));
    }

    /**
     * 语音识别，要识别，必选要录音文件完整
     *
     * @param recordFileName               录音文件完整的物理路径，包括文件名称及其扩展名
     * @param voiceRecognizePassLikeHood   识别的关系似然，即最后评分的分数(即本参数等同与及格线)
     */
    public VoiceRecognizeResult recognize(final String recordFileName, final int questionSequenceNumber, final int passageSequenceNumber, final int voiceRecognizePassLikeHood) {
        VoiceRecognizeResult result = new VoiceRecognizeResult();

        String essayName = getEssayName(questionSequenceNumber, passageSequenceNumber);
        String hmmsPath = standPath + "hmms/";
        String marksPath = standPath + "marks";
        result.voiceRecognizeResult = mJni.scoreVideo(recordFileName, hmmsPath, marksPath, essayName);
        // Used only in the log line below.
        int durationSeconds = getVoiceDurationSeconds(result.voiceRecognizeResult);

        MediaPlayer mediaPlayer = new MediaPlayer();

        // The length comes from MediaPlayer in milliseconds and is truncated to seconds, so 4999
        // ms gives 4. If loading fails, time stays 0.
        try {
            mediaPlayer.setDataSource(recordFileName);
            mediaPlayer.prepare();
            // 录音时长，单位为秒
            result.time = mediaPlayer.getDuration() / 1000;
            mediaPlayer.release();
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.d(TAG, String.format("开始评估第%d题，第%d段", questionSequenceNumber, (passageSequenceNumber + 1)));
        Logger.d(TAG, String.format("recordFileName: %s\nhmmsPath: %s\nmarksPath: %s\nEssayName: %s\ndurationSeconds: %d",
                recordFileName, hmmsPath, marksPath, essayName, durationSeconds));

        // A recognize code of 0 means success. Only then are the marked text and the correct rate
        // filled in.
        if (result.voiceRecognizeResult != null && result.voiceRecognizeResult.getRecognizeResult() == 0) {
            StringBuilder markedRecognizeContent = new StringBuilder();
            int correctCount = 0; // 正确单词个数
            WordRecognizeResult[] wrrArray = result.voiceRecognizeResult.getWrrArray();
            for (WordRecognizeResult wrr : wrrArray) {
                String itemContent = wrr.getWord();
                Logger.d(TAG, "当前单词->" + wrr.getWord() + ",得分->" + wrr.getLikeHood());
                if (wrr.getLikeHood() < voiceRecognizePassLikeHood) {
                    itemContent = String.format("<font color='red'>%s</font>", wrr.getWord());
                } else {
                    correctCount += 1;
                }

                // A space is added only between words, so the text has no leading separator.
                if (markedRecognizeContent.length() > 0) {
                    markedRecognizeContent.append(" " + itemContent);
                } else {
                    markedRecognizeContent.append(itemContent);
                }
            }

            result.markedRecognizeContent = markedRecognizeContent.toString();
            Logger.d(TAG, "单词正确数 ->" + correctCount + ", 总单词数量 ->" + result.voiceRecognizeResult.getWrrArray().length);
            // 取得正确率
            result.correctRate = correctCount  * 1.0 / result.voiceRecognizeResult.getWrrArray().length;
            Logger.d(TAG, String.format("第%d段，正确率: %.2f", (passageSequenceNumber + 1), result.correctRate * 100) + "%");
            return result;
        }

        // On failure the returned object keeps correctRate 0 and markedRecognizeContent null,
        // while time may still be set.
        Logger.d(TAG, String.format("第%d段未通过，语音识别方法返回: %d, 录音文件: %s", (passageSequenceNumber + 1), result.voiceRecognizeResult.getRecognizeResult(), recordFileName));
        return result;
    }

    public void recognizeAsync(final String recordFileName, final int questionSequenceNumber, final int passageSequenceNumber, final int voiceRecognizePassLikeHood, final OnVoiceRecognizeCompletedListener listener) {
        // An empty path or a negative question number skips the background work and calls the
        // listener at once, on the caller's thread, with a null result.
        if (TextUtils.isEmpty(recordFileName) || questionSequenceNumber < 0) {
            listener.onVoiceRecognizeCompleted(recordFileName, questionSequenceNumber, passageSequenceNumber, null);
            return;
        }

        // doInBackground runs the native scoring off the main thread, and onPostExecute delivers
        // the result back on the main thread.
        new AsyncTask<Void, Void, VoiceRecognizeResult>() {

            @Override
            protected VoiceRecognizeResult doInBackground(Void... params) {
                return recognize(recordFileName, questionSequenceNumber, passageSequenceNumber, voiceRecognizePassLikeHood);
            }

            @Override
            protected void onPostExecute(VoiceRecognizeResult aVoid) {
                listener.onVoiceRecognizeCompleted(recordFileName, questionSequenceNumber, passageSequenceNumber, aVoid);
            }
        }.execute();

    }


    /**
     * 语音识别结果完成时的回调函数
     */
    public interface OnVoiceRecognizeCompletedListener {
        void onVoiceRecognizeCompleted(String recordFileName, int questionSequenceNumber, int passageSequenceNumber, VoiceRecognizeResult result);
    }

    /**
     * 语音识别结果对象
     */
    public class VoiceRecognizeResult {
        public Voice voiceRecognizeResult;

        public double correctRate;

        public String markedRecognizeContent;

        public int time;

        public VoiceRecognizeResult() {

        }

        public VoiceRecognizeResult(Voice voiceRecognizeResult, double correctRate, String markedRecognizeContent) {
            this.voiceRecognizeResult = voiceRecognizeResult;
            this.correctRate = correctRate;
            this.markedRecognizeContent = markedRecognizeContent;
        }
    }

    /**
     * 取得语音的时长（秒），如果语音识别失败，则返回0
     */
    public int getVoiceDurationSeconds(Voice voiceRecognizeResult) {
        // The length is rounded to one decimal and then truncated by intValue, so a fractional
        // length rounds up only from .95. For example, 3.96 becomes 4.0 and then 4, while 3.94
        // becomes 3. Negative lengths clamp to 0, and any non-zero recognize code returns 0.
        return voiceRecognizeResult.getRecognizeResult() == 0 ? Math.max(0, new BigDecimal(voiceRecognizeResult.getLength()).setScale(1, BigDecimal.ROUND_HALF_UP).intValue()) : 0;
    }
}
