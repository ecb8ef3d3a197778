/*
 * Plays one audio file given at construction. Each start stops any playback still held, builds a
 * fresh AudioPlayManager for the same path, plays it, then notifies the listener and returns the
 * path. stop acts on the manager created by the latest start.
 */
package com.example.recordview.enginimpl;

import com.example.recordview.engine.RecordorPlayEngine;
import com.example.recordview.utils.AudioPlayManager;
import com.example.recordview.utils.OnStartListener;
import com.example.recordview.widget.RecordView;

public class PlayEngineImpl implements RecordorPlayEngine {
	private String path;
	private AudioPlayManager playManager;
	private OnStartListener mOnStartListener;

	public PlayEngineImpl(String path) {
		super();
		this.path = path;
	}

	@Override
	public String start(RecordView recordView) {
		if (playManager != null) {
			playManager.stop();
		}
		playManager = new AudioPlayManager(path);
		playManager.play();
		onStartListener();
		return path;
	}

	@Override
	public void stop(RecordView recordView) {
		playManager.stop();
	}

	@Override
	public void setOnStartListener(OnStartListener mOnStartListener) {
		this.mOnStartListener = mOnStartListener;
	}
	
	/**
	 * Runs right after play(), so the listener fires once per start; with no listener set it does
	 * nothing.
	 */
	protected void onStartListener() {
		if (mOnStartListener != null) {
			mOnStartListener.onStart();
		}
	}
}
