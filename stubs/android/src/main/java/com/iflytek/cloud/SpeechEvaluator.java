// Stand-in for iFlytek's SpeechEvaluator: takes the parameters and audio, but no evaluation engine is here,
// so each session ends with an error to the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {

    /** The error each session reports: no engine to evaluate with. */
    public static final int ERROR_NO_ENGINE = 21001;

    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;
    private int audioBytes;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Opens a session; 0 means started, and the session's end goes to the listener. */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        this.listener = listener;
        audioBytes = 0;
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        if (listener == null) {
            return false;
        }
        audioBytes += length;
        return true;
    }

    public void stopEvaluating() {
        final EvaluatorListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        final int received = audioBytes;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onError(new SpeechError(ERROR_NO_ENGINE, "no speech evaluation engine (" + received + " bytes of audio)"));
            }
        });
    }
}
