/*
 * Holds six public, writable fields and checks none of their values.
 */
package com.alnoria.toefl.widgets;

/**
 * Settings of AudioRecorder: recording limits, where recordings go and the pass thresholds.
 */
public class AudioRecorderSettings {
    /** 每段录音最长秒数，到时自动停止 */
    public int maxPassageRecordDurationSeconds;
    /** 所有段录音总时长的上限（秒），超过不达标 */
    public int maxTotalRecordDurationSeconds;
    /** 录音文件目录 */
    public String recordOutputFolderPath;
    /** 单词识别的及格分 */
    public int passLikeHoodRatio;
    /** 每段录音最短秒数 */
    public int minimalRecordSeconds;
    /** 每段正确率的及格线，0 到 1 */
    public double passCorrectRate;

    /**
     * Arguments are stored as given. Four of them are ints, so the compiler cannot catch two of
     * them passed in swapped order.
     */
    public AudioRecorderSettings(int maxPassageRecordDurationSeconds, int maxTotalRecordDurationSeconds,
                                 String recordOutputFolderPath, int passLikeHoodRatio,
                                 int minimalRecordSeconds, double passCorrectRate) {
        this.maxPassageRecordDurationSeconds = maxPassageRecordDurationSeconds;
        this.maxTotalRecordDurationSeconds = maxTotalRecordDurationSeconds;
        this.recordOutputFolderPath = recordOutputFolderPath;
        this.passLikeHoodRatio = passLikeHoodRatio;
        this.minimalRecordSeconds = minimalRecordSeconds;
        this.passCorrectRate = passCorrectRate;
    }
}
