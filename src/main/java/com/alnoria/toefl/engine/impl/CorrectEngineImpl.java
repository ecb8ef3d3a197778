/*
 * Records audio into a folder made per name through a Strategy, plays recordings through one
 * MediaPlayer held in a field, and reports each state change to the caller as a number through
 * CallBackInterfaceZdy. The player, the last duration and position, the single progress TimerTask,
 * the ring progress bar and the running AnimationDrawable are fields shared by all play, stop and
 * progress methods, and the play methods, stopAudio and the ring timer task lock on this instance.
 * startRecorder must come before stopRecorder, and playAnim only schedules a timer while a player
 * exists. After destoryTimer the shared Timer takes no new tasks.
 */
package com.alnoria.toefl.engine.impl;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.engine.Strategy;
import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.correct.RecorderAnim;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class CorrectEngineImpl implements CorrectEngine {
	private static final String TAG = "CorrectEngineImpl";
	private MediaPlayer mediaPlayer;
	/**
	 * Sent as the callback code once playAudio starts playback; STOP_PLAYING and END_PLAY equal
	 * the literal codes 4 and 5 used by stopAudio and playAudio's completion listener.
	 */
	public static final int START_PLAYING = 1;
	public static final int STOP_PLAYING = 4;
	public static final int END_PLAY = 5;
	private UUID uuid;
	/**
	 * Path returned by the Strategy for the current recording; stopRecorder returns it even when
	 * no recording is running.
	 */
	private String audioFilePath;
	/** 音频文件夹路径 */
	private String audioFolderPath;
	/**
	 * Non-null only between startRecorder and stopRecorder, so null means no recording is in
	 * progress.
	 */
	private Strategy strategyforRecord;
	private RecorderAnim recorderAnim;
	private String timeCount;
	private MediaRecorder mediaRecorder;
	Timer timer = new Timer();
	/**
	 * At most one progress task at a time; each method that schedules a new one cancels the
	 * previous one first.
	 */
	TimerTask timerTask;
	private int position;
	/**
	 * Length in milliseconds of the audio played last, read by the completion listeners and by
	 * playAnim.
	 */
	private int duration;
	/**
	 * Set by playAnim; the completion listeners reset it to zero when playback ends.
	 */
	private RoundProgressBar rpb;
	/**
	 * Set by playAudioAnim so that error, completion and failure paths can stop the same
	 * animation.
	 */
	private AnimationDrawable animAudio;

	@Override
	public void startRecorder(RecordView rv, ImageView iv, String audioName, CallBackInterfaceZdy cbif) {
		try {
			audioFolderPath = FileOperate.createAudioFolder(audioName);
			uuid = UUID.randomUUID();
			// Cleared first so that a start that throws leaves null here, not the previous
			// recording's path.
			audioFilePath = null;
			// If start is called twice without stop, the existing Strategy is reused and keeps the
			// folder of the first call.
			if(strategyforRecord == null) {
				strategyforRecord = new Strategy(audioFolderPath
						, "mp3");
			}
			audioFilePath = strategyforRecord.start(rv);
			// Code 11 is sent only when start returned normally; on an exception the caller gets
			// no callback and the error is only logged.
			cbif.callBack(11);
			Logger.i(TAG, "audioFilePath==" + audioFilePath);
			Logger.i(TAG, "正在录音...");
		} catch (Exception e) {
			Logger.w(TAG, "" + e.getMessage());
		}
	}

	@Override
	public String stopRecorder(RecordView rv, CallBackInterfaceZdy cbif) {
		if(strategyforRecord != null) {
			Logger.i(TAG, "停止录音...");
			if(recorderAnim != null) {
				recorderAnim.setStatus(1);
			}
			strategyforRecord.stop(rv);
			// Dropping the Strategy lets the next startRecorder build a fresh one for its own
			// folder.
			strategyforRecord = null;
			cbif.callBack(12, audioFilePath);
		}
		return audioFilePath;
	}
	
	@Override
	public void playAudio(final String audioFilePath, final CallBackInterfaceZdy cbif) {
		synchronized (this) {
			try {
				Logger.i(TAG, audioFilePath);
				// The player is reused across calls; the completion listener sets the field to
				// null, so the next call creates a new one.
				if (null == mediaPlayer) {
					mediaPlayer = new MediaPlayer();
				}
		        // reset returns the player to the idle state so a new data source can be set after
		        // earlier use.
		        mediaPlayer.reset();
		        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Logger.i(TAG, "what==" + what);
						Logger.i(TAG, "extra==" + extra);
						try {
							stopAudioAnim(animAudio);
							mediaPlayer.reset();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning false makes MediaPlayer also call the completion listener, so
						// an error still ends with callback 5 and the field set to null.
						return false;
					}
				});
		        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						Logger.i(TAG, "播放完成");
						if (rpb != null) {
							rpb.setProgress(duration);
							rpb.setProgress(0);
						}
						if (timerTask != null) {
							timerTask.cancel();
						}
						stopAudioAnim(animAudio);
						cbif.callBack(5);
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						// Nulling the field also stops playAnim's timer task, which cancels itself
						// once it sees no player.
						mediaPlayer = null;
					}
				});
		        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				File audio = new File(audioFilePath);
				// If the file is missing, no data source is set, so prepare throws and the catch
				// block releases the player.
				if (audio.exists()) {
					FileInputStream fis = new FileInputStream(audio);
					mediaPlayer.setDataSource(fis.getFD());
					fis.close();
				}
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
						// Duration is read only after playback starts, so playAnim and the
						// completion listener use the length of this file.
						duration = mediaPlayer.getDuration();
						cbif.callBack(START_PLAYING);
					}
				});
				mediaPlayer.prepare();
			} catch (Exception e) {
				Logger.w(TAG, "" + e.getMessage());
				stopAudioAnim(animAudio);
				if(null != mediaPlayer) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		}
	}
	
	
	@Override
	public void playAudioWithProgress(final String audioFilePath, final ProgressBar pb
			, ImageView iv, final TextView time, final CallBackInterfaceZdy cbif) {
		// The no-argument Handler binds to the calling thread's looper, so the timer thread's 1000
		// messages update the time text on that thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1000) {
					String positionText = TimeUtil.getTimeCount(position);
					String durationText = TimeUtil.getTimeCount(duration);
					time.setText(String.format("%s/%s", positionText, durationText));
				}
			}
		};
		synchronized (this) {
			try {
				Logger.i(TAG, audioFilePath);
				if (null == mediaPlayer) {
					mediaPlayer = SingleInstance.getMediaPlayerInstance();
				}
		        mediaPlayer.reset();
		        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Logger.i(TAG, "what==" + what);
						Logger.i(TAG, "extra==" + extra);
						try {
							stopAudioAnim(animAudio);
							mediaPlayer.reset();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
		        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						Logger.i(TAG, "播放完成");
						if (rpb != null) {
							rpb.setProgress(duration);
							rpb.setProgress(0);
						}
						if (timerTask != null) {
							timerTask.cancel();
						}
						if (pb != null) {
							pb.setProgress(0);
						}
						stopAudioAnim(animAudio);
						// This path reports 0 on start and 1 on completion, unlike playAudio's 1
						// and 5.
						cbif.callBack(1);
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
						mediaPlayer = null;
					}
				});
		        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				File audio = new File(audioFilePath);
				if (audio.exists()) {
					FileInputStream fis = new FileInputStream(audio);
					mediaPlayer.setDataSource(fis.getFD());
					fis.close();
				}
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
						cbif.callBack(0);
						if (timerTask != null) {
							timerTask.cancel();
						}
						// Runs every 10 ms after a 1 ms delay, turning the player position into
						// speed-scaled progress for the bar and the time text.
						timerTask = new TimerTask() {
		
							@Override
							public void run() {
								try {
									// If the player can no longer report its position, the
									// previous position value is kept.
									position = mediaPlayer
											.getCurrentPosition();
								} catch (Exception e) {
									Logger.w(TAG, "" + e);
								}
								position = updatePosition(position);
								pb.setProgress(position);
								Message message = handler.obtainMessage();
								message.what = 1000;
								message.arg1 = position;
								handler.sendMessage(message);
							}
		
						};
						timer.schedule(timerTask, 1, 10);
					}
				});
				mediaPlayer.prepare();
				// Read right after prepare, so the bar maximum and the stored total time come from
				// the same value.
				duration = mediaPlayer.getDuration();
				pb.setMax(duration);
				timeCount = TimeUtil.getTimeCount(duration);
			} catch (Exception e) {
				Logger.w(TAG, "" + e.getMessage());
				stopAudioAnim(animAudio);
				if(null != mediaPlayer) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		}
	}
	
	/**
	 * Scales a position by RetellDetail.playSpeed but never returns less than the raw position.
	 * For example, speed 1.5 and 2000 ms give (150 × 2000) / 100 = 3000, speed 0.5 and 2000 ms
	 * give 1000, which is raised back to 2000, and speed 1 leaves temp at 0, which is then
	 * replaced by 2000.
	 */
	private int updatePosition(int position) {
		int temp = 0;
		float pp = RetellDetail.playSpeed;
		if (pp != 1) {
			// The speed is cut to whole hundredths before the integer multiply, so 1.257 counts as
			// 1.25.
			temp = (((int)(pp * 100)) * position) / 100;
		}
		if (temp < position) {
			temp = position;
		}
		return temp;
	}
	
	@Override
	public void stopAudio(CallBackInterfaceZdy cbif) {
		// Does nothing and sends no callback when no player exists.
		synchronized (this) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.stop();
						// reset, not release, keeps the player object in the field for the next
						// play call.
						mediaPlayer.reset();
						if (timerTask != null) {
							timerTask.cancel();
						}
					} catch (IllegalStateException e) {
						Logger.w(TAG, "" + e.getMessage());
					}
					// Code 4 is sent whether or not stopping threw, and also when the player was
					// not playing.
					cbif.callBack(4);
				} else {
					cbif.callBack(4);
				}
			}
		}
	}
	
	@Override
	public void resumeAudio(CallBackInterfaceZdy cbif) {
		if (mediaPlayer != null) {
			try {
				// The player's state is not checked; an invalid state is only logged, and code 2
				// is still sent.
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				Logger.w(TAG, "" + e.getMessage());
			}
			cbif.callBack(2);
		}
	}
	
	@Override
	public void pauseAudio(CallBackInterfaceZdy cbif) {
		if (mediaPlayer != null) {
			try {
				// As with resume, code 3 is sent even when pause throws.
				mediaPlayer.pause();
			} catch (IllegalStateException e) {
				Logger.w(TAG, "" + e.getMessage());
			}
			cbif.callBack(3);
		}
	}
	
	
	
	@Override
	public void setPlaySpeed(float speed) {
	}
	
	@Override
	public void uploadFile(String yunDirFile, String markYun, String localFile, final CallBackInterfaceZdy cbif, int type) {
		// The upload and its result reporting are left to UploadTask, which gets the callback and
		// type unchanged.
		UploadTask ut = new UploadTask(yunDirFile, markYun, localFile, cbif, type);
		ut.execute();
	}

	@Override
	public void uploadFileAli(String yunDirFile, String markYun, String localFile, CallBackInterfaceZdy cbif, int type) {
	}
	
	@Override
	public void delete(String path) {
		try {
			File file = new File(path);
			// A missing file is a no-op, and the result of delete is not checked.
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			Logger.w(TAG, "文件找不到" + e);
		}
	}
	
	@Override
	public void playAnim(final RoundProgressBar rpb) {
			this.rpb = rpb;
			if(mediaPlayer != null){
				rpb.setMax(duration);
				if (timerTask != null) {
					timerTask.cancel();
				}
				timerTask = new TimerTask() {
					public void run() {
						// Takes the same lock as the play and stop methods so the player field
						// cannot be swapped between the null check and the position read.
						synchronized (CorrectEngineImpl.this) {
							if (mediaPlayer == null) {
								if (timerTask != null) {
									timerTask.cancel();
								}
								timerTask = null;
								rpb.setProgress(0);
								Logger.i(TAG,"mediaPlayer1======="+ mediaPlayer);
								return;
							}
							Logger.i(TAG,"mediaPlayer.getCurrentPosition()======="+ mediaPlayer.getCurrentPosition());
							Logger.i(TAG,"duration======="+ duration);
							rpb.setProgress(mediaPlayer.getCurrentPosition());
						}
					}
				};
				synchronized (CorrectEngineImpl.this) {
					if(timerTask != null){
						timer.schedule(timerTask, 0, 200);
					}
				}
			}
	}
	
	@Override
	public void destoryTimer() {
		if(timer != null){
			// A cancelled Timer rejects any later schedule call, so both progress paths stop
			// working after this.
			timer.cancel();
		}
	}
	
	
	@Override
	public void playAudioAnim(AnimationDrawable ad) {
		if(ad != null){
			animAudio = ad;
			// Set to loop while playing; stopAudioAnim switches it back to one-shot, so the
			// animation ends at its last frame instead of stopping mid-cycle.
			ad.setOneShot(false);
			ad.setVisible(true, true);
			ad.start();
		}
	}
	
	@Override
	public void stopAudioAnim(AnimationDrawable ad) {
		if(ad != null){
			ad.setOneShot(true);
		}
	}
	
	@Override
	public int getTime(TextView time, String audioFile) {
		File file = new File(audioFile);
		if (file.exists()) {
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(audioFile);
				player.prepare();
				int dt = player.getDuration();
				// A player that has just been prepared reports its starting position, so the text
				// shows the start time over the total.
				String progress = String.format("%s/%s", TimeUtil.getTimeCount(player.getCurrentPosition()), TimeUtil.getTimeCount(dt));
				time.setText(progress);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				time.setText("30s");
			} catch (SecurityException e) {
				e.printStackTrace();
				time.setText("30s");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				time.setText("30s");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Uses a temporary player, released once its duration is read, so the shared
			// player is left untouched.
			int length = player.getDuration();
			player.release();
			return length;
		}else{
			time.setText("30s");
		}
		return 0;
	}
	
	@Override
	public long getAudioLength(String audioFile) {
		File file = new File(audioFile);
		if (file.exists()) {
			// Uses a temporary player as well, and returns 0 only when the file does not
			// exist.
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(audioFile);
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int length = player.getDuration();
			player.release();
			return length;
		}
		return 0;
	}
}
