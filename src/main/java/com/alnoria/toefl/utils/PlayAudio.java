/*
 * One shared player object plays a local audio file through a MediaPlayer and keeps a seek bar, a
 * time label and a play/pause button in step with it. getInstance rebinds the path and views on
 * every call and runs init, which builds the Handler and the MediaPlayer only when they are null.
 * Building the player opens and prepares the file and starts a 100 ms timer task that passes the
 * current position to the handler for display. The seek bar listener stops those updates while the
 * user drags. Completion resets and reloads the file so it can play again, and stop releases the
 * player so the next getInstance builds a new one.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnoria.toefl.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAudio {

	private MediaPlayer mediaPlayer;
	private SeekBar progressBar;
	private Handler handler;
	private TimerTask timerTask;
	private Timer timer = new Timer();
	private String timeCount;
	private boolean isTouching;
	private Context context;
	private FileDescriptor fileDescriptor;
	private File audioPathFile;
	private String audioPath;
	public boolean playing;
	private ImageView btn;
	private TextView audioTime;
	private static PlayAudio playAudio;

	/**
	 * A new path only takes effect when the MediaPlayer is null, on first use or after stop,
	 * because init skips file setup otherwise.
	 */
	public static PlayAudio getInstance(Context context, String audioPath,
			SeekBar progressBar, ImageView btn, TextView time) {
		if (playAudio == null) {
			playAudio = new PlayAudio();
		}
		playAudio.context = context;
		playAudio.audioPath = audioPath;
		playAudio.progressBar = progressBar;
		playAudio.audioTime = time;
		playAudio.btn = btn;
		playAudio.init();
		return playAudio;
	}

	private void init() {
		if (handler == null) {
			// With no explicit Looper the handler binds to the thread that calls init, so
			// positions posted from the timer thread are applied to the views there. msg.arg1 is
			// in milliseconds, which matches the seek bar because its max is set to the duration.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					audioTime.setText(TimeUtil.getTimeCount(msg.arg1) + "/"
							+ timeCount);
					progressBar.setProgress(msg.arg1);
				}
			};
		}
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			initFileDescriptor();
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							return false;
						}
					});
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							audioTime.setText("00:00/" + timeCount);
							playing = false;
							// reset puts the player back to idle, so initFileDescriptor must set
							// the source and prepare again before the next start; it also
							// schedules a fresh position task in place of the cancelled one.
							mp.reset();
							if (timerTask != null) {
								timerTask.cancel();
							}
							progressBar.setProgress(0);
							btn.setImageResource(R.drawable.retell_play_audio_selector);
							initFileDescriptor();
						}
					});
		}
		if (progressBar != null) {
			progressBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Clearing the flag lets the timer resume reporting from the position
							// just sought to.
							isTouching = false;
							mediaPlayer.seekTo(seekBar.getProgress());
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							isTouching = true;
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							if (fromUser) {
								seekBar.setProgress(seekBar.getProgress());
								audioTime.setText(TimeUtil
										.getTimeCount(seekBar.getProgress())
										+ "/" + timeCount);
							}
						}
					});
		}

	}

	private void initFileDescriptor() {
		// The File is rebuilt only when the path changed. A missing file only shows a toast; the
		// stream constructor then throws FileNotFoundException, which is caught and printed, and
		// the player is left with no source.
		if (audioPathFile == null || !audioPath.equals(audioPathFile.getPath())) {
			audioPathFile = new File(audioPath);
			if (!audioPathFile.exists()) {
				ToastUtil.show(context, "当前课程的音频文件不存在,请重新下载");
			}
		}
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(audioPathFile);
			fileDescriptor = fileInputStream.getFD();
			initFileToMediaPlay();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initFileToMediaPlay() throws IOException {
		mediaPlayer.setDataSource(fileDescriptor);
		// prepare is synchronous, so getDuration is valid straight after it; a 125000 ms track
		// gives the seek bar a max of 125000.
		mediaPlayer.prepare();
		progressBar.setMax(mediaPlayer.getDuration());
		Logger.d("PlayAudio", "Duration: " + mediaPlayer.getDuration());
		timeCount = TimeUtil.getTimeCount(mediaPlayer.getDuration());
		audioTime.setText("00:00/" + timeCount);
		// The task runs on the Timer's background thread after 1 ms and then every 100 ms, so it
		// only reads the position and hands it to the handler. The reference is kept so completion
		// and stop can cancel it.
		timer.schedule(timerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isTouching) {
					Message msg = Message.obtain();
					msg.arg1 = mediaPlayer.getCurrentPosition();
					handler.sendMessage(msg);
				}
			}
		}, 1, 100);
	}

	/**
	 * 暂停/播放
	 */
	public static void press() {
		// Requires an earlier getInstance call; the playing flag alone picks pause or play.
		if (playAudio.playing) {
			playAudio.pause();
		} else {
			playAudio.play();
		}
	}

	/**
	 * 播放
	 */
	private void play() {
		mediaPlayer.start();
		playAudio.playing = true;
		btn.setImageResource(R.drawable.retell_pause_audio_selector);
	}

	private void pause() {
		playAudio.playing = false;
		mediaPlayer.pause();
		btn.setImageResource(R.drawable.retell_play_audio_selector);
	}

	public void stop(){
		playing = false;
		if(timerTask!=null){
			timerTask.cancel();
		}
		progressBar.setProgress(0);
		audioTime.setText("00:00/" + timeCount);
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			// Nulling the field makes the next init create and prepare a fresh player.
			mediaPlayer = null;
		}
		btn.setImageResource(R.drawable.retell_play_audio_selector);
	}
	
	/**
	 * Only ever pauses and never starts playback, so it can halt audio without toggling.
	 */
	public static void playToPause(){
		if (playAudio.playing) {
			playAudio.pause();
		} 
	}
}
