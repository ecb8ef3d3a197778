package com.alnoria.toefl;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.IdentityHashMap;
import java.util.Map;

/** 16 kHz 16-bit mono: a 440 Hz tone (0 = silence) until the given bytes are read, then nothing. */
final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    /** Each recorder keeps the microphone that it started with. */
    private static final Map<AudioRecord, Microphone> HEARD = new IdentityHashMap<>();

    private final int amplitude;
    volatile int left;
    private int sample;

    private Microphone(int amplitude, int bytes) {
        this.amplitude = amplitude;
        this.left = bytes;
    }

    /** The microphone that the recorders started from now on hear. */
    static Microphone hear(int amplitude, int bytes) {
        final Microphone microphone = new Microphone(amplitude, bytes);
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (HEARD) {
                return HEARD.computeIfAbsent(record, r -> microphone);
            }
        });
        return microphone;
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
        int n = Math.min(size, left) & ~1;
        for (int i = 0; i < n; i += 2, sample++) {
            short v = (short) (amplitude * Math.sin(2 * Math.PI * 440 * sample / 16000));
            data[offset + i] = (byte) v;
            data[offset + i + 1] = (byte) (v >> 8);
        }
        left -= n;
        if (n == 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return n;
    }
}
