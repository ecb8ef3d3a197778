/*
 * Records WAV audio and plays it back for the read-after screens, reporting each state change to
 * the caller as an integer code on CallBackInterfaceZdy. Recording goes one of two ways. The
 * startRecorder without a RecordView creates an ExtAudioRecorder, which the View or callback-only
 * stopRecorder releases. The RecordView overload uses a Strategy that stopRecorder(RecordView)
 * ends, so each start must be paired with its matching stop. All playback acts on whatever player
 * the shared mediaPlayer field holds at the time, whether through playAudio with playAnim or
 * through initMyPlayer followed by play or playAndPauseAudio1, and getTime replaces that player.
 * One Timer drives both the 200 ms round-progress poll and the 500 ms seek-bar poll until
 * destoryTimer cancels it.
 */
package com.alnoria.toefl.engine.impl;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.engine.Strategy;
import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.ExtAudioRecorder;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.retell.RetellDetail;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ReadAfterEngineImpl implements ReadAfterEngine {
	
	private static final String TAG = "ReadAfterEngineImpl";
	private MediaPlayer mediaPlayer ;
	private String audioFilePath ;
	private String audioFolderPath ;
	private AnimationDrawable animAudio ;
	private RoundProgressBar rpb ;
	/**
	 * Length in milliseconds of the clip last prepared by playAudio; playAnim uses it as the round
	 * bar maximum, so it is 0 until a clip has been prepared.
	 */
	private int duration ;
	private String timeCount ;
	private TextView timeCountView ;
	private UUID uuid ;
	
	/**
	 * Single timer thread shared by timerTask and timerTask1; once destoryTimer cancels it,
	 * scheduling any further task throws IllegalStateException.
	 */
	Timer timer = new Timer() ;
	TimerTask timerTask  ;

	private ExtAudioRecorder extAudioRecorder;
	/**
	 * True whenever no seek-bar poll is active: it starts true, playAndPauseAudio1 clears it and
	 * stopTimerTask sets it again.
	 */
	private boolean isStopTask = true ;
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the engine; the 500 ms poll posts what 0 each tick, and a tick resets pb only after
	 * stopTimerTask has set isStopTask.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 如果isStopTask为true,说明是没有点击暂停,是放完了,所以回复progress
			if (msg.what == 0 && isStopTask) {
				pb.setProgress(0);
			}
		};
	};

	public ReadAfterEngineImpl() {

	}
	
	@Override
	public void startRecorder(String outputPath, ImageView animAudio, CallBackInterfaceZdy callBack) {
		try {
			String audioFolderPath = FileOperate.createAudioFolder(outputPath);
			extAudioRecorder = new ExtAudioRecorder(true, 1, 16000, 2, 2);
			uuid = UUID.randomUUID() ;
			// A random UUID name gives every recording its own file in the folder, so earlier
			// takes are not overwritten.
			audioFilePath = audioFolderPath + "/" + uuid + ".wav" ;

			File file = new File(audioFilePath);
			if (file.exists()) {
				file.createNewFile();
			}
			extAudioRecorder.setOutputFile(audioFilePath);
			extAudioRecorder.prepare();
			extAudioRecorder.start(animAudio);
			// Code 11 tells the caller recording has started; on any exception above it is not
			// sent and the failure is only logged.
			callBack.callBack(11);
			Logger.i(TAG, "正在录音..." + audioFilePath);
		} catch (Exception e) {
			Logger.w(TAG, "" + e.getMessage());
		} 
	}
	
	@Override
	public String stopRecorder(CallBackInterfaceZdy callBack) {
		// Requires a preceding startRecorder(String, ImageView, ...) call; the recorder is dropped
		// here, so a second stop without a new start throws NullPointerException.
		extAudioRecorder.stop();
		extAudioRecorder.release();
		extAudioRecorder.audioRecorder = null;
		extAudioRecorder = null;
		
		// Code 12 carries the path of the finished WAV file.
		callBack.callBack(12, audioFilePath);
		return audioFilePath;
	}
	
	@Override
	public void startRecorder(RecordView mrv, String outputPath ,ImageView animAudio, CallBackInterfaceZdy callBack) {
		try {
			audioFolderPath = FileOperate.createAudioFolder(outputPath);
			// The strategy is kept until stopRecorder(RecordView) clears it, so a repeat start
			// before stopping reuses it with the folder from the first call.
			if (strategyforRecord==null) {
				strategyforRecord=new Strategy(audioFolderPath, "wav");
			}
			// The strategy picks the file name and returns its path, which the later stop call
			// reports.
			audioFilePath = strategyforRecord.start(mrv) ;
			callBack.callBack(11);
		} catch (Exception e) {
			Logger.w(TAG, "" + e.getMessage());
		} 
	}

	@Override
	public String stopRecorder(View recordView, CallBackInterfaceZdy callBack) {
		// Uses the ExtAudioRecorder, so it ends a recording begun by the startRecorder without a
		// RecordView, not one begun through the strategy.
		recordView.setBackgroundResource(R.drawable.myrecording_chenggong_1);
		
		extAudioRecorder.stop();
		extAudioRecorder.release();
		extAudioRecorder.audioRecorder = null;
		extAudioRecorder = null;
		
		callBack.callBack(12, audioFilePath);
		return audioFilePath;
	}
	
	@Override
	public String stopRecorder(RecordView recordView, CallBackInterfaceZdy callBack) {
		// With no active strategy no callback is sent and the last recorded path is returned
		// unchanged.
		if (strategyforRecord!=null) {
			Logger.i(TAG, "停止录音...");
			strategyforRecord.stop(recordView);
			strategyforRecord=null;
			callBack.callBack(12, audioFilePath);
		}
		
		return audioFilePath;
	}

	@SuppressWarnings("unused")
	@Override
	public void playAudio(String audioFilePath, final CallBackInterfaceZdy callBack) {
		FileInputStream  file ;
		// Locks the engine so the playAnim poll cannot read mediaPlayer while it is being reset or
		// replaced.
		synchronized (this) {
			try {
				Logger.i(TAG, audioFilePath);
				if (mediaPlayer == null) {
					mediaPlayer = SingleInstance.getMediaPlayerInstance() ;
				}
				// reset returns the shared player to the idle state so a new data source can be
				// set even after an earlier clip.
				mediaPlayer.reset();
				mediaPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// animAudio here is the field last set by playAudioAnim, not a parameter.
						// Returning false lets MediaPlayer also call the completion listener
						// below.
						stopAudioAnim(animAudio);
						if(mediaPlayer != null){
							mediaPlayer.reset();
						}
						return false;
					}
				});
				mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {	
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Jumping to duration and then to 0 completes and clears the round bar;
						// cancelling timerTask stops the 200 ms poll.
						if (rpb != null) {
							rpb.setProgress(duration);
							rpb.setProgress(0);
						}
						if (timerTask!=null) {
							timerTask.cancel();
						}
						stopAudioAnim(animAudio);
						// Code 5 reports playback finished; the player is reset and the field
						// cleared, so a still-running poll cancels itself and the next playAudio
						// fetches the instance again.
						callBack.callBack(5) ;
						if(mediaPlayer != null){
							mediaPlayer.reset();
						}
						mediaPlayer = null ;
					}
				});
			    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				File audioFile = new File(audioFilePath);
				if (audioFile.exists()) {
					 // Skipped for a missing file, in which case prepare throws and the catch
					 // stops the animation, releases the player and clears the field. Closing the
					 // stream right after setDataSource is allowed because MediaPlayer keeps no
					 // need for the caller's descriptor once that call returns.
					 file = new FileInputStream(audioFile);
					 mediaPlayer.setDataSource(file.getFD());
					 file.close();
				}
				mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Starts playback, stores the length for playAnim and reports code 1.
						mediaPlayer.start();
						Logger.v(TAG, "mediaPlayer duration = " + mediaPlayer.getDuration());
						duration = mediaPlayer.getDuration() ;
						callBack.callBack(1);
					}
				});
				mediaPlayer.prepare() ;
			} catch (Exception e) {
				Logger.w(TAG, "" + e.getMessage());
				stopAudioAnim(animAudio);
				if(mediaPlayer != null){
					mediaPlayer.release();
					mediaPlayer = null ;
				}
			}
		}
	}
	
	@Override
	public void stopAudio(CallBackInterfaceZdy callBack) {
		synchronized (this) {
			// Acts only while playing, and code 4 is sent only in that case, even if stop threw.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				try {
					mediaPlayer.stop();
					mediaPlayer.reset();
				} catch (IllegalStateException e) {
					Logger.w(TAG, "" + e.getMessage());
				}
				callBack.callBack(4);
			}
		}
	}

	@Override
	public void resumeAudio(CallBackInterfaceZdy callBack) {
		if (mediaPlayer!=null) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				Logger.w(TAG, "" + e.getMessage());
			}
			// Code 2 is sent whenever a player exists, even if start threw IllegalStateException.
			callBack.callBack(2);
		}
	}
	
	@Override
	public void pauseAudio(CallBackInterfaceZdy callBack) {
		if(mediaPlayer != null) {
			try {
				Logger.w(TAG, "pauseAudio mediaPlayer pause");
				mediaPlayer.pause();
			} catch (IllegalStateException e) {
				Logger.w(TAG, "" + e.getMessage());
			}
			// Code 3 is sent whenever a player exists, even if pause threw.
			callBack.callBack(3);
		}
	}

	@Override
	public void setPlaySpeed(float speed) {
		// The speed is not applied to the player here.
	}
	
	@Override
	public void uploadFile(String filePath, String url, String name, CallBackInterfaceZdy callBack, int TYPE_UPLOAD_SUCCESS) {
		new UploadTask(filePath, url, name, callBack, TYPE_UPLOAD_SUCCESS).execute();
	}

	@Override
	public void delete(String filePath){
		try {
			File file = new File(filePath) ;
			// A missing file is a no-op; the result of delete is not checked.
			if (file.exists()) {
				file.delete() ;
			}
		}catch (Exception e) {
			Logger.w(TAG, "文件找不到" + e);
		}
	}
	
	@Override
	public void playAnim(final RoundProgressBar rpb) {
		 this.rpb = rpb ;
		if (mediaPlayer != null) {
			// The maximum comes from the duration stored in playAudio's onPrepared, so call this
			// after playback has started to get a correct scale.
			rpb.setMax(duration);
			synchronized (this) {
				// Cancelling the previous task keeps a single 200 ms poll per engine.
				if (timerTask != null) {
					timerTask.cancel();
				}
			}
        	timerTask = new TimerTask() {
				@Override
				public void run() {
					synchronized (ReadAfterEngineImpl.this) {
						  // A null player means playAudio finished or failed, so the task cancels
						  // itself and clears the bar; otherwise it copies the position in
						  // milliseconds into rpb.
						  if (mediaPlayer == null) {
							    if (timerTask != null) {
							    	timerTask.cancel();
								}
							    timerTask = null ;
							    rpb.setProgress(0);
							}else {
								if (mediaPlayer != null) {
									Logger.v(TAG, "mediaPlayer position = " + mediaPlayer.getCurrentPosition());
									rpb.setProgress(mediaPlayer.getCurrentPosition());
								}
						 }
					}
				 }
			};
			synchronized (this) {
				if (timerTask != null) {
					// First run immediately, then every 200 ms.
					timer.schedule(timerTask, 0, 200);
				}
			}
		  }
		}
	
	@Override
	public void destoryTimer() {
		if (timer != null) {
			// Stops both polls for good; the engine cannot schedule new tasks afterwards.
			timer.cancel();
		}
	}

	@Override
	public void playAudioAnim(AnimationDrawable animAudio) {
		if (animAudio != null) {
			this.animAudio = animAudio ;
			// Loops the animation, restarting it from the first frame.
			animAudio.setOneShot(false);
			animAudio.setVisible(true, true);
			animAudio.start();
		}
	}

	@Override
	public void stopAudioAnim(AnimationDrawable animAudio) {
		if (animAudio != null) {
			// Stops the animation by switching it to one-shot rather than calling stop(); a null
			// drawable is ignored.
			animAudio.setOneShot(true);
		}
	}

	private TimerTask timerTask1 ;
	public void stopTimerTask1() {
		if (timerTask1 != null) {
			timerTask1.cancel();
		}
	}
	
	public void setTimeView(TextView timetext) {
		this.timeCountView = timetext;
	}
	
	@Override
	public void initMyPlayer(String Url, String outPutPath, final ProgressBar seekBars, ImageView iv_play1, final CallBackInterfaceZdy callBack) {
		
		// Uses the shared singleton player; a clip already playing is stopped and the player reset
		// before the new source is set.
		mediaPlayer = SingleInstance.getMediaPlayerInstance();
		mediaPlayer.setVolume(1.0f, 1.0f);
		
		String audioFolderPath = FileOperate.createAudioFolder(outPutPath);
		try {
			pb = seekBars ;
			this.iv_play1 = iv_play1 ;
			if (isPlay) {
				isPlay = false;
				mediaPlayer.stop();
			}
			mediaPlayer.reset();

			// The local file is the folder plus the last path segment of Url, slash included: Url
			// x/y/b.mp3 gives folder + /b.mp3. If that file is missing, no source is set, prepare
			// throws, and the stack trace is printed before the maximum or the completion listener
			// is set.
			String audioFilePath = audioFolderPath + Url.substring(Url.lastIndexOf("/"));
			File audioFile = new File(audioFilePath.trim());
			if (audioFile.exists()) {
				FileInputStream file = new FileInputStream(audioFile);
				mediaPlayer.setDataSource(file.getFD());
				file.close();
			}

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaplayer) {
					if (timeCountView!=null) {
						timeCountView.setText("00:00/"+TimeUtil.getTimeCount(mediaplayer.getDuration()));
					}
				}
			});
			// Synchronous prepare, so the duration is known at once and becomes the seek bar
			// maximum in milliseconds.
			mediaPlayer.prepare();
			Logger.v(TAG, "mediaPlayer max = " + mediaPlayer.getDuration());
			seekBars.setMax(mediaPlayer.getDuration());
			timeCount = TimeUtil.getTimeCount(0) ;
			if (timeCountView!=null) {
				timeCountView.setText("00:00/"+TimeUtil.getTimeCount(seekBars.getMax()));
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (timeCountView!=null) {
						timeCountView.setText("00:00/"+TimeUtil.getTimeCount(seekBars.getMax()));
					}
					stopTimerTask();
					isPlay = false;
					// At speed 0.75 the bar stays at its last position; at any other speed it
					// returns to 0 before code 0 is reported.
					if (RetellDetail.playSpeed != 0.75f) {
						pb.setProgress(0);
					}
					callBack.callBack(0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private ProgressBar pb;
	private boolean isPlay = false;
	private int myPosition = 0;
	
	private Strategy strategyforRecord;
	
	
	@Override
    public void initMyPlayer(String Url, final ProgressBar seekBars, ImageView iv_play1, final CallBackInterfaceZdy callBack) {
    	
    	mediaPlayer = SingleInstance.getMediaPlayerInstance();
    	try {
    		pb = seekBars ;
    		this.iv_play1 = iv_play1 ;
    		if (isPlay) {
    			isPlay = false;
    			mediaPlayer.stop();
    		}
    		mediaPlayer.reset();
    	    // Url goes to the player as is and is prepared synchronously, so for a network stream
    	    // this call blocks until the player is ready.
    	    mediaPlayer.setDataSource(Url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			    @Override
			    public void onPrepared(MediaPlayer mediaplayer) {
			    }
			});
	        mediaPlayer.prepare();
	        Logger.v(TAG, "mediaPlayer max = " + mediaPlayer.getDuration());
	        seekBars.setMax(mediaPlayer.getDuration());
	        timeCount = TimeUtil.getTimeCount(0) ;
	        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopTimerTask();
					isPlay = false;
					if (RetellDetail.playSpeed != 0.75f) {
						pb.setProgress(0);
					}
					if (timeCountView!=null) {
						// The label shows position/total, both formatted through
						// TimeUtil.getTimeCount.
						timeCountView.setText(TimeUtil.getTimeCount(pb.getProgress())+"/"+TimeUtil.getTimeCount(seekBars.getMax()));
					}
					callBack.callBack(0);
				}
	        });
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * isStopTask becomes true in both branches, which lets a pending what-0 message reset pb.
     */
    public void stopTimerTask() {
    	if (timerTask1 != null) {
    		isStopTask = true ;
			timerTask1.cancel();
		}else{
			isStopTask = true ;
		}
	}
    
    @Override
	public void play(String audioName, String audioUrl, ImageView play, int type,	CallBackInterfaceZdy callBack) {
		// The name, url and type arguments are ignored; both overloads just toggle playback.
		playAndPauseAudio1(play, callBack);
	}
    
    @Override
	public void play(ImageView play, CallBackInterfaceZdy callBack) {
		playAndPauseAudio1(play, callBack);
	}

	@Override
	public boolean isPlaying_toPause(ImageView play, int pause) {
		// Always returns false; it pauses, cancels the seek-bar poll and shows the pause image
		// only while isPlay is set.
		if (isPlay) {
			Logger.w(TAG, "isPlaying_toPause mediaPlayer pause");
			mediaPlayer.pause();
    		stopTimerTask1();
			isPlay = false ;
			if (play!=null) {
				play.setImageResource(pause);//暂停
			}
		}
		return false;
	}
	
	/**
     * 到时间时就要改变seekBar的进度 所以写一个TimerTask
     */
    public void playAndPauseAudio1(final ImageView play1, final CallBackInterfaceZdy callBack) {
    	// Toggles on isPlay and requires initMyPlayer to have prepared mediaPlayer and set pb.
    	// Starting reports code 0 and pausing reports code 1.
    	if (!isPlay) { 
    		isPlay = true;
    		mediaPlayer.start();
    		// A new task is created on each start and cancelled on pause, so at most one 500 ms
    		// poll runs from this method.
    		timerTask1 = new TimerTask() {
				@Override
				public void run() {
					
					try {
						
						myPosition = mediaPlayer.getCurrentPosition();
					} catch (Exception e) {
						Logger.w(TAG, "" + e);
					}
					
					try {
						Logger.v(TAG, "mediaPlayer myPosition = " + mediaPlayer.getCurrentPosition() + mediaPlayer.isPlaying()) ;
					} catch (Exception e) {
						Logger.w(TAG, "" + e);
					}
					
					/**
					 * <b>按倍速换算当前进度</b>
					 * */
					myPosition = updatePosition(myPosition);
					/**
					 * <b>更新界面</b>
					 * */
					pb.setProgress(myPosition);
					// The what-0 message lets the handler reset pb on its own thread once
					// stopTimerTask has run.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = myPosition;
					handler.sendMessage(msg);
				}
			};
			// First tick after 1 ms, then every 500 ms; clearing isStopTask keeps the handler from
			// resetting the bar during play.
			timer.schedule(timerTask1, 1, 500);
			isStopTask = false ;
			callBack.callBack(0);
		}else {
			Logger.w(TAG, "playAndPauseAudio1 mediaPlayer pause");
			mediaPlayer.pause();
			stopTimerTask1();
			isPlay = false;
			callBack.callBack(1);
		}
	}
    
    private int updatePosition(int position) {
		int duration = 0;
		if (RetellDetail.playSpeed != 1.0f) {
			// Scales by the speed as a whole percentage: at 1.5, position 2000 gives 150 * 2000 /
			// 100 = 3000.
			duration = (int) (RetellDetail.playSpeed * 100) * position / 100;
		}
		// 1.0倍速或按倍速换算的进度小于正常进度时,取正常进度
		if (duration >= position) {
			// At 0.75, position 2000 scales to 1500, which is below 2000, so 2000 is kept; at 1.0
			// the scaled value stays 0 and the position passes through.
			position = duration;
		}

		return position;
	}
    
    @Override
    public void stop() {
    	/***
    	 * <b>如果点击了暂停或者没有放完</b>,所以这里要暂停
    	 * */
    		try {
    			if (mediaPlayer!=null) {
    				// When not playing (paused or never started) the player is paused; while
    				// playing it is stopped. isPlay is left unchanged either way.
    				if (!isPlay) {
    					Logger.w(TAG, "stop mediaPlayer pause");
    		    		mediaPlayer.pause();
    					stopTimerTask1();
    				}else if (mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}

    				// The seek-bar poll is cancelled in every branch.
    				stopTimerTask1();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    }
    
	private ImageView iv_play1;
	private MediaPlayer timePlayer;

	@Override
	public int getTime(TextView tv_timeCount, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Only one duration probe is kept: the previous one is released before a fresh player
			// is made.
			if (timePlayer != null) {
				timePlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// The probe also becomes mediaPlayer, so later playback methods and getPlay use it
			// instead of the singleton.
			timePlayer = mediaPlayer;
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				// One is added to the whole seconds: 4200 ms shows 5s, and 4000 ms also shows 5s.
				tv_timeCount.setText(mediaPlayer.getDuration()/1000+1+"s");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// Failures show 30s, except IOException, which leaves the label as it was.
				tv_timeCount.setText("30s");
			} catch (SecurityException e) {
				e.printStackTrace();
				tv_timeCount.setText("30s");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				tv_timeCount.setText("30s");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns the new player's length in milliseconds; a missing file returns 0 after
			// showing 30s.
			return mediaPlayer.getDuration();
		}else {
			tv_timeCount.setText("30s");
		}
		return 0;
	}

	@Override
	public MediaPlayer getPlay() {
		// Returns whichever player the field holds now: the singleton, the getTime probe, or null
		// after playAudio completes.
		return mediaPlayer ;
	}
}
