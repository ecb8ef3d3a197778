/*
 * Plays an audio file through an ExoMediaPlayer at an adjustable speed and forwards start, pause
 * and stop events to optional listeners. playAudio resets the player, sets the source and prepares
 * it asynchronously. The prepared callback registered in the constructor then starts playback and
 * reports it. The listener fields are shared by these callbacks, and getInstance builds a new
 * object on each call.
 */
package com.alnoria.toefl.utils;

import com.quaroria.library_exo.ExoMediaPlayer;
import com.quaroria.library_exo.IMediaPlayer;
import com.alnoria.toefl.app.GlobalApplication;

public class AudioSpeedUtil {

    /**
     * Built when the object is created, from the application context, so the global application
     * instance must already exist.
     */
    private IMediaPlayer player = new ExoMediaPlayer(GlobalApplication.getInstance().getApplicationContext());

    private OnAfterTheStopListener mOnAfterTheStopListener;
    private OnAfterTheStartListener mOnAfterTheStartListener;
    private OnAfterThePauseListener mOnAfterThePauseListener;

    /**
     * Each call makes a separate player, so a caller that wants one shared player must keep the
     * returned object.
     */
    public static AudioSpeedUtil getInstance() {
        return new AudioSpeedUtil();
    }

    public AudioSpeedUtil() {
        // Playback starts here once asynchronous preparation ends, so after playAudio the
        // after-start callback fires only when the source is ready.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                player.start();
                if (mOnAfterTheStartListener != null){
                    mOnAfterTheStartListener.onAfterTheStrat(player);
                }
            }
        });
        // An empty default completion listener, which setOnCompletionListener replaces.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {

            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * 播放音频
     *
     * @param filePath 文件路径
     */
    public void playAudio(String filePath) {
        if(mOnAfterTheStartListener != null){
            // onBeforeTheStart fires even if reset or setDataSource fails below.
            mOnAfterTheStartListener.onBeforeTheStart(player);
        }

        if (null != player) {
            try {
                player.reset();
                player.setDataSource(filePath);
                // 准备完成后在OnPreparedListener中开始播放
                player.prepareAsync();
            } catch (Exception e) {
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

    /**
     * 跳转到指定播放位置
     * @param seekTime
     */
    public void seekTo(int seekTime){
        // seekTime is passed straight to the player, without the null check the other controls
        // use.
        player.seekTo(seekTime);
    }

    /**
     * 设置媒体播放速度(核心功能)
     * @param speed
     */
    public void setSonicSpeed(float speed){

        // Speeds outside [0.5, 1.8) are ignored silently. 0.5 and 1.75 are applied, while 0.4 or
        // 1.8 leave the current speed unchanged.
        if (speed < 0.5f || speed >= 1.8f) {
            return;
        } else {
            player.setSonicSpeed(speed);
        }
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        if (null != player) {
            // The pause listener fires after every pause call, whether or not audio was playing.
            player.pause();
            //播放暂停后回调
            if (mOnAfterThePauseListener != null){
                mOnAfterThePauseListener.onAfterThePause(player);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // Stop and its listener run only while audio is playing, so stopping a paused player does
        // nothing.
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

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public interface OnAfterTheStopListener {
        void onAfterTheStop(IMediaPlayer mediaPlayer);
    }

    public interface OnAfterThePauseListener {
        void onAfterThePause(IMediaPlayer mediaPlayer);
    }

    public interface OnAfterTheStartListener {
        void onBeforeTheStart(IMediaPlayer mediaPlayer);

        /**
         * Called after playback starts, either from the prepared callback or from startAudio.
         */
        void onAfterTheStrat(IMediaPlayer mediaPlayer);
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

}
