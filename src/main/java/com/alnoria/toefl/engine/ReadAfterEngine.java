/*
 * Declares a read-after contract with several recorder overloads that differ by whether no view, a
 * RecordView or a plain View is passed. Two initMyPlayer overloads set up playback either from a
 * downloaded local path or straight from a network address. getPlay exposes the MediaPlayer
 * itself, so callers can control playback outside these methods.
 */
package com.alnoria.toefl.engine;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.widgets.RoundProgressBar;

/**
 * 跟读引擎：录音、播放原音和录音、上传
 */
public interface ReadAfterEngine {
	/** 开始录音 */
	void startRecorder(String outputPath, ImageView animAudio, CallBackInterfaceZdy callBack);

	/** 停止录音，返回录音文件路径 */
	String stopRecorder(CallBackInterfaceZdy callBack);

	/**
	 * The three-argument startRecorder plus a RecordView as its first argument.
	 */
	void startRecorder(RecordView mrv, String outputPath, ImageView animAudio, CallBackInterfaceZdy callBack);

	/**
	 * Accepts any View; the next overload takes a RecordView.
	 */
	String stopRecorder(View recordView, CallBackInterfaceZdy callBack);

	String stopRecorder(RecordView recordView, CallBackInterfaceZdy callBack);

	void playAudio(String audioFilePath, CallBackInterfaceZdy callBack);

	void stopAudio(CallBackInterfaceZdy callBack);

	void resumeAudio(CallBackInterfaceZdy callBack);

	void pauseAudio(CallBackInterfaceZdy callBack);

	void setPlaySpeed(float speed);

	/** 上传录音文件 */
	void uploadFile(String filePath, String url, String name, CallBackInterfaceZdy callBack, int TYPE_UPLOAD_SUCCESS);

	void delete(String filePath);

	void playAnim(RoundProgressBar rpb);

	void destoryTimer();

	void playAudioAnim(AnimationDrawable animAudio);

	void stopAudioAnim(AnimationDrawable animAudio);

	/** 下载到本地后初始化播放器 */
	void initMyPlayer(String Url, String outPutPath, ProgressBar seekBars, ImageView iv_play1, CallBackInterfaceZdy callBack);

	/** 用网络地址初始化播放器 */
	void initMyPlayer(String Url, ProgressBar seekBars, ImageView iv_play1, CallBackInterfaceZdy callBack);

	void play(String audioName, String audioUrl, ImageView play, int type, CallBackInterfaceZdy callBack);

	/** 播放或暂停 */
	void play(ImageView play, CallBackInterfaceZdy callBack);

	/**
	 * Returns a boolean, unlike the other play controls, which return void.
	 */
	boolean isPlaying_toPause(ImageView play, int pause);

	/**
	 * Takes no callback, unlike stopAudio.
	 */
	void stop();

	/** 显示音频时长，返回毫秒 */
	int getTime(TextView tv_timeCount, String filePath);

	/**
	 * Playback changes made through the returned MediaPlayer bypass the callbacks the other
	 * methods take.
	 */
	MediaPlayer getPlay();
}
