/*
 * Plays a local audio file through one MediaPlayer and keeps a play/pause image, a SeekBar and a
 * "current/total" time label in step with it. The constructor stores the views, then creates and
 * prepares the player from filePath through playAudioLrc, then wires the play button. The button
 * listener moves the state field among STOPPED, PLAYING and PAUSED. While state is not STOPPED, a
 * background thread posts message 0 to mHandler every 200 ms, and the handler refreshes the bar
 * and label on the UI thread. Seeking happens when the user releases the SeekBar, and the
 * completion listener returns everything to STOPPED.
 */
package com.alnoria.toefl.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.TimeUtil;

import java.io.File;
import java.io.FileInputStream;

public class LrcMediaPlayer implements SeekBar.OnSeekBarChangeListener{
	// 停止
	public static final int STOPPED = 0;
	// 播放
	public static final int PLAYING = 1;
	// 暂停
	public static final int PAUSED = 2;
	public int tv_play_state;
	public static final int TV_PLAYING=1;
	public static final int TV_STOPPED=0;
    public static final int TV_PAUSED=2;
	/**
	 * Starts from the constructor argument. The polling thread loops until this reads STOPPED, so
	 * every path that ends playback must set STOPPED for that thread to exit.
	 */
	public int state = STOPPED;// 播放状态标志
	/**
	 * Static, so one player is shared by every instance, and each new LrcMediaPlayer replaces it
	 * in initMediaPlayer.
	 */
	private static MediaPlayer mediaPlayer;
	private String filePath; // 本地音频文件路径
	private SeekBar seekBar;
	private TextView tv_start;
	private ImageView tv_play;
	private Activity context;
	private TextView tv_stop;
	/**
	 * Total length in milliseconds, cached after prepare and used for the right half of the time
	 * label.
	 */
	private int duration;
	
	public MediaPlayer getMediaPlayer(){
		if(mediaPlayer!=null){
			
			return mediaPlayer;
		}else{
			return null;
		}
	}
	
	/**
	 * Only clears the shared reference. The handler checks for null and then skips its refresh.
	 */
	public void setMediaPlayer(){
		mediaPlayer=null;
	}
	
	public LrcMediaPlayer(Activity context, String filePath,int state2,ImageView tv_play,
			SeekBar seekBar,TextView tv_stop, CallBackInterfaceZdy callBackInterfaceZdy) {
		super();
		this.context = context;
		this.state=state2;
		this.filePath = filePath;
		this.tv_play=tv_play;
		this.seekBar=seekBar;
		this.tv_stop=tv_stop;
		this.callBackInterfaceZdy=callBackInterfaceZdy;
		// The player must exist before onClick registers its prepared listener on it.
		initMediaPlayer();
		onClick();
	}
	
	public SeekBar getSeekBar(){
		return seekBar;
	}
    
	public TextView getTextViewStart(){
		return tv_start;
	}
	public ImageView getTextViewPlay(){
		return tv_play;
	}
	
	CallBackInterfaceZdy callBackInterfaceZdy;
	
	// 初始化
	private void initMediaPlayer() {
		// Prepares the new player synchronously from filePath, so the duration and label are
		// filled in before the first click.
		mediaPlayer = new MediaPlayer();
		playAudioLrc();
	}

	/**
	 * Pauses rather than stops, so a later click resumes from the same position through the PAUSED
	 * branch. Does nothing unless the state is PLAYING, and message 0 refreshes the bar once.
	 */
	public void stopAudio() {
		if (state == PLAYING) {
			mHandler.sendEmptyMessage(0);
			mediaPlayer.pause();
			tv_play.setBackgroundResource(R.drawable.selector_audio_play_button);
			state = PAUSED;
		}
		
	}

	private void onClick() {
		tv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller is notified with 0 on every click, before any state change.
				callBackInterfaceZdy.callBack(0);
				if (state == PLAYING) {
					mHandler.sendEmptyMessage(0);
					mediaPlayer.pause();
					tv_play.setBackgroundResource(R.drawable.selector_audio_play_button);
					state = PAUSED;
				} else if(state==PAUSED){
					mediaPlayer.start();
					mHandler.sendEmptyMessage(0);
					tv_play.setBackgroundResource(R.drawable.selector_audio_pause_button);
					state = PLAYING;
				}
				else if (state == STOPPED) {
					// 从头开始播放
					MobclickAgent.onEvent(context, "听力", "听音频");
					// playAudioLrc resets and re-prepares the file, so playback restarts from 0
					// after a completion or after seeking to the end. The SeekBar listener is
					// attached only in this branch.
					playAudioLrc();
					mediaPlayer.start();
					seekBar.setOnSeekBarChangeListener(LrcMediaPlayer.this);
					tv_play.setBackgroundResource(R.drawable.selector_audio_pause_button);
					mHandler.sendEmptyMessage(0);
					state = PLAYING;
					// A new polling thread starts on each restart. The earlier thread exits on its
					// next check once it reads STOPPED.
					udpateProgressThread();
				}

			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
			}
		});
	}

	public Handler getHandler() {
		return this.mHandler;
	}

	/**
	 * Built without a Looper argument, so it uses the looper of the constructing thread. It
	 * handles only code 0, and runOnUiThread keeps view updates on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mediaPlayer != null) {
							seekBar.setMax(mediaPlayer.getDuration());
							seekBar.setProgress(mediaPlayer.getCurrentPosition());
							String playProgress = TimeUtil.forMateTime(mediaPlayer
									.getCurrentPosition())
									+ "/"
									+ TimeUtil.forMateTime(duration);
							tv_stop.setText(playProgress);
						}
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posts a refresh every 200 ms, so a 60 s clip gives about 300 refreshes.
	 */
	private void udpateProgressThread() {

		try {
			new Thread() {
				public void run() {
					while (state != STOPPED) {
						mHandler.sendEmptyMessage(0);
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void playAudioLrc() {
		try {
			// reset returns the player to idle so setDataSource is accepted again. If the file is
			// missing, a toast appears and the player stays idle. Exceptions are printed and
			// swallowed.
			mediaPlayer.reset();
			File externalFilesDir = new File(filePath);
			if (externalFilesDir.exists()) {
				FileInputStream fis = new FileInputStream(externalFilesDir);
				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepare();
				duration = mediaPlayer.getDuration();
				tv_stop.setText("00:00/"
						+ TimeUtil.forMateTime(duration));
				seekBar.setMax(mediaPlayer.getDuration());
				// Setting STOPPED makes the next click take the restart branch and lets the
				// polling thread end.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						state = STOPPED;
						seekBar.setProgress(0);
						tv_play.setBackgroundResource(R.drawable.selector_audio_play_button);
						tv_stop.setText("00:00/"
								+ TimeUtil.forMateTime(duration));
					}
				});
			}else{
				Toast.makeText(GlobalApplication.getInstance(), "该音频文件路径不存在", Toast.LENGTH_SHORT).show();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载并播放音频
	 * 
	 * @param context
	 * @param url
	 *            下载地址
	 * @param fileName
	 *            本地文件名
	 * @param imageView
	 *            播放状态图标
	 */
	private void playAudio(final Context context, String url,
			final String fileName,final ImageView imageView) {
		final ProgressDialog progressStudentAudio = new ProgressDialog(context);
		progressStudentAudio.setMessage("正在下载音频...");
		progressStudentAudio.show();
		// The dialog is dismissed for every result. args[0] selects the outcome: 1 carries the
		// local path in args[1], which is then played, and 2 shows a network error toast.
		DownLoadUtils.downFile(url,
				fileName, new CallBackInterfaceZdy() {

					@Override
					public Object callBack(Object... args) {
						progressStudentAudio.dismiss();
						switch ((Integer) args[0]) {
						case 1:
							String localFileFullName = (String) args[1];
							playAndStopAudio(localFileFullName,imageView);
							break;
						case 2:
							Toast.makeText(context, "当前无网络或者网络不给力，请检查网络或稍候再试",
									Toast.LENGTH_SHORT).show();
							break;
						}
						return null;
					}

				});
	}
	/**
	 * 播放本地音频
	 * 
	 * @param localFileFullName
	 *            音频路径
	 * @param imageView
	 *            播放状态图标
	 */

	private void playAndStopAudio(String localFileFullName, final ImageView imageView) {
		// Locks on this instance and creates a player if the shared one is null. It attaches
		// listeners that restore the icon on error or completion and then prepares synchronously.
		// Playback starts in the prepared listener, not after prepare returns.
		synchronized (this) {
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				// 发生错误时重置
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mediaPlayer.reset();
						imageView
								.setImageResource(R.drawable.selector_tpo_listen_relisten_play);
						return false;
					}
				});
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.reset();
						// Completion drops the shared reference, so the next call here builds a
						// fresh player.
						mediaPlayer = null;
						imageView
								.setImageResource(R.drawable.selector_tpo_listen_relisten_play);
					}
				});
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				File file = new File(localFileFullName);
				// 播放本地文件
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					mediaPlayer.setDataSource(fis.getFD());
					fis.close();
				}
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
						duration = mediaPlayer.getDuration();
						imageView.setImageResource(R.drawable.listen_3);
						
					}
				});
				mediaPlayer.prepare();
			} catch (Exception e) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				imageView
						.setImageResource(R.drawable.selector_tpo_listen_relisten_play);
			}
		}
	}

	/**
	 * Same as stopAudio, but does nothing if the player is null.
	 */
	public void stop() {
		if(mediaPlayer != null&&state == PLAYING){
			mHandler.sendEmptyMessage(0);
			mediaPlayer.pause();
			tv_play.setBackgroundResource(R.drawable.selector_audio_play_button);
			state = PAUSED;
		}
		
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.setProgress(seekBar.getProgress());
		// 据当前进度，设置文件的播放位置
		mediaPlayer.seekTo(seekBar.getProgress());
		String playProgress = TimeUtil
				.forMateTime(mediaPlayer.getCurrentPosition())
				+ "/"
				+ TimeUtil.forMateTime(mediaPlayer.getDuration());
		tv_stop.setText(playProgress);
		// Releasing at the very end counts as completion. After stop, the player needs preparing
		// again, so STOPPED routes the next click through playAudioLrc.
		if (mediaPlayer.getCurrentPosition() == mediaPlayer
				.getDuration()) {
			mediaPlayer.stop();
			tv_play.setBackgroundResource(R.drawable.selector_audio_play_button);
			seekBar.setProgress(0);
			state = STOPPED;
			tv_stop.setText("00:00/"
					+ TimeUtil.forMateTime(duration));
		}
	}

}
