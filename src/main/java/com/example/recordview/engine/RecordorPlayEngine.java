package com.example.recordview.engine;

import com.example.recordview.utils.OnStartListener;
import com.example.recordview.widget.RecordView;

/**
 * Records into a file or plays one, driven from a RecordView.
 */
public interface RecordorPlayEngine {
	/** Starts recording or playing; returns the file path. */
	String start(RecordView recordView);

	void stop(RecordView recordView);

	void setOnStartListener(OnStartListener mOnStartListener);
}
