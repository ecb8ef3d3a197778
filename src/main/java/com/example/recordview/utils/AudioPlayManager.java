/*
 * Creates a fresh MediaPlayer on each play for a fixed path. play always calls stop first, so it
 * releases any player still running. Completion and errors also go through stop, which leaves
 * mediaPlayer null.
 */
package com.example.recordview.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio file with a MediaPlayer of its own; the player is released when playback
 * ends or is stopped.
 */
public class AudioPlayManager {
	private static final String TAG = "AudioPlayManager";
	private String path;
	private MediaPlayer mediaPlayer;

	public AudioPlayManager(String path) {
		this.path = path;
	}

	public void play() {
		stop();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			// prepare is synchronous and blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(TAG, "play " + path + ": " + e.getMessage());
			stop();
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				// isPlaying and stop can throw IllegalStateException when the player is in an
				// error state. That exception is logged and release still runs.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				Log.e(TAG, "stop: " + e.getMessage());
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
