/*
 * Records mono 16-bit PCM at 16000 Hz from the camcorder audio source into a new file for each
 * start, named by a random UUID inside the given folder with the given extension. start and stop
 * are synchronized, and start first stops any recording still active, so at most one
 * AudioRecorderManager is held at a time. start returns the file path, or null when any step
 * throws.
 */
package com.example.recordview.enginimpl;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.example.recordview.engine.RecordorPlayEngine;
import com.example.recordview.utils.AudioRecorderManager;
import com.example.recordview.utils.OnStartListener;
import com.example.recordview.widget.RecordView;

import java.io.File;
import java.util.UUID;

public class RecordEngineImpl implements RecordorPlayEngine {
	private OnStartListener mOnStartToRecordAudioListener;
	private AudioRecorderManager audioRecorderManager;
	private String folder;
	private UUID uuid;
	private String audioFilePath;
	private String fileType;

	public RecordEngineImpl(String folder, String fileType) {
		this.folder = folder;
		this.fileType = fileType;
	}

	@Override
	public synchronized String start(RecordView recordView) {
		if (audioRecorderManager != null) {
			stop(recordView);
		}
		try {
			audioRecorderManager = new AudioRecorderManager(MediaRecorder.AudioSource.CAMCORDER, 16000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// The listener must be set before start to reach this recording; one set later is kept
			// for the next start.
			if (mOnStartToRecordAudioListener != null) {
				audioRecorderManager.setOnStartToRecordAudioListener(mOnStartToRecordAudioListener);
			}
			uuid = UUID.randomUUID();
			// For example, folder /sdcard/rec and type wav give /sdcard/rec/ followed by the UUID
			// and .wav.
			audioFilePath = folder + "/" + uuid + "." + fileType;
			File file = new File(audioFilePath);
			// The file is created empty up front; setOutputFile, prepare and start then follow in
			// that order.
			if (!file.exists()) {
				file.createNewFile();
			}
			audioRecorderManager.setOutputFile(audioFilePath);
			audioRecorderManager.prepare();
			audioRecorderManager.start(recordView);
			return audioFilePath;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RecordEngineImpl", "e.printStackTrace() = " + e.getMessage());
			return null;
		}
	}

	@Override
	public synchronized void stop(RecordView recordView) {
		audioRecorderManager.stop(recordView);
		audioRecorderManager.release();
		// Both the manager's recorder field and the manager are cleared, so the next start finds
		// no manager and skips its own stop.
		audioRecorderManager.mAudioRecord = null;
		audioRecorderManager = null;
	}

	@Override
	public void setOnStartListener(OnStartListener mOnStartToRecordAudioListener) {
		this.mOnStartToRecordAudioListener = mOnStartToRecordAudioListener;
	}
	
}
