/*
 * Declares recording, playback, upload and animation operations. Most report through a
 * CallBackInterfaceZdy argument and return nothing; only stopRecorder, getTime and getAudioLength
 * return values.
 */
package com.alnoria.toefl.engine;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.widgets.RoundProgressBar;

/**
 * 批改录音引擎：录音、播放、上传
 */
public interface CorrectEngine {
	/** 开始录音 */
	void startRecorder(RecordView rv, ImageView iv, String audioName, CallBackInterfaceZdy cbif);

	/** 停止录音，返回录音文件路径 */
	String stopRecorder(RecordView rv, CallBackInterfaceZdy cbif);

	void playAudio(String audioFilePath, CallBackInterfaceZdy cbif);

	/** 播放音频，显示进度和时间 */
	void playAudioWithProgress(String audioFilePath, ProgressBar pb, ImageView iv, TextView time, CallBackInterfaceZdy cbif);

	void stopAudio(CallBackInterfaceZdy cbif);

	void resumeAudio(CallBackInterfaceZdy cbif);

	void pauseAudio(CallBackInterfaceZdy cbif);

	/**
	 * Speed is a float factor; the contract sets no range.
	 */
	void setPlaySpeed(float speed);

	/** 上传录音文件 */
	void uploadFile(String yunDirFile, String markYun, String localFile, CallBackInterfaceZdy cbif, int type);

	/**
	 * Same parameter list as uploadFile; the two are told apart only by name.
	 */
	void uploadFileAli(String yunDirFile, String markYun, String localFile, CallBackInterfaceZdy cbif, int type);

	void delete(String path);

	void playAnim(RoundProgressBar rpb);

	void destoryTimer();

	void playAudioAnim(AnimationDrawable ad);

	void stopAudioAnim(AnimationDrawable ad);

	/** 显示音频时长，返回毫秒 */
	int getTime(TextView time, String audioFile);

	/**
	 * Returns a long and takes no TextView, unlike getTime, which returns an int and also displays
	 * the length.
	 */
	long getAudioLength(String audioFile);
}
