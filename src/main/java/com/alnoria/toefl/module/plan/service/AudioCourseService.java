/*
 * Plays one audio file at a time for a plan course and reports each state change through a local
 * broadcast. Clients start the service with an intent carrying an option code, a path, a seek
 * position and an action name; the action becomes the broadcast intent, whose extra carries a
 * status number. Bound clients reach the service, and through it the shared MediaPlayer, via the
 * binder. Unbinding releases the player, after which playback commands do nothing until onCreate
 * or setMediaPlayer supplies another.
 */
package com.alnoria.toefl.module.plan.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.ToastUtil;

public class AudioCourseService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private final String TAG = "AudioCourseService";
    private MediaPlayer mediaPlayer;
    private AudioCourseBinder binder = new AudioCourseBinder();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Built from the last non-empty action extra and reused for every status; while it is null, no
     * status is broadcast.
     */
    private Intent mediaPlayerIntent;
    private String action;

    public class AudioCourseBinder extends Binder{
        public AudioCourseService getAudioCourseService(){
            return AudioCourseService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command and is skipped.
        if(intent!=null) {
            int option = intent.getIntExtra("option",-1);
            int currentPosition = intent.getIntExtra("currentPosition",-1);
            String path = intent.getStringExtra("path");
            action = intent.getStringExtra("action");
            if(!TextUtils.isEmpty(action)){
                // An intent without an action keeps the previous broadcast intent, so statuses
                // still go to the earlier receiver action.
                mediaPlayerIntent = new Intent(action);
            }
            control(option, path,currentPosition);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // option: 1 播放, 2 暂停, 3 继续播放, 5 跳转到指定位置
    private void control(int option,String path,int currentPosition) {
        // Unknown codes, including the -1 default when no option extra is present, do nothing; a
        // seek (5) leaves AudioUtil.CURRENT_OPTION unchanged.
        switch (option) {
            case 1:
                play(path);
                AudioUtil.CURRENT_OPTION = 1;
                break;
            case 2:
                pause();
                AudioUtil.CURRENT_OPTION = 2;
                break;
            case 3:
                continuePlay();
                AudioUtil.CURRENT_OPTION = 3;
                break;
            case 5:
                seekToPosition(currentPosition);
                break;
        }
    }


    /**
     * reset() lets a new source be set on a player that has already played. prepare() runs
     * synchronously on the calling thread. A source that cannot be set or prepared is handled as the
     * player's own errors are: onError, then onCompletion (status 5), as the player calls them.
     */
    private void play(String path){
        // Loading (1) is broadcast before the player check, so it is sent even when the player has
        // been released.
        sendBroadcast(1);
        if(mediaPlayer!=null){
            try{
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                sendBroadcast(2);
            }catch(Exception e){
                e.printStackTrace();
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                onCompletion(mediaPlayer);
            }
        }
    }

    // 状态: 1 加载中, 2 播放, 3 暂停, 4 释放, 5 播放完成
    private void sendBroadcast(int flag){
        if(mediaPlayerIntent!=null){
            mediaPlayerIntent.putExtra("mediaPlayerStatus",flag);
            localBroadcastManager.sendBroadcast(mediaPlayerIntent);
        }
    }

    private void continuePlay() {
        if(mediaPlayer!=null){
            mediaPlayer.start();
            sendBroadcast(2);
        }
    }

    private void pause() {
        // Pausing only while playing means status 3 is not sent for a player that is stopped or
        // already paused.
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            sendBroadcast(3);
        }
    }

    private void seekToPosition(int position){
        if(mediaPlayer!=null){
            // The position is in milliseconds, as MediaPlayer.seekTo takes it; no status is
            // broadcast for a seek.
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        sendBroadcast(5);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Stops the service and shows a toast; returning false tells MediaPlayer the error was not
        // handled, so it then calls onCompletion and status 5 is broadcast.
        stopSelf();
        ToastUtil.show(getApplicationContext(),"当前音频不能播放,请重试");
        return false;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Setting the field to null makes every later play, pause, resume or seek skip the player;
        // status 4 is broadcast only if a player was present.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            sendBroadcast(4);
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
    }


}
