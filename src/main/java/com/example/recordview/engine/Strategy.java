/*
 * Picks one engine at construction and forwards every start, stop and listener call to it. The
 * folder-and-file-type constructor records, and the single-path constructor plays that file. The
 * two-argument start installs the listener first, so the engine already has it for that start.
 */
package com.example.recordview.engine;

import com.example.recordview.enginimpl.PlayEngineImpl;
import com.example.recordview.enginimpl.RecordEngineImpl;
import com.example.recordview.utils.OnStartListener;
import com.example.recordview.widget.RecordView;

public class Strategy implements RecordorPlayEngine {
	private RecordorPlayEngine recordorPlayEngine;
	private OnStartListener mOnStartListener;

	public Strategy(String folder, String fileType) {
		this.recordorPlayEngine = new RecordEngineImpl(folder, fileType);
	}

	public Strategy(String audioFilePath) {
		this.recordorPlayEngine = new PlayEngineImpl(audioFilePath);
	}

	@Override
	public String start(RecordView recordView) {
		return recordorPlayEngine.start(recordView);
	}

	@Override
	public void stop(RecordView recordView) {
		recordorPlayEngine.stop(recordView);
	}

	public String start(RecordView recordView, OnStartListener mOnStartToRecordAudioListener) {
		setOnStartListener(mOnStartToRecordAudioListener);
		return start(recordView);
	}

	@Override
	public void setOnStartListener(OnStartListener mOnStartToRecordAudioListener) {
		this.mOnStartListener = mOnStartToRecordAudioListener;
		// A null listener is stored here but not passed on, so the engine keeps whatever listener
		// it had before.
		if (mOnStartListener != null) {
			recordorPlayEngine.setOnStartListener(mOnStartListener);
		}
	}
}
