// Stand-in for iFlytek's SpeechEvaluator (the cloud engine can't be had). How it scores: the text given
// to startEvaluating is the reference ("[word]" and one word a line for read_word, else a sentence);
// the audio written is 16 kHz 16-bit PCM (a WAV header is skipped). It is cut into 20 ms frames, a frame
// with an RMS of 300 or more holds sound, and the recording is split into one equal slice per word. A
// word's total_score (0 to 5) is the share of sounding frames in its slice, lowered when the whole
// recording is shorter than 0.3 s a word; the chapter's score is the mean. The result goes to onResult
// as iFlytek's XML, words in lower case as the engine gives them; no audio or a silent one ends in onError.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {

    /** The error a session without sound reports: no speech heard. */
    public static final int ERROR_NO_SPEECH = 10118;
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;

    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;
    private String text;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();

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
        this.text = text == null ? "" : text;
        audio.reset();
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        if (listener == null) {
            return false;
        }
        audio.write(buffer, offset, length);
        return true;
    }

    public void stopEvaluating() {
        final EvaluatorListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        final String xml = evaluate(audio.toByteArray());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (xml == null) {
                    l.onError(new SpeechError(ERROR_NO_SPEECH, "no speech in the audio"));
                } else {
                    l.onResult(new EvaluatorResult(xml), true);
                }
            }
        });
    }

    /** The result XML, or null when the audio holds no sound. */
    private String evaluate(byte[] data) {
        int start = data.length > 44 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F' ? 44 : 0;
        boolean[] frames = new boolean[(data.length - start) / FRAME_BYTES];
        int sounding = 0;
        for (int f = 0; f < frames.length; f++) {
            double sum = 0;
            for (int b = start + f * FRAME_BYTES; b < start + (f + 1) * FRAME_BYTES; b += 2) {
                short sample = (short) ((data[b] & 0xff) | (data[b + 1] << 8));
                sum += sample * (double) sample;
            }
            frames[f] = Math.sqrt(sum / (FRAME_BYTES / 2)) >= 300;
            sounding += frames[f] ? 1 : 0;
        }
        boolean isWord = text.startsWith("[word]");
        String[] words = (isWord ? text.substring("[word]".length()) : text)
                .replaceAll("[^\\p{L}\\p{N}'\\s-]", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (sounding == 0 || words[0].isEmpty()) {
            return null;
        }
        double pace = Math.min(1, frames.length / 50.0 / (words.length * 0.3));
        String category = isWord ? "read_word" : "read_sentence";
        StringBuilder wordsXml = new StringBuilder();
        double total = 0;
        for (int i = 0; i < words.length; i++) {
            int from = frames.length * i / words.length;
            int to = Math.max(from + 1, frames.length * (i + 1) / words.length);
            int inSlice = 0;
            for (int f = from; f < to && f < frames.length; f++) {
                inSlice += frames[f] ? 1 : 0;
            }
            double score = 5.0 * inSlice / (to - from) * pace;
            total += score;
            // positions are in 10 ms units, as the engine gives them
            wordsXml.append(String.format(Locale.US,
                    "<word content=\"%s\" index=\"%d\" global_index=\"%d\" beg_pos=\"%d\" end_pos=\"%d\" time_len=\"%d\" total_score=\"%.3f\"/>",
                    words[i], i, i, from * 2, to * 2, (to - from) * 2, score));
        }
        String content = String.join(" ", words);
        int timeLen = frames.length * 2;
        return String.format(Locale.US, "<?xml version=\"1.0\" ?><xml_result><%1$s lan=\"%2$s\"><rec_paper>"
                        + "<read_chapter content=\"%3$s\" time_len=\"%4$d\" word_count=\"%5$d\" total_score=\"%6$.3f\" except_info=\"0\" is_rejected=\"false\">"
                        + "<sentence content=\"%3$s\" index=\"0\" beg_pos=\"0\" end_pos=\"%4$d\" time_len=\"%4$d\" word_count=\"%5$d\" total_score=\"%6$.3f\">%7$s</sentence>"
                        + "</read_chapter></rec_paper></%1$s></xml_result>",
                category, params.containsKey("language") ? params.get("language") : "en_us",
                content, timeLen, words.length, total / words.length, wordsXml);
    }
}
