/*
 * Plays local audio files and URLs through one MediaPlayer held in a static field, and keeps
 * progress widgets in step with it. An instance works in one of two display modes. With flag 1,
 * set only by the round-progress constructor, polling and completion drive the RoundProgressBar
 * and a combined time label. With any other flag they drive the seek bar and separate start and
 * end labels. play() loads a file and, once the player reports ready, starts it, starts a thread
 * that posts to mHandler every 200 ms, and reports PLAYING with the duration through the callback;
 * polling ends when state becomes STOPPED.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MediaPlayerPlayByte {
    private String TAG = "MediaPlayerPlayByte";
    private TextView tv_start; //开始时间
    private ImageView tv_play; //播放暂停按钮
    /**
     * Duration in milliseconds, saved when playback starts and passed to the callback again on
     * completion in round-progress mode.
     */
    private int duration;
    private TextView time; //听力底部时间
    private RoundProgressBar pb; //进度
    private Activity context;
    /**
     * 1 selects round-progress mode; the first constructor leaves it at 0, so that instance uses
     * the seek-bar mode.
     */
    private int flag;
    private TextView tv_stop; //结束时间
    /**
     * Static, so a new instance (releasing the old one) or setMediaPlayer() replaces or drops the
     * player that every other instance sees.
     */
    private static MediaPlayer mediaPlayer;

    /* 播放状态，做为状态判断 */
    public static final int STOPPED = 0;   //停止
    public static final int PLAYING = 1;   //播放
    public static final int PAUSED = 2;    //暂停
    /**
     * Read by the polling threads from another thread; setting it to STOPPED is what ends their
     * loops.
     */
    public int state = PLAYING;
    private ProgressBar seekBar;
    public static final int TV_STOPPED = 0;   //停止
    public static final int TV_PLAYING = 1;   //播放
    public static final int TV_PAUSED = 2;    //暂停
    public int tv_play_state;

    //更新音频的时间
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Completion or stop() can release and null the player while a message is
                    // still queued, so each update checks for it first.
                    if (mediaPlayer != null) {
                        pb.setMax(mediaPlayer.getDuration());
                        pb.setProgress(mediaPlayer.getCurrentPosition());
                        String tempTime = TimeUtil.forMateTime(mediaPlayer.getCurrentPosition()) + "/" + TimeUtil.forMateTime(mediaPlayer.getDuration());
                        time.setText(TimeUtil.forMateTime(mediaPlayer.getCurrentPosition()) + "/" + TimeUtil.forMateTime(mediaPlayer.getDuration()));
                    }
                    break;
                case 0:
                    // Posted through runOnUiThread, so this branch's widget updates run on the UI
                    // thread.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mediaPlayer != null) {
                                seekBar.setMax(mediaPlayer.getDuration());
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                String tempTime = TimeUtil.forMateTime(mediaPlayer.getCurrentPosition()) + "/" + TimeUtil.forMateTime(mediaPlayer.getDuration());

                                tv_stop.setText(TimeUtil.forMateTime(mediaPlayer.getDuration()));
                                tv_start.setText(TimeUtil.forMateTime(mediaPlayer.getCurrentPosition()));
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };
    public MediaPlayerPlayByte(Activity context, int state, TextView tv_start,TextView tv_stop, ProgressBar seekBar) {
        super();
        this.context = context;
        this.state = state;
        this.tv_play = tv_play;
        this.seekBar = seekBar;
        this.tv_stop = tv_stop;
        this.tv_start = tv_start;
        initMediaPlayer();
    }

    public MediaPlayerPlayByte(Activity context, int state, TextView time, RoundProgressBar pb, ImageView tv_play, int flag) {
        super();
        this.context = context;
        this.state = state;
        this.tv_play = tv_play;
        this.pb = pb;
        this.time = time;
        this.flag = flag;
        initMediaPlayer();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Only drops the shared reference without releasing the player; play() creates a new one when
     * it finds the field null.
     */
    public void setMediaPlayer() {
        mediaPlayer = null;
    }

    public TextView getTextViewStart() {
        return tv_start;
    }

    public ImageView getTextViewPlay() {
        return tv_play;
    }

    private void initMediaPlayer() {
        // An earlier player, possibly made by another instance, is released before being replaced,
        // so building a new instance ends that playback.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();// 创建media.player对象
    }

    public void play(final String path, final CallBackInterfaceZdy callBack) {
        // Locks this instance, so play() calls on one instance don't interleave their setup;
        // instances still share the static player.
        synchronized (MediaPlayerPlayByte.this) {
            try {
                // A null path throws here, and the catch below releases the player.
                Logger.i(TAG, path.toString());
                // 创建media.player对象
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // 设置在播放的过程中发生的错误信息
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger.i(TAG, "what==" + what);
                        Logger.i(TAG, "extra==" + extra);
                        // Reset returns the player to idle; returning false makes MediaPlayer go
                        // on to call the completion listener.
                        mediaPlayer.reset();
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        Logger.i(TAG, "播放完成");
                        // Round mode fills the bar, releases the player and reports STOPPED with
                        // the duration saved in onPrepared. Seek-bar mode fills its bar and
                        // releases the player but calls no callback. Both set STOPPED, which ends
                        // the polling loop.
                        if (flag == 1) {
                            pb.setProgress(mediaPlayer.getDuration());
                            mediaPlayer.release();
                            mediaPlayer = null;
                            state = STOPPED;
                            callBack.callBack(STOPPED, duration);
                        } else {
                            seekBar.setProgress(mediaPlayer.getDuration());
                            mediaPlayer.release();
                            mediaPlayer = null;
                            state = STOPPED;
                        }
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                File file = new File(path);
                // A missing file leaves no data source set, so prepare() fails and the catch
                // releases the player.
                if (file.exists()) {
                    // 设置媒体文件路径
                    FileInputStream is;
                    is = new FileInputStream(file);
                    mediaPlayer.setDataSource(is.getFD());
                    // The player keeps its own hold on the descriptor once setDataSource returns,
                    // so the stream can be closed at once.
                    is.close();
                }
                // 设置MediaPlayer的准备就绪事件监听器
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // 指定MediaPlayer为播放状态
                        state = PLAYING;
                        // 开启线程定时更新进度
                        updateAdapter();
                        duration = mediaPlayer.getDuration();
                        callBack.callBack(PLAYING, mediaPlayer.getDuration());
                    }
                });
                // 准备读取文件
                mediaPlayer.prepare();
                // Also set here, so state reads PLAYING as soon as prepare() returns without
                // error.
                state = PLAYING;
            } catch (Exception e) {
                Logger.w(TAG, "" + e.getMessage());
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    private void updateAdapter() {
        if (mediaPlayer == null) {
            return;
        }
        try {

            // Each call starts a new thread that posts message 1 (round mode) or 0 every 200 ms,
            // about five updates a second, until state is STOPPED.
            new Thread() {
                public void run() {
                    while (state != STOPPED) {
                        if (flag == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets callers post the same update messages, 0 or 1, to refresh the widgets themselves.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Same loop as updateAdapter, but it always posts message 0, the seek-bar update, whatever
     * flag holds.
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
                };
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (mediaPlayer != null) {
            // A playing player is stopped; any player is then released and state becomes
            // STOPPED.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Set even when there is no player, so any running polling thread still ends.
        state = STOPPED;
    }

    /**
     * Plays url synchronously: prepare() blocks the calling thread until the source is ready. The
     * view's drawable must be an AnimationDrawable; it loops while playback runs.
     */
    void executeMediaPlayer(final String url, final ImageView view) {
        final AnimationDrawable ad = (AnimationDrawable) view.getDrawable();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                if (ad != null) {
                    // One-shot lets the running animation finish its current pass and then stop.
                    ad.setOneShot(true);
                }
            }
        }
        state = STOPPED;
        mediaPlayer = null;
        // 调用网络播放
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            ad.start();
            state = PLAYING;
            // Looping is switched back on for the new playback; completion turns it off again.
            ad.setOneShot(false);
            ad.setVisible(true, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // A later call may already have stored a newer player, so the field is cleared
                // only if it still holds this one.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
                state = STOPPED;
                if (ad != null) {
                    ad.setOneShot(true);
                }
            }
        });
    }

}
