/*
 * Declares playback operations that work on views handed in by the caller, an ImageView, a SeekBar
 * or ProgressBar and TextViews, plus int values such as idPlay for the icon to show.
 * destroyMyPlayer is the declared release step.
 */
package com.alnoria.toefl.engine;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 音频播放引擎：下载音频，带进度条和时间的播放、暂停
 */
public interface AudioProgressEngine {
	/** 下载音频后播放或暂停 */
	void play(String url, ImageView iv_play, Activity activity);

	/** 暂停播放 */
	void pause();

	void pause2();

	/** 暂停播放，显示 idPlay 图标 */
	void pause(int idPlay);

	/** 下载音频后初始化播放器 */
	void initMyPlayer(String path, TextView tv_time, SeekBar seekBars, ImageView iv_play);

	/** 下载音频后初始化播放器，播放完毕时显示 idPlay 图标 */
	void initMyPlayer(String path, TextView tv_time, String fileName, SeekBar seekBars, ImageView iv_play, int idPlay, int extra, ProgressBar pb_small);

	/** 音频播放，分别显示开始时间和结束时间 */
	void initMyPlayer(String path, TextView tv_time_start, TextView tv_time_end, String fileName, SeekBar seekBars, ImageView iv_play, int idPlay, int extra, ProgressBar pb_small);

	/**
	 * Takes both idPlay and idPause beside the ImageView, unlike the three-argument play
	 * overloads.
	 */
	void play(String url, String fileName, ImageView iv_play, int idPlay, int idPause);

	void play(String url, ImageView iv_play, int extra);

	/** 释放播放器 */
	void destroyMyPlayer();

	/**
	 * Has the same parameter list as the five-argument play overload; callers choose between them
	 * only by name.
	 */
	void playTPOListen(String url, String fileName, ImageView iv_play, int idPlay, int idPause);
}
