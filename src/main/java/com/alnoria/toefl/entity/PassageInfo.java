/*
 * Tracks one sentence of a passage through recording and asynchronous voice recognition, linked to
 * its neighbours through previousPassage and nextPassage. recognizeAsync hands recordFileName and
 * the pass ratio to the shared VoiceRecognizeEngine, passing this object as the listener.
 * onVoiceRecognizeCompleted stores the result, clears the busy flag and forwards to the listener
 * given at construction. recordFileName therefore has to be set before recognizeAsync is called.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.view.activities.speak.VoiceRecognizeEngine;

public class PassageInfo implements VoiceRecognizeEngine.OnVoiceRecognizeCompletedListener {
    private static final String TAG = PassageInfo.class.getSimpleName();
    public int questionSequenceNumber;
    public int position;
    /**
     * 原句
     */
    public String content;

    public String recordFileName;
    public VoiceRecognizeEngine.VoiceRecognizeResult recognizeResult;


    private VoiceRecognizeEngine.OnVoiceRecognizeCompletedListener onVoiceRecognizeCompletedListener;
    private boolean mIsRecognizing;
    public PassageInfo previousPassage;
    public PassageInfo nextPassage;

    /**
     * Replaced by the constructor's passLikeHoodRatio and sent with each recognition request.
     */
    private int mPassLikeHoodRatio = 5;

    private boolean mRecognizeCompleted = false;

    public PassageInfo(int questionSequenceNumber, int position, int passLikeHoodRatio, String content, VoiceRecognizeEngine.OnVoiceRecognizeCompletedListener listener) {
        this.questionSequenceNumber = questionSequenceNumber;
        this.position = position;
        this.content = content;
        this.mPassLikeHoodRatio = passLikeHoodRatio;
        // May be null; completion then only updates this object's own state.
        onVoiceRecognizeCompletedListener = listener;
    }

    public double getCorrectRate() {
        return recognizeResult != null ? recognizeResult.correctRate : 0d;
    }

    public String getMarkedRecognizeContent() {
        // Before any result exists, the unmarked original sentence is returned instead.
        return recognizeResult != null ? recognizeResult.markedRecognizeContent : content;
    }

    public boolean isRecognizeCompleted() {
        return mRecognizeCompleted;
    }

    /**
     * Clears the recording name and the last result so the sentence can be recorded again; the
     * links to neighbouring passages are kept.
     */
    public void reset() {
        mRecognizeCompleted = false;
        recordFileName = "";
        recognizeResult = null;
    }


    public boolean hasNext() {
        return nextPassage != null;
    }

    public boolean isLastPassage() {
        return nextPassage == null;
    }

    public boolean isFirstPassage() {
        return previousPassage == null;
    }

    public void recognizeAsync() {
        // A second call while a request is outstanding is ignored, so at most one request per
        // passage is in flight until the callback arrives.
        if (mIsRecognizing) {
            return;
        }
        mIsRecognizing = true;
        mRecognizeCompleted = false;
        VoiceRecognizeEngine.getInstance().recognizeAsync(recordFileName, questionSequenceNumber, position, mPassLikeHoodRatio, this);
    }

    @Override
    public void onVoiceRecognizeCompleted(String recordFilename, int questionSequenceNumber, int position, VoiceRecognizeEngine.VoiceRecognizeResult voiceRecognizeResult) {
        mIsRecognizing = false;
        mRecognizeCompleted = true;
        this.recognizeResult = voiceRecognizeResult;
        triggerVoiceRecognizeCompletedListener(recordFilename, questionSequenceNumber, position, voiceRecognizeResult);
    }

    private void triggerVoiceRecognizeCompletedListener(String recordFilename, int questionSequenceNumber, int position, VoiceRecognizeEngine.VoiceRecognizeResult voiceRecognizeResult) {
        if (onVoiceRecognizeCompletedListener != null) {
            onVoiceRecognizeCompletedListener.onVoiceRecognizeCompleted(recordFilename, questionSequenceNumber, position, voiceRecognizeResult);
        }
    }
}
