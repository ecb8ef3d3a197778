package com.alnoria.toefl.event;

/**
 * 暂停正在播放的音频
 */
public class PauseAudioPlayerEvent {
}
