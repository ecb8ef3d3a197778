/*
 * Holds the latest maximum amplitude, which subclasses set and other threads read; volatile makes
 * each write visible to readers.
 */
package com.alnoria.toefl.utils;

/**
 * 录音（mp3）的当前音量
 */
public class RecMicToMp3 {

    private volatile int mMaxAmplitude;

    /**
     * 最近一段录音的最大振幅
     */
    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }

    protected void setMaxAmplitude(int maxAmplitude) {
        mMaxAmplitude = maxAmplitude;
    }
}
