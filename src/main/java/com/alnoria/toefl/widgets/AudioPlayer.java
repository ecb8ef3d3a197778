/*
 * A compound Android view that plays one local audio file through the MediaPlayer from
 * SingleInstance, with a play/pause button, a seek bar and a "current/total" time label. During
 * inflation, XML attributes or drawable defaults set its look, and initMediaPlayer then wires the
 * player's listeners, the button and the seek bar. setAudioFileName must be called before
 * playback: it loads and prepares the file, and onMediaPlayerPrepared enables the controls and
 * sets the seek bar's range in milliseconds. Flags for stopped, paused, prepared and released
 * state are checked and updated by play, pause, resume, stop and dispose, while a handler-posted
 * runnable refreshes the UI every 250 ms.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;

public class AudioPlayer extends RelativeLayout {
	protected static final String TAG = "AudioPlayer";

	/**
	 * Milliseconds between timer refreshes of the seek bar and the time label.
	 */
	public static final int DELAY_MILLIS = 250;

	/**
	 * Compared case-insensitively with each new path so the same file is not loaded twice.
	 */
	private String mFileName = "";

	private boolean mIsStopped = true;
	private boolean mIsPaused = false;
	/**
	 * Gates play, stop, seeking and isPlaying, and is cleared whenever the player must be prepared
	 * again.
	 */
	private boolean mPrepareCompleted = false;
	/**
	 * Set by dispose, and makes setAudioFileName run initMediaPlayer again before loading.
	 */
	private boolean mIsReleased = false;
	/**
	 * Track length in milliseconds, also used as the seek bar maximum so progress maps straight to
	 * a playback position.
	 */
	private int mDuration = 0;
	private MediaPlayer mMediaPlayer;

	private Handler mHandler = new Handler();
	private Runnable mTimerRunnable;
	private Drawable mCustomBackground;
	private Drawable mPlayButtonBackground;
	private Drawable mPauseButtonBackground;
	private int mDurationTextColor;

	private ViewHolder mViewHolder;

	public AudioPlayer(Context context) {
		super(context);
		initialize(context, null);
	}

	public AudioPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public AudioPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	protected void initialize(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Indexes passed to the getters below follow the order of the AudioPlayer styleable
			// array.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayer, 0, 0);
			try {
				mCustomBackground = a.getDrawable(0);
				mPlayButtonBackground = a.getDrawable(3);
				mPauseButtonBackground = a.getDrawable(2);
				// Integer.MAX_VALUE marks "no color given"
				mDurationTextColor = a.getColor(1, Integer.MAX_VALUE);
			} finally {
				a.recycle();
			}
		}

		View root = View.inflate(context, R.layout.view_audio_player, this);
		mViewHolder = new ViewHolder(root);

		mViewHolder.audioPlayerSeekBar.incrementProgressBy(1);
		mViewHolder.audioPlayerSeekBar.setProgress(0);

		if (mCustomBackground == null) {
			mCustomBackground = getResources().getDrawable(R.drawable.player_bar_no);
		}
		if (mPlayButtonBackground == null) {
			mPlayButtonBackground = getResources().getDrawable(R.drawable.selector_audio_player_old_play_button);
		}
		if (mPauseButtonBackground == null) {
			mPauseButtonBackground = getResources().getDrawable(R.drawable.selector_audio_player_old_pause_button);
		}

		mViewHolder.linearLayoutAudioPlayerContainer.setBackgroundDrawable(mCustomBackground);
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPlayButtonBackground);
		if (mDurationTextColor != Integer.MAX_VALUE) {
			mViewHolder.audioPlayerDuration.setTextColor(mDurationTextColor);
		}

		// In the layout editor no player is created, so only the look is set up.
		if (!isInEditMode()) {
			initMediaPlayer();
		}
	}

	/**
	 * Only the seek bar and button change, because super.setEnabled is not called.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		mViewHolder.audioPlayerSeekBar.setEnabled(enabled);
		mViewHolder.imageViewPlayAudio.setEnabled(enabled);
	}

	private void initMediaPlayer() {
		Logger.d(TAG, "initMediaPlayer");
		// Controls stay disabled until onMediaPlayerPrepared enables them.
		this.setEnabled(false);
		mMediaPlayer = SingleInstance.getMediaPlayerInstance();

		// Each set*Listener call replaces any listener already on the returned player.
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Logger.e(TAG, String.format("what: %d, extra: %d", what, extra));
				// Returning false makes MediaPlayer also call the completion listener, so the UI
				// goes back to its stopped look.
				return false;
			}
		});

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onMediaPlayerCompleted();
			}
		});

		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				onMediaPlayerPrepared();
			}
		});

		mViewHolder.imageViewPlayAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click goes from stopped to play, from paused to resume, and otherwise to
				// pause.
				if (mIsStopped) {
					play();
				} else if (mIsPaused) {
					resume();
				} else {
					pause();
				}
			}
		});

		mViewHolder.audioPlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks made before preparation are dropped, and progress is already in
				// milliseconds because the maximum is mDuration.
				if (!mPrepareCompleted)
					return;
				mMediaPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				// Returning without reposting ends the refresh loop once playback stops or the
				// player is disposed.
				if (mIsStopped || mMediaPlayer == null) {
					return;
				}
				// Reposting first keeps the 250 ms loop going while paused, and the UI just stays
				// unchanged until playback resumes.
				mHandler.postDelayed(mTimerRunnable, DELAY_MILLIS);
				if (!mIsPaused) {
					int positionMills = mMediaPlayer.getCurrentPosition();
					mViewHolder.audioPlayerSeekBar.setProgress(positionMills);
					String current = TimeUtil.getTimeCount(positionMills);
					String duration = TimeUtil.getTimeCount(mDuration);
					mViewHolder.audioPlayerDuration.setText(String.format("%s/%s", current, duration));
				}
			}
		};
	}

	protected void onMediaPlayerCompleted() {
		mIsStopped = true;
		stopTimer();
		// For a 95000 ms track the bar goes back to 0 and the label shows 00:00 over TimeUtil's
		// text for 95000.
		mViewHolder.audioPlayerSeekBar.setProgress(0);
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPlayButtonBackground);
		mViewHolder.audioPlayerDuration.setText("00:00/" + TimeUtil.getTimeCount(mDuration));
	}

	protected void onMediaPlayerPrepared() {
		mPrepareCompleted = true;
		this.setEnabled(true);
		setBusyIndicatorVisible(false);
		mDuration = mMediaPlayer.getDuration();
		mViewHolder.audioPlayerSeekBar.setMax(mDuration);
		mViewHolder.audioPlayerDuration.setText("00:00/" + TimeUtil.getTimeCount(mDuration));
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPlayButtonBackground);
	}

	/**
	 * Posting with no delay shows the first update at once; later runs repost themselves.
	 */
	private void startTimer() {
		mHandler.post(mTimerRunnable);
	}

	private void stopTimer() {
		try {
			mHandler.removeCallbacks(mTimerRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mPrepareCompleted && mMediaPlayer.isPlaying();
	}

	public void setAudioFileName(final String filePath) {
		if (TextUtils.isEmpty(filePath))
			return;
		// The duplicate check uses the untrimmed path, but the file is opened with the trimmed
		// one.
		if (TextUtils.equals(filePath.toLowerCase(), mFileName.toLowerCase())) {
			return;
		}
		File file = new File(filePath.trim());
		if (!file.exists()) {
			Toast.makeText(getContext(), "指定的音频文件不存在", Toast.LENGTH_SHORT).show();
			Logger.e(TAG, filePath + " not found");
			return;
		}
		// Cleared before loading so that play and seeking wait for the new preparation.
		mPrepareCompleted = false;
		mFileName = filePath;

		if (mMediaPlayer == null || mIsReleased) {
			Logger.d(TAG, "MediaPlayer has been released. Start to initialize it again.");
			initMediaPlayer();
		} else if (this.isPlaying()) {
			this.stop();
			mMediaPlayer.reset();
		}
		try {

			FileInputStream fis = new FileInputStream(file);
			setBusyIndicatorVisible(true);
			// reset returns the player to its idle state, which setDataSource requires.
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(fis.getFD());
			// Under MediaPlayer's contract, the descriptor may be closed as soon as setDataSource
			// returns.
			fis.close();
			// If any step throws, the busy indicator stays shown, the seek bar stays disabled and
			// a toast is shown.
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
			Toast.makeText(getContext(), "音频播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void play() {
		if (!mPrepareCompleted)
			return;
		mIsStopped = false;
		mIsPaused = false;
		// The timer is posted before start so the label and bar begin updating right away.
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPauseButtonBackground);
		startTimer();
		mMediaPlayer.start();
	}

	public void stop() {
		if (mIsStopped || !mPrepareCompleted)
			return;
		mIsStopped = true;
		mMediaPlayer.stop();
		stopTimer();
		// A stopped player must be prepared again before it can start or seek.
		mPrepareCompleted = false;
		try {
			// If this prepare throws, mPrepareCompleted stays false and play does nothing until
			// another file is set.
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		}
		Logger.d(TAG, "stopped");
	}

	public void dispose() {
		// Repeat calls return early, so dispose can be called more than once.
		if (mMediaPlayer == null || mIsReleased)
			return;
		mIsReleased = true;
		if (this.isPlaying()) {
			mMediaPlayer.stop();
		}
		mPrepareCompleted = false;
		stopTimer();
		mMediaPlayer.release();
		// Nulling the field lets the timer runnable and isPlaying see that no player exists.
		mMediaPlayer = null;
		Logger.d(TAG, "disposed");
	}

	public void pause() {
		// Acts only during actual playback, so pressing pause before play or while paused does
		// nothing.
		if (!isPlaying())
			return;
		if (mIsPaused)
			return;
		mIsPaused = true;
		mMediaPlayer.pause();
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPlayButtonBackground);
	}

	public void resume() {
		// Acts only when paused and not already playing; the timer was never stopped, so updates
		// go on by themselves.
		if (isPlaying())
			return;
		if (!mIsPaused)
			return;
		mIsPaused = false;
		mMediaPlayer.start();
		mViewHolder.imageViewPlayAudio.setImageDrawable(mPauseButtonBackground);
	}

	private void setBusyIndicatorVisible(boolean visible) {
		// Child 1 of the flipper shows while busy and child 0 otherwise, and the button's enabled
		// state is left to setEnabled.
		mViewHolder.viewFlipperPlay.setDisplayedChild(visible ? 1 : 0);
		mViewHolder.audioPlayerSeekBar.setEnabled(!visible);
	}

	/**
	 * Looks up the inflated child views once so the other methods can use them directly.
	 */
	private class ViewHolder {
		public ImageView imageViewPlayAudio;
		public SeekBar audioPlayerSeekBar;
		public TextView audioPlayerDuration;
		public ViewFlipper viewFlipperPlay;
		public LinearLayout linearLayoutAudioPlayerContainer;

		public ViewHolder(View root) {
			imageViewPlayAudio = (ImageView) root.findViewById(R.id.imageViewPlayAudio);
			audioPlayerSeekBar = (SeekBar) root.findViewById(R.id.audioPlayerSeekBar);
			audioPlayerDuration = (TextView) root.findViewById(R.id.audioPlayerDuration);
			viewFlipperPlay = (ViewFlipper) root.findViewById(R.id.viewFlipperPlay);
			linearLayoutAudioPlayerContainer = (LinearLayout) root.findViewById(R.id.linearLayoutAudioPlayerContainer);
		}
	}
}
