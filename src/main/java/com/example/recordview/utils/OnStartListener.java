package com.example.recordview.utils;

/**
 * Called once the recorder or the player has really started.
 */
public interface OnStartListener {
	void onStart();
}
