/*
 * Plays audio files synchronously through an android.media.MediaPlayer, with start, pause and stop
 * listener hooks, and reads a file's duration. getAudioLength resets and prepares the same player
 * used for playback, so calling it drops whatever source was loaded. The int constants and the
 * static CURRENT_OPTION are codes that none of the methods here read.
 */
package com.alnoria.toefl.utils;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class AudioUtil {

    private MediaPlayer player;

    private OnAfterTheStopListener mOnAfterTheStopListener;
    private OnAfterTheStartListener mOnAfterTheStartListener;
    private OnAfterThePauseListener mOnAfterThePauseListener;

    public static AudioUtil getInstance() {
        return new AudioUtil();
    }

    public AudioUtil() {
        // Each instance owns its own MediaPlayer, and getInstance also creates a new object on
        // every call.
        player = new MediaPlayer();
    }

    /**
     * 播放音频
     *
     * @param filePath 文件路径
     */
    public void playAudio(String filePath) {
        if (mOnAfterTheStartListener != null){
            // This fires before reset, so it runs even when the file then fails to load.
            mOnAfterTheStartListener.onBeforeTheStart(player);
        }
        if (null != player) {
            try {
                player.reset();
                //设置要播放的文件
                player.setDataSource(filePath);
                // prepare blocks the calling thread until the source is ready. Playback and the
                // after-start callback follow at once.
                player.prepare();
                player.start();
                if (mOnAfterTheStartListener != null){
                    mOnAfterTheStartListener.onAfterTheStrat(player);
                }
            } catch (Exception e) {
                // Errors are printed and swallowed, so after a failure no after-start callback
                // runs.
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放
     */
    public void startAudio() {
        if (null != player) {
            player.start();
            if (mOnAfterTheStartListener != null){
                mOnAfterTheStartListener.onAfterTheStrat(player);
            }
        }
    }

    public void seekTo(int seekTime){
        // MediaPlayer.seekTo takes a position in milliseconds.
        player.seekTo(seekTime);
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        if (null != player) {
            player.pause();
            //播放暂停后回调
            if (mOnAfterThePauseListener != null){
                // Fires after every pause call, whether or not audio was playing.
                mOnAfterThePauseListener.onAfterThePause(player);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // Stop and its callback happen only while playing, so a paused player is left as it is.
        if (null != player && player.isPlaying()) {
            player.stop();

            if (mOnAfterTheStopListener != null){
                mOnAfterTheStopListener.onAfterTheStop(player);
            }
        }
    }

    /**
     * 判断播放状态
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        } else {
            return player.isPlaying();
        }
    }

    public static final int OPTION_STOP = 0x0;
    public static final int OPTION_PLAY = 0x1;
    public static final int OPTION_PAUSE = 0x2;
    public static final int OPTION_CONTINUE = 0x3;
    public static final int OPTION_NEXT = 0x7;
    public static final int OPTION_OVER = 0x8;

    public static final int ON_BEFORE_THE_START = 0x1;
    public static final int ON_AFTER_THE_START = 0x2;
    public static final int ON_AFTER_THE_PAUSE = 0x3;

    public static final int ON_AFTER_THE_STOP = 0x4;
    public static final int ON_COMPLETION = 0x5;
    public static final int FINISH = 0x6;
    /**
     * PULL_PROGRESS shares 0x5 with ON_COMPLETION, and UPDATE_PROGRESS_MSG shares 0x4 with
     * ON_AFTER_THE_STOP, so one switch cannot tell these pairs apart.
     */
    public static final int PULL_PROGRESS = 0x5;
    public static final int UPDATE_PROGRESS_MSG = 0x4;

    /**
     * Static and mutable, so every AudioUtil instance shares this value.
     */
    public static int CURRENT_OPTION = 0;
    public int getAudioLength(String filePath) {
        File file = new File(filePath);
        // A missing file returns 0 without touching the player.
        if (!file.exists()) {
            return 0;
        }
        try {
            player.reset();
            player.setDataSource(filePath);
            // Failures are only printed, and the duration is still read afterwards.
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

        // MediaPlayer.getDuration reports milliseconds, for example 90000 for a 90-second clip.
        return player.getDuration();

    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    /**
     * Exposes the player directly, so outside calls change the state this wrapper relies on.
     */
    public MediaPlayer getPlayer() {
        return player;
    }

    public void setOnAfterTheStopListener(OnAfterTheStopListener listener){
        this.mOnAfterTheStopListener = listener;
    }
    public void setOnAfterPauseListener(OnAfterThePauseListener listener){
        this.mOnAfterThePauseListener = listener;
    }
    public void setOnAfterTheStartListener(OnAfterTheStartListener listener){
        this.mOnAfterTheStartListener = listener;
    }
    public interface OnAfterTheStartListener {
        void onBeforeTheStart(MediaPlayer mediaPlayer);
        void onAfterTheStrat(MediaPlayer mediaPlayer);
    }
    public interface OnAfterThePauseListener {
        void onAfterThePause(MediaPlayer mediaPlayer);
    }
    public interface OnAfterTheStopListener {
        void onAfterTheStop(MediaPlayer mediaPlayer);
    }
}
