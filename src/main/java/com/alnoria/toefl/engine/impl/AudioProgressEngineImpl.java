/*
 * Drives one static MediaPlayer for audio playback and keeps a SeekBar, one or two time labels and
 * a play/pause icon in step with it. An initMyPlayer variant (after a DownLoadUtils callback, or
 * directly for a local path) stores the views and path in fields, resets and synchronously
 * prepares the player, sizes the SeekBar to the duration in milliseconds and installs a completion
 * listener. The play, pause and toggle methods then act on that prepared player. While playing, a
 * TimerTask on the SingleInstance Timer reads the position every 500 ms and posts it to the
 * handler, which writes the labels. The flags isPlay, isStopTask and isTouchSeekBar and the field
 * myPosition are shared by the timer thread, the SeekBar callbacks and the player listeners, so an
 * init call must come before the other methods.
 */
package com.alnoria.toefl.engine.impl;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放引擎实现类
 */
public class AudioProgressEngineImpl implements AudioProgressEngine,
		SeekBar.OnSeekBarChangeListener {
	/** 打印日志 */
	private static final String TAG = "Audi3oProgressEngineImpl";
	/** 音频文件路径 */
	protected String path;
	/** 播放音频的播放器 */
	private static MediaPlayer myMediaPlayer;
	/** 显示当前播放时间 ："00:00/00:00" */
	private TextView tv_time;
	/** 显示音频终点时间 */
	private TextView tv_time_end;
	/** 音频播放进度条 */
	private SeekBar seekBars;
	/** 音频总时长 */
	private String timeCount = "00:00";
	/** 101 表示分别显示开始时间和结束时间，否则显示 "当前/总时长" */
	private int status = 0;
	/** 用户是否正在拖拽进度条 */
	private boolean isTouchSeekBar = false;
	/** 是否正在播放 */
	private boolean isPlay = false;
	/** 根据它来更改播放，暂停标识 */
	private ImageView iv_play;
	/** 获取音频播放器的开始播放时间和结束播放时间定时器 */
	private Timer timer = SingleInstance.getTimerInstance();
	/** 获取音频播放器的开始播放时间和结束播放时间任务 */
	private TimerTask timerTask;
	/** 音频播放进度 */
	private int myPosition = 0;
	/** 音频播放的定时器任务是否停止了 */
	private boolean isStopTask = true;
	/** 通过定时器去更新播放时间 */
	private Handler handler = new Handler() {
		// Runs on the looper thread that created this handler, so the timer task sends label
		// updates here instead of setting the TextViews itself; msg.obj is the position in
		// milliseconds. When isStopTask is set by stopTimerTask, the message is treated as a reset
		// and the labels and bar return to zero whatever position it carries.
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					if (isStopTask) {
						// status is set to 101 only by the three-view initMyPlayer and is never
						// cleared, so after that variant runs, every later update in this instance
						// uses the separate start and end labels.
						if (status == 101) {
							tv_time.setText("00:00");
							tv_time_end.setText(timeCount);
						} else {
							tv_time.setText("00:00" + "/" + timeCount);
						}
						seekBars.setProgress(0);
					} else {
						if (status == 101) {
							tv_time.setText(TimeUtil.getTimeCount((Integer) msg.obj));
							tv_time_end.setText(timeCount);
						} else {
							tv_time.setText(TimeUtil.getTimeCount((Integer) msg.obj) + "/"
									+ timeCount);
						}
					}

				}
			} catch (Exception e) {
				// Errors such as null views are logged and dropped rather than thrown on the UI
				// thread.
				Logger.w(TAG, "" + e);
			}

		};
	};

	// 下载音频后播放或暂停
	@Override
	public void play(final String url, final ImageView iv_play,
			final Activity activity) {
		// Only callback state 1 with a non-null activity reaches the toggle, which either pauses
		// or rebuilds the player from the file under audioPigaiPath through playAudio.
		DownLoadUtils.downFile(url, new CallBackInterfaceZdy() {

			@Override
			public Object callBack(Object... objects) {
				int state = (Integer) objects[0];
				switch (state) {
				case 1:
					if (activity != null) {
						playAndPauseAudio(iv_play);
					}

					break;
				}
				return null;
			}
		});

	}

	// 暂停播放
	@Override
	public void pause() {
		// Uses stopTimerTask1 rather than stopTimerTask so isStopTask stays false and the labels
		// keep the paused position; playAndPauseAudio1 then resumes from there. iv_play is the
		// field stored by an init call.
		if (isPlay) {

			myMediaPlayer.pause();
			stopTimerTask1();
			isPlay = false;
			iv_play.setImageResource(R.drawable.selector_play);
		}
	}

	@Override
	public void pause2() {
		// Same as pause() but shows a different play drawable.
		if (isPlay) {
			myMediaPlayer.pause();
			stopTimerTask1();
			isPlay = false;
			iv_play.setImageResource(R.drawable.selector_tpo_listen_play_button);
		}
	}

	@Override
	public void pause(int idPlay) {
		// Only this pause variant tolerates a null iv_play field.
		if (isPlay) {
			myMediaPlayer.pause();
			stopTimerTask1();
			isPlay = false;
			if (iv_play != null) {
				iv_play.setImageResource(idPlay);
			}
		}
	}

	// 下载音频后初始化播放器
	@Override
	public void initMyPlayer(final String path, final TextView tv_time,
			final SeekBar seekBars, final ImageView iv_play) {
		// The player is fetched before the download, but views, path and data source are bound
		// only inside the callback, so until state 1 arrives the fields still hold what the
		// previous init set.
		myMediaPlayer = SingleInstance.getMediaPlayerInstance();
		DownLoadUtils.downFile(path, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... objects) {
				int state2 = (Integer) objects[0];
				switch (state2) {
				case 1:

					try {
						AudioProgressEngineImpl.this.tv_time = tv_time;
						AudioProgressEngineImpl.this.seekBars = seekBars;
						AudioProgressEngineImpl.this.iv_play = iv_play;
						AudioProgressEngineImpl.this.path = path;
						// 设置音乐时间轮的监听
						seekBars.setOnSeekBarChangeListener(
								AudioProgressEngineImpl.this);

						// reset returns the player to the Idle state that setDataSource requires;
						// isPlay is cleared so the next toggle starts playback.
						if (isPlay) {
							isPlay = false;
							myMediaPlayer.stop();
						}
						myMediaPlayer.reset();

						// Here path is opened as a local file; if it does not exist no data source
						// is set, prepare fails and the catch below leaves the bar and label
						// unchanged.
						File file = new File(path.trim());

						if (file.exists()) {
							FileInputStream fis = new FileInputStream(file);
							myMediaPlayer.setDataSource(fis.getFD());
						}

						myMediaPlayer.setOnPreparedListener(
								new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										Logger.i(TAG, "onPrepared do nothing");
									}
								});

						// prepare is synchronous, so getDuration right after it gives the length
						// in milliseconds used as the bar maximum, putting bar progress and player
						// position in the same unit.
						myMediaPlayer.prepare();

						int max = myMediaPlayer.getDuration();
						seekBars.setMax(max);

						timeCount = TimeUtil.getTimeCount(max);

						Logger.i(TAG, "max=" + max);
						Logger.i(TAG, "timeCount=" + timeCount);

						tv_time.setText("00:00/" + timeCount);

						// 设置监听
						myMediaPlayer.setOnCompletionListener(
								new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										try {
											// stopTimerTask sets isStopTask, so a tick already
											// queued on the handler also shows zero instead of the
											// last position.
											stopTimerTask();
											isPlay = false;
											iv_play.setImageResource(R.drawable.selector_play);
											tv_time.setText("00:00" + "/" + timeCount);
											seekBars.setProgress(0);
										} catch (Exception e) {
											Logger.w(TAG, "" + e);
										}

									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return null;
			}
		});

	}

	/**
	 * 下载音频后初始化播放器，播放完毕时显示 idPlay 图标
	 * 
	 * @param path       音频文件路径
	 * @param tv_time    显示播放时间
	 * @param fileName   文件名
	 * @param seekBars   进度条
	 * @param iv_play    播放暂停的图标切换
	 * @param idPlay     已经暂停播放的时候的图标
	 * @param extra      正在播放的时候的图标
	 * @param pb_small   加载图标
	 */
	@Override
	public void initMyPlayer(final String path, final TextView tv_time,
			final String fileName, final SeekBar seekBars, final ImageView iv_play,
			final int idPlay, final int extra, final ProgressBar pb_small) {
		// The spinner is shown during the download and hidden as soon as the callback fires,
		// whatever its state.
		myMediaPlayer = SingleInstance.getMediaPlayerInstance();
		if (pb_small != null) {
			pb_small.setVisibility(View.VISIBLE);
		}
		DownLoadUtils.downFile(path, fileName, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... objects) {
				int state2 = (Integer) objects[0];
				if (pb_small != null) {
					pb_small.setVisibility(View.GONE);
				}
				switch (state2) {
				case 1:

					try {
						AudioProgressEngineImpl.this.tv_time = tv_time;
						AudioProgressEngineImpl.this.seekBars = seekBars;
						AudioProgressEngineImpl.this.iv_play = iv_play;
						AudioProgressEngineImpl.this.path = path;
						// 设置音乐时间轮的监听
						seekBars.setOnSeekBarChangeListener(
								AudioProgressEngineImpl.this);

						if (isPlay) {
							isPlay = false;
							myMediaPlayer.stop();
						}
						myMediaPlayer.reset();

						// The local file is audioPigaiPath plus the last path segment with its
						// leading slash: path "x/y/a.mp3" gives audioPigaiPath + "/a.mp3". A path
						// with no "/" makes lastIndexOf return -1, substring throw, and the catch
						// skip the setup.
						String filePath = GloableParameters.audioPigaiPath
								+ path.substring(path.lastIndexOf("/"));

						Logger.i(TAG, "filePath==" + filePath);
						File file = new File(filePath.trim());

						if (file.exists()) {
							FileInputStream fis = new FileInputStream(file);
							myMediaPlayer.setDataSource(fis.getFD());
						}

						myMediaPlayer.setOnPreparedListener(
								new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										Logger.i(TAG, "onPrepared do nothing");
									}
								});

						myMediaPlayer.prepare();

						int max = myMediaPlayer.getDuration();
						seekBars.setMax(max);
						// Unlike the four-argument variant, this also returns a reused bar to
						// zero.
						seekBars.setProgress(0);

						timeCount = TimeUtil.getTimeCount(max);

						Logger.i(TAG, "max=" + max);
						Logger.i(TAG, "timeCount=" + timeCount);

						tv_time.setText("00:00/" + timeCount);

						// 设置监听
						myMediaPlayer.setOnCompletionListener(
								new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										try {
											stopTimerTask();
											isPlay = false;
											// idPlay is the icon for the stopped state.
											iv_play.setImageResource(idPlay);
											tv_time.setText("00:00" + "/" + timeCount);
											seekBars.setProgress(0);
										} catch (Exception e) {
											Logger.w(TAG, "" + e);
										}

									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				return null;
			}
		});
	}

	/**
	 * 音频播放，这里用开始和结束时间 status=101；网络路径先下载，本地路径直接加载
	 * 
	 * @param path          音频文件路径
	 * @param tv_time_start 显示开始的时间
	 * @param tv_time_end   显示结束的时间
	 * @param fileName      文件名
	 * @param seekBars      进度条
	 * @param iv_play       播放暂停的图标切换
	 * @param idPlay        已经暂停播放的时候的图标
	 * @param extra         正在播放的时候的图标
	 * @param pb_small      加载图标
	 */
	@Override
	public void initMyPlayer(final String path, final TextView tv_time_start,
			final TextView tv_time_end, final String fileName,
			final SeekBar seekBars, final ImageView iv_play, final int idPlay,
			final int extra, final ProgressBar pb_small) {
		myMediaPlayer = SingleInstance.getMediaPlayerInstance();
		// Set before branching so the download path, the local path and every later handler tick
		// all use the split start/end labels.
		status = 101;// 结束时间
		if (pb_small != null) {
			pb_small.setVisibility(View.VISIBLE);
		}
		// Paths starting with "http" are downloaded and the saved location comes back in
		// objects[1]; anything else is loaded at once as a local file on the calling thread.
		if (path.startsWith("http")) {
			DownLoadUtils.downFileTPOListen(path, fileName,
					new CallBackInterfaceZdy() {
						@Override
						public Object callBack(Object... objects) {

							int state2 = (Integer) objects[0];
							if (pb_small != null) {
								pb_small.setVisibility(View.GONE);
							}

							switch (state2) {
							case 1:
								try {
									AudioProgressEngineImpl.this.tv_time = tv_time_start;// 起始时间
									AudioProgressEngineImpl.this.tv_time_end = tv_time_end;// 结束时间
									AudioProgressEngineImpl.this.seekBars = seekBars;
									AudioProgressEngineImpl.this.iv_play = iv_play;
									AudioProgressEngineImpl.this.path = path;
									// 设置音乐时间轮的监听
									seekBars.setOnSeekBarChangeListener(
											AudioProgressEngineImpl.this);
									if (isPlay) {
										isPlay = false;
										myMediaPlayer.stop();
									}
									myMediaPlayer.reset();
									// The field path keeps the remote URL, which playTPOListen
									// later compares against, while the player reads this
									// downloaded location.
									String filePath = objects[1].toString();
									Logger.i(TAG, "filePath==" + filePath);
									File file = new File(filePath.trim());
									if (file.exists()) {
										FileInputStream fis = new FileInputStream(
												file);
										myMediaPlayer.setDataSource(fis.getFD());
									}

									myMediaPlayer.setOnPreparedListener(
											new MediaPlayer.OnPreparedListener() {
												@Override
												public void onPrepared(MediaPlayer mp) {
													Logger.i(TAG, "onPrepared do nothing");
												}
											});

									myMediaPlayer.prepare();

									int max = myMediaPlayer.getDuration();
									seekBars.setMax(max);
									seekBars.setProgress(0);
									timeCount = TimeUtil.getTimeCount(max);
									Logger.i(TAG, "max=" + max);
									Logger.i(TAG, "timeCount=" + timeCount);
									tv_time_start.setText("00:00");
									tv_time_end.setText(timeCount);

									// 设置监听
									myMediaPlayer.setOnCompletionListener(
											new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(MediaPlayer mp) {
													try {
														stopTimerTask();
														isPlay = false;
														iv_play.setImageResource(idPlay);
														tv_time.setText("00:00");
														tv_time_end.setText(timeCount);
														seekBars.setProgress(0);
													} catch (Exception e) {
														Logger.w(TAG, "" + e);
													}

												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}

							return null;
						}
					});
		} else {
			try {
				AudioProgressEngineImpl.this.tv_time = tv_time_start;// 起始时间
				AudioProgressEngineImpl.this.tv_time_end = tv_time_end;// 结束时间
				AudioProgressEngineImpl.this.seekBars = seekBars;
				AudioProgressEngineImpl.this.iv_play = iv_play;
				// In this branch the path field holds the local file path itself.
				AudioProgressEngineImpl.this.path = path;
				// 设置音乐时间轮的监听
				seekBars.setOnSeekBarChangeListener(
						AudioProgressEngineImpl.this);
				if (isPlay) {
					isPlay = false;
					myMediaPlayer.stop();
				}
				myMediaPlayer.reset();
				String filePath = path;
				Logger.i(TAG, "filePath==" + filePath);
				File file = new File(filePath.trim());
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					myMediaPlayer.setDataSource(fis.getFD());
				}

				myMediaPlayer.setOnPreparedListener(
						new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								Logger.i(TAG, "onPrepared do nothing");
							}
						});

				myMediaPlayer.prepare();

				int max = myMediaPlayer.getDuration();
				seekBars.setMax(max);
				seekBars.setProgress(0);
				timeCount = TimeUtil.getTimeCount(max);
				Logger.i(TAG, "max=" + max);
				Logger.i(TAG, "timeCount=" + timeCount);
				tv_time_start.setText("00:00");
				tv_time_end.setText(timeCount);

				// 设置监听
				myMediaPlayer.setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								try {
									stopTimerTask();
									isPlay = false;
									iv_play.setImageResource(idPlay);
									tv_time.setText("00:00");
									tv_time_end.setText(timeCount);
									seekBars.setProgress(0);
								} catch (Exception e) {
									Logger.w(TAG, "" + e);
								}

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** 当前的播或者停止 */
	public void playAndPauseAudio(ImageView iv_play) {
		// 进行音频的播放或者暂停
		if (!isPlay) {
			// 播放
			playAudio(iv_play);
		} else {
			// 暂停
			pauseAudio(iv_play);
		}
	}

	/** 当前开始播放或者停止，使用已准备好的播放器 */
	public void playAndPauseAudio1(ImageView iv_play) {
		// 进行音频的播放或者暂停
		if (!isPlay) {
			// 播放
			isPlay = true;
			// Unlike playAudio this neither resets nor prepares, so start resumes from wherever
			// the prepared player was paused; an init call must have prepared it first.
			iv_play.setImageResource(R.drawable.selector_pause);
			myMediaPlayer.start();
			// 3.开启定时器任务，在规定时间内设置seekBar里面数值
			timerTask = new TimerTask() {
				// Runs on the Timer's thread. While the user drags, myPosition is not read from
				// the player and keeps the drag value from onProgressChanged, so the bar is not
				// pulled back; the same value goes to the handler for the labels.
				public void run() {
					try {
						// 如果isTouchSeekBar为false说明用户没有手动拖拽，这个时候让seekBar自己进行改变进度
						if (!isTouchSeekBar) {// 进度改变
							myPosition = myMediaPlayer.getCurrentPosition();
						}

						// isStopTask keeps a tick that was already running when stopTimerTask
						// cancelled the task from moving the bar again.
						if (!isStopTask && seekBars != null) {
							// 必须按照三步走：要以设置成功后的位置为准。1.当前读取的进度位置 2.设置进度位置 3.界面显示时间
							seekBars.setProgress(myPosition);
						}
						// 发送定时消息，跟新显示播放时间
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = myPosition;
						handler.sendMessage(msg);
					} catch (Exception e) {
						Logger.w(TAG, "" + e);
					}
				}
			};
			// 延迟1毫秒，之后每500毫秒执行一次
			timer.schedule(timerTask, 1, 500);
			// isStopTask false tells the handler to display positions rather than reset to zero.
			isStopTask = false;
		} else {
			// 暂停
			myMediaPlayer.pause();

			// Pausing through stopTimerTask1 keeps the shown time at the paused position.
			stopTimerTask1();
			isPlay = false;
			iv_play.setImageResource(R.drawable.selector_play);
		}
	}

	// 开始播放或者暂停，idPlay 为暂停时的图标，extra 为播放时的图标
	public void playAndPauseAudio1(final ImageView iv_play,
			final int idPlay, final int extra) {
		// 进行音频的播放或者暂停
		if (!isPlay) {
			isPlay = true;
			// extra is the icon shown while playing; idPlay is the one shown while paused.
			iv_play.setImageResource(extra);
			myMediaPlayer.start();
			// 3.开启定时器任务，在规定时间内设置seekBar里面数值
			// 播放中当前的时间
			timerTask = new TimerTask() {
				public void run() {
					try {
						// 如果isTouchSeekBar为false说明用户没有手动拖拽，这个时候让seekBar自己进行改变进度
						if (!isTouchSeekBar) {// 进度改变
							myPosition = myMediaPlayer.getCurrentPosition();
						}

						// seekBars is used without a null check here, so an init variant must
						// already have stored the bar.
						if (!isStopTask) {
							// 必须按照三步走：要以设置成功后的位置为准。1.当前读取的进度位置 2.设置进度位置 3.界面显示时间
							seekBars.setProgress(myPosition);
						}
						// 发送定时消息，跟新显示播放时间
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = myPosition;
						handler.sendMessage(msg);
					} catch (Exception e) {
						Logger.w(TAG, "" + e);
					}
				}
			};
			// 延迟1毫秒，之后每500毫秒执行一次
			timer.schedule(timerTask, 1, 500);
			isStopTask = false;
		} else {
			// 暂停
			myMediaPlayer.pause();

			stopTimerTask1();
			isPlay = false;
			iv_play.setImageResource(idPlay);
		}
	}

	/** 播放音频文件 */
	public void playAudio(final ImageView iv_play) {
		// Rebuilds the player from the file on every call, so playing after pauseAudio starts from
		// the beginning rather than resuming. A null path throws inside the try and is only
		// logged.
		try {
			if (isPlay) {
				isPlay = false;
				myMediaPlayer.stop();
			}
			// 1.重置MediaPlayer
			myMediaPlayer.reset();

			// Same file naming as the eight-argument initMyPlayer: audioPigaiPath plus the last
			// segment of path.
			String filePath = GloableParameters.audioPigaiPath
					+ path.substring(path.lastIndexOf("/"));

			Logger.i(TAG, "filePath==" + filePath);
			File file = new File(filePath.trim());

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				myMediaPlayer.setDataSource(fis.getFD());
			}

			// 2.加载音频文件
			// 注册准备完成的回调
			myMediaPlayer.setOnPreparedListener(
					new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {

							Logger.i(TAG, "onPrepared播放音频");
							// 准备完毕之后，就开始进行播放
							isPlay = true;
							iv_play.setImageResource(R.drawable.selector_pause);
							myMediaPlayer.start();

							// 3.开启定时器任务，在规定时间内设置seekBar里面数值
							timerTask = new TimerTask() {
								public void run() {
									// 如果isTouchSeekBar为false说明用户没有手动拖拽，这个时候让seekBar自己进行改变进度
									if (!isTouchSeekBar) {// 进度改变
										try {
											myPosition = myMediaPlayer.getCurrentPosition();
										} catch (Exception e) {
											Logger.w(TAG, "" + e);
										}
									}

									if (!isStopTask) {
										// 必须按照三步走：要以设置成功后的位置为准。1.当前读取的进度位置 2.设置进度位置 3.界面显示时间
										seekBars.setProgress(myPosition);
									}
									// 发送定时消息，跟新显示播放时间
									Message msg = Message.obtain();
									msg.what = 0;
									msg.obj = myPosition;
									handler.sendMessage(msg);
								}
							};
							// 延迟1毫秒，之后每500毫秒执行一次
							timer.schedule(timerTask, 1, 500);
							isStopTask = false;
						}
					});

			// 3.在播放完毕监听中 设置一个标记 ，还原按钮状态及停止定时器任务
			myMediaPlayer.setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							stopTimerTask();
							isPlay = false;
							iv_play.setImageResource(R.drawable.selector_play);
							// Uses the same status switch as the handler so the reset matches the
							// label layout in use.
							if (status == 101) {
								tv_time.setText("00:00");
								tv_time_end.setText(timeCount);
							} else {
								tv_time.setText("00:00" + "/" + timeCount);
							}
							seekBars.setProgress(0);

						}

					});
			// Called last so both listeners are in place before preparation.
			myMediaPlayer.prepare();

		} catch (Exception e) {
			Logger.w(TAG, "" + e);
		}
	}

	/** 暂停音频文件 */
	private void pauseAudio(ImageView iv_play) {
		// 1.暂停音频的播放

		myMediaPlayer.pause();

		// 2.重置按钮状态
		stopTimerTask();
		// Because stopTimerTask was used rather than stopTimerTask1, isStopTask is now true and
		// the next handler tick, if any, shows zero.
		isPlay = false;
		iv_play.setImageResource(R.drawable.selector_play);
	}

	/** 停止定时器 */
	public void stopTimer() {

		// Timer.cancel is permanent and this field is never reassigned, so afterwards any attempt
		// by this instance to schedule a new tick throws IllegalStateException.
		if (timer != null) {
			timer.cancel();
		}

	}

	/** 停止定时器任务 */
	public void stopTimerTask() {

		if (timerTask != null) {
			// Set before cancelling so a tick running at the same moment, or a message already
			// queued, leaves the bar and labels at zero; with no task ever created this method
			// does nothing.
			isStopTask = true;
			timerTask.cancel();
		}

	}

	public void stopTimerTask1() {
		if (timerTask != null) {
			// Leaves isStopTask false, which pause paths rely on to keep the current position
			// displayed.
			timerTask.cancel();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Timer-driven setProgress calls arrive with fromUser false and are ignored. Only the
		// label and myPosition change here; the player is not sought until the drag ends.
		if (fromUser) {// 只有用户手动改变进度的时候才改
			seekBar.setProgress(seekBar.getProgress());
			// 必须按照三步走：要以设置成功后的位置为准。1.当前读取的进度位置 2.设置进度位置 3.界面显示时间
			if (status == 101) {
				tv_time.setText(TimeUtil.getTimeCount(seekBar.getProgress()));
				tv_time_end.setText(timeCount);
			} else {
				tv_time.setText(
						TimeUtil.getTimeCount(seekBar.getProgress()) + "/" + timeCount);
			}

			myPosition = seekBar.getProgress();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// 记录下用户手动进行拖拽
		isTouchSeekBar = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 记录下停止拖拽
		isTouchSeekBar = false;
		// 改变播放进度
		seekBar.setProgress(seekBar.getProgress());
		// Progress is in milliseconds because the bar maximum is the duration: releasing at 65000
		// seeks to 65 seconds.
		myMediaPlayer.seekTo(seekBar.getProgress());
		// 让显示时间跟着改变
		if (status == 101) {
			tv_time.setText(TimeUtil.getTimeCount(seekBar.getProgress()));
			tv_time_end.setText(timeCount);
		} else {
			tv_time.setText(
					TimeUtil.getTimeCount(seekBar.getProgress()) + "/" + timeCount);
		}
	}

	/**
	 * 下载音频后播放或暂停，并切换播放暂停图标
	 */
	@Override
	public void play(final String url, final String fileName, final ImageView iv_play,
			final int idPlay, final int idPause) {
		// 音频下载处理（url：下载链接，fileName：文件名）。
		DownLoadUtils.downFile(url, fileName, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... objects) {
				// 下载状态码
				int state = (Integer) objects[0];
				switch (state) {
				case 1:
					// idPause is passed as extra, so it becomes the icon shown while playing.
					playAndPauseAudio1(iv_play, idPlay, idPause);
					break;
				}
				return null;
			}
		});
	}

	@Override
	public void play(final String url, final ImageView iv_play, final int extra) {
		// 音频下载处理
		DownLoadUtils.downFile(url, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... objects) {
				// 下载状态码
				int state = (Integer) objects[0];
				switch (state) {
				case 1:
					// Toggles the already prepared player using the fixed play and pause
					// drawables.
					playAndPauseAudio1(iv_play);
					break;
				}
				return null;
			}
		});
	}

	@Override
	public void destroyMyPlayer() {
		// Releases the static player used by every instance; it must not be used again until an
		// initMyPlayer variant assigns a player from SingleInstance.
		myMediaPlayer.release();
	}

	@Override
	public void playTPOListen(String url, String fileName, final ImageView iv_play,
			final int idPlay, final int idPause) {

		// 路径与当前记录的不同时，加载新路径的音频并记录该路径
		if (!this.path.equals(url)) {
			try {
				if (isPlay) {
					isPlay = false;
					// stopTimerTask resets the display for the outgoing track before the new file
					// loads.
					stopTimerTask();
					myMediaPlayer.stop();
				}
				// 1.重置MediaPlayer
				myMediaPlayer.reset();

				// url is opened directly as a local file, and storing it lets the next call with
				// the same url skip the reload.
				this.path = url;
				String filePath = this.path;

				Logger.i(TAG, "filePath==" + filePath);
				File file = new File(filePath.trim());

				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					myMediaPlayer.setDataSource(fis.getFD());
				}
				// 注册准备完成的回调
				myMediaPlayer.setOnPreparedListener(
						new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								Logger.i(TAG, "onPrepared do nothing");
							}
						});

				myMediaPlayer.prepare();

				int max = myMediaPlayer.getDuration();
				seekBars.setMax(max);
				seekBars.setProgress(0);
				timeCount = TimeUtil.getTimeCount(max);
				Logger.i(TAG, "max=" + max);
				Logger.i(TAG, "timeCount=" + timeCount);
				tv_time.setText("00:00");
				tv_time_end.setText(timeCount);

				// 设置监听
				myMediaPlayer.setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								try {
									stopTimerTask();
									isPlay = false;
									iv_play.setImageResource(idPlay);
									tv_time.setText("00:00");
									tv_time_end.setText(timeCount);
									seekBars.setProgress(0);
								} catch (Exception e) {
									Logger.w(TAG, "" + e);
								}

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 播放或者暂停
		playAndPauseAudio1(iv_play, idPlay, idPause);

	}

}
