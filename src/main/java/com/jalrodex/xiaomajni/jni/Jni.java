package com.jalrodex.xiaomajni.jni;

import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Stand-in for the native speech scoring library (the JNI engine that scores a WAV recording
 * against HMM models and reference marks); the engine can't be had. How it scores: the marks file
 * holds one line per essay, "essayName reference text"; where no marks file was installed at
 * marksPath, the copy bundled with this stand-in (resource "marks" beside this class) is read.
 * Words come back in lower case, as the engine gives them. The 16-bit PCM WAV is cut into 20 ms frames, a frame with an RMS of 300 or more holds sound. The
 * recording is split into one equal slice per reference word; a word's likeHood (0 to 100) is the
 * share of sounding frames in its slice, lowered when the whole recording is shorter than 0.3 s a
 * word. totalPoint is the mean. A missing, empty or silent recording answers "too short" (2), an
 * essay that the marks do not name answers "error" (3).
 */
public class Jni {
	/** 录音太短 */
	private static final int RESULT_TOO_SHORT = 2;
	/** 评分出错 */
	private static final int RESULT_ERROR = 3;
	private static final int HEADER_SIZE = 44;
	private static final int SOUND_RMS = 300;
	private static final double SECONDS_PER_WORD = 0.3;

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
		boolean[] frames = readFrames(wavPath, voice);
		int sounding = 0;
		for (boolean frame : frames) {
			sounding += frame ? 1 : 0;
		}
		if (sounding == 0) {
			voice.setRecognizeResult(RESULT_TOO_SHORT);
			return voice;
		}
		String[] words = readReference(marksPath, essayName);
		if (words == null) {
			voice.setRecognizeResult(RESULT_ERROR);
			return voice;
		}
		double pace = Math.min(1, voice.getLength() / (words.length * SECONDS_PER_WORD));
		WordRecognizeResult[] results = new WordRecognizeResult[words.length];
		double total = 0;
		for (int i = 0; i < words.length; i++) {
			int from = frames.length * i / words.length;
			int to = Math.max(from + 1, frames.length * (i + 1) / words.length);
			int inSlice = 0;
			for (int f = from; f < to && f < frames.length; f++) {
				inSlice += frames[f] ? 1 : 0;
			}
			results[i] = new WordRecognizeResult();
			results[i].setWord(words[i]);
			results[i].setLikeHood(Math.round(1000.0 * inSlice / (to - from) * pace) / 10.0);
			total += results[i].getLikeHood();
		}
		voice.setWrrArray(results);
		voice.setTotalPoint((int) Math.round(total / words.length));
		voice.setRecognizeResult(0);
		return voice;
	}

	/**
	 * Sets the recording's length in seconds and answers, for each 20 ms frame, whether it holds
	 * sound; no frames if the file cannot be read.
	 */
	private boolean[] readFrames(String wavPath, Voice voice) {
		if (wavPath == null || !new File(wavPath).isFile() || new File(wavPath).length() <= HEADER_SIZE) {
			return new boolean[0];
		}
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(wavPath, "r");
			file.seek(28);
			int byteRate = Integer.reverseBytes(file.readInt());
			if (byteRate <= 0) {
				return new boolean[0];
			}
			byte[] data = new byte[(int) (file.length() - HEADER_SIZE)];
			file.seek(HEADER_SIZE);
			file.readFully(data);
			voice.setLength(data.length / (double) byteRate);
			int frameBytes = Math.max(2, byteRate / 50 / 2 * 2);
			boolean[] frames = new boolean[data.length / frameBytes];
			for (int f = 0; f < frames.length; f++) {
				double sum = 0;
				for (int b = f * frameBytes; b < (f + 1) * frameBytes; b += 2) {
					short sample = (short) ((data[b] & 0xff) | (data[b + 1] << 8));
					sum += sample * (double) sample;
				}
				frames[f] = Math.sqrt(sum / (frameBytes / 2)) >= SOUND_RMS;
			}
			return frames;
		} catch (IOException e) {
			return new boolean[0];
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** The words of the reference that the marks name for the essay, or null. */
	private String[] readReference(String marksPath, String essayName) {
		try {
			InputStream in = marksPath != null && new File(marksPath).isFile()
					? new FileInputStream(marksPath) : Jni.class.getResourceAsStream("marks");
			if (in == null) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.trim().split("\\s+", 2);
					if (parts.length == 2 && parts[0].equals(essayName)) {
						return parts[1].replaceAll("[^\\p{L}\\p{N}'\\s-]", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}
}
