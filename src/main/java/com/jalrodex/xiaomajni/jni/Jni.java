package com.jalrodex.xiaomajni.jni;

import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the native speech scoring library (the JNI engine that scores a WAV recording
 * against HMM models and reference marks). The native library is not available, so no
 * recording is scored: scoreVideo answers "too short" (2) for a missing or empty recording and
 * "error" (3) otherwise, with the recording's length in seconds and no word results.
 */
public class Jni {
	/** 录音太短 */
	private static final int RESULT_TOO_SHORT = 2;
	/** 评分出错 */
	private static final int RESULT_ERROR = 3;

	public double getVersion() {
		return 0;
	}

	/**
	 * @param wavPath   录音文件（WAV）
	 * @param hmmsPath  声学模型目录
	 * @param marksPath 标准答案文件
	 * @param essayName 题目名称
	 */
	public Voice scoreVideo(String wavPath, String hmmsPath, String marksPath, String essayName) {
		Voice voice = new Voice();
		voice.setWrrArray(new WordRecognizeResult[0]);
		voice.setTotalPoint(0);
		double length = getWavSeconds(wavPath);
		voice.setLength(length);
		voice.setRecognizeResult(length > 0 ? RESULT_ERROR : RESULT_TOO_SHORT);
		return voice;
	}

	/** Length of a PCM WAV file in seconds, from its header; 0 if it cannot be read. */
	private double getWavSeconds(String wavPath) {
		if (wavPath == null || !new File(wavPath).isFile()) {
			return 0;
		}
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(wavPath, "r");
			if (file.length() <= 44) {
				return 0;
			}
			file.seek(28);
			int byteRate = Integer.reverseBytes(file.readInt());
			if (byteRate <= 0) {
				return 0;
			}
			return (file.length() - 44) / (double) byteRate;
		} catch (IOException e) {
			return 0;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
