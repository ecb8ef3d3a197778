/*
 * A SurfaceView that drives its own MediaPlayer and exposes it to a MediaController through
 * MediaPlayerControl. A source, set by setVideoURI, setVideoPath or setCCVideoPath, and a surface
 * from surfaceCallback must both exist before openVideo builds a player and prepares it
 * asynchronously. Until preparation finishes, start and seekTo only record intent in
 * startOnPrepared and position, and preparedListener applies both. Internal listeners update
 * currentState and then call the listeners set by the client.
 */
package com.quasator.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

public class CCPlayer extends SurfaceView implements MediaController.MediaPlayerControl{
  
	/**
	 * These values select the URL variant built in setCCVideoPath.
	 */
	public final static int DEFINITION_PHONE = 0;
    public final static int DEFINITION_PAD = 1;
    
  SurfaceHolder surfaceHolder=null;
  MediaPlayer mediaPlayer=null;
  MediaPlayer.OnCompletionListener onCompletionListener;
  MediaPlayer.OnPreparedListener onPreparedListener;
  MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
  MediaPlayer.OnErrorListener onErrorListener;
  /**
   * Set by bufferingUpdateListener and reset to 0 on each openVideo.
   */
  int bufferPercentage;
  /**
   * True only between onPrepared and the next openVideo; gates start, pause, seekTo and
   * getBufferPercentage.
   */
  boolean prepared;
  /**
   * Cached by getDuration; 0 means not yet read for the current player.
   */
  int duration;
  MediaController mediaController;
  int position;//Seek position kept until the player is prepared.
  
  private Context mContext;
  private String videoPath;//Video Path.
  private Uri videoUri;//Video Uri.
  boolean looping=false;//Looptag
  // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused
  int currentState=0;
  boolean startOnPrepared;//start() came before the player was prepared
  
  public CCPlayer(Context context) {
    super(context);
    mContext = context;
    initView();
  }

  public CCPlayer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    mContext = context;
    initView();
  }

  public CCPlayer (Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    mContext = context;
	    initView();
  }
  
  /**
   * Registering surfaceCallback here is what lets opening wait for the surface to exist.
   */
  private void initView() {
	getHolder().addCallback(surfaceCallback); 
	getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	setFocusable(true);
	setFocusableInTouchMode(true);
	currentState=0;
	requestFocus();
  }
  
  private SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
        int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
      surfaceHolder=holder;
      openVideo();
    }

    // The player is not released here. Dropping the holder makes any later openVideo wait for a
    // new surface. A prepared player's position is kept, so the one opened on the new surface goes
    // on from there rather than from an earlier seek.
    public void surfaceDestroyed(SurfaceHolder holder) {
      surfaceHolder=null;
      if (mediaPlayer != null && currentState >= 2){
        position = mediaPlayer.getCurrentPosition();
      }
    }
  };

  final void openVideo(){
    // Both are needed, so whichever of setVideoURI or surfaceCreated happens second is the call
    // that actually opens the video.
    if (videoUri==null||surfaceHolder==null){
      return;
    }
    // The previous player is released before a new one is built, so only one player ever holds the
    // surface.
    if (mediaPlayer != null){
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer=null;
    }
    try {
      mediaPlayer=new MediaPlayer();
      mediaPlayer.setOnPreparedListener(preparedListener);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnErrorListener(errorListener);
      mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
      mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
      // Per-source values are reset so nothing from the previous video leaks into the new one.
      bufferPercentage = 0;
      duration = 0;
      mediaPlayer.setDataSource(mContext, videoUri);
      prepared = false;
      mediaPlayer.setDisplay(surfaceHolder);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setScreenOnWhilePlaying(true);
      // State 1 is set before prepareAsync; onPrepared then moves it to 2, or onError to -1.
      currentState=1;
      mediaPlayer.prepareAsync();
      // A controller given before any player existed is attached here, now that one does.
      attachMediaController();
    } catch (IOException ex) {
      // With a bad source the state becomes -1, and start only sets startOnPrepared since the
      // player is never prepared.
      currentState=-1;
    } catch (IllegalArgumentException ex) {
      currentState=-1;
    }
  }
  /**
   * Applies a seek requested before preparation only if it lies strictly between 0 and the
   * duration, then clears it. For example, 5000 with a 60000 ms clip seeks to 5000, while 0 or
   * 70000 is dropped. The getDuration call here also caches the duration.
   */
  private MediaPlayer.OnPreparedListener preparedListener=new MediaPlayer.OnPreparedListener(){
    public void onPrepared(MediaPlayer mp) {
      prepared = true;
      // If stopPlayback has cleared the player in the meantime, nothing else is done.
      if (mediaPlayer == null){
        return;
      }
      if (mediaController != null){
        mediaController.setEnabled(true);
      }
      if (position>0 && position<getDuration()){
        seekTo(position);
      }
      // Cleared so a later preparation does not seek again to the same point.
      position = 0;
      currentState = 2;
      // start runs after prepared and state 2 are set, so it now takes its direct branch and moves
      // the state to 3.
      if (startOnPrepared) {
        startOnPrepared = false;
        start();
      }
      if (onPreparedListener!=null) {
        onPreparedListener.onPrepared(mediaPlayer);
      }
    }
  };
  
  private MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {
    public void onCompletion(MediaPlayer mp) {
      // Looping is done by restarting on completion, which moves the state back to 3; otherwise it
      // returns to 0.
      if(looping){
        start();
      }else{
        currentState=0;
        if (mediaController != null){
          mediaController.hide();
        }
      }
      if (onCompletionListener != null){
        onCompletionListener.onCompletion(mediaPlayer);
      }
    }
  };
  
  private MediaPlayer.OnErrorListener errorListener=new MediaPlayer.OnErrorListener() {
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
      currentState=-1;
      if (mediaController != null){
        mediaController.hide();
      }
      if (onErrorListener != null){
        onErrorListener.onError(mediaPlayer, framework_err, impl_err);
      }
      // Returning true marks the error as handled, so MediaPlayer does not also call the
      // completion listener.
      return true;
    }
  };
  
  private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener=new MediaPlayer.OnBufferingUpdateListener() {
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
      bufferPercentage=percent;
    }
  };
  
  private MediaPlayer.OnSeekCompleteListener seekCompleteListener=new MediaPlayer.OnSeekCompleteListener(){
    public void onSeekComplete(MediaPlayer mp) {
         if(onSeekCompleteListener!=null){
        	 onSeekCompleteListener.onSeekComplete(mp);
         }
    }
  };
  
  public void setMediaController(MediaController controller) {
    if (mediaController != null){
      mediaController.hide();
    }
    mediaController=controller;
    attachMediaController();
  }
  
  private void attachMediaController() {
    if (mediaPlayer != null && mediaController != null) {
      mediaController.setMediaPlayer(this);
      mediaController.setAnchorView(CCPlayer.this);
      mediaController.setEnabled(true);
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The controller toggles only in states 2, 3 and 4, that is, once prepared; returning false
    // leaves the event unconsumed.
    if (mediaPlayer != null &&
        currentState != -1 &&
        currentState != 0 &&
        currentState != 1){
      if (mediaController != null){
        if (mediaController.isShowing()) {
          mediaController.hide();
        } else {
          mediaController.show();
        }
      }
    }
    return false;
  }

  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public boolean canSeekBackward() {
    return true;
  }

  @Override
  public boolean canSeekForward() {
    return true;
  }

  @Override
  public int getAudioSessionId() {
    // 0 when no player exists.
    return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
  }

  @Override
  public int getBufferPercentage() {
    // Reports 0 until the current player is prepared, so a stale percentage is never shown.
    if (mediaPlayer != null) {
      if(prepared){
        return bufferPercentage;
      }
    }
    return 0;
  }

  @Override
  public int getCurrentPosition() {
    if (mediaPlayer != null){
      return mediaPlayer.getCurrentPosition();
    }
    return 0;
  }

  @Override
  public int getDuration() {
    // The first positive value is cached; for example, a 60000 ms clip is queried once and then
    // returned from the cache. With no player it stores and returns -1.
    if (mediaPlayer != null) {
      if (duration > 0){
        return duration;
      }
      duration=mediaPlayer.getDuration();
    } else {
       duration=-1;
    }
    return duration;
  }
  
  @Override
  public boolean isPlaying() {
    if (mediaPlayer != null){
      return mediaPlayer.isPlaying();
    }
    return false;
  }

  @Override
  public void pause() {
    // Cancelling the deferred start means a pause issued before preparation wins over an earlier
    // start.
    startOnPrepared = false;
    if (mediaPlayer != null) {
      if(prepared){
    	mediaPlayer.pause();
    	currentState = 4;
      }
    }
  }
   
  @Override
  public void seekTo(int msec) {
    // Before preparation the target is stored in position and applied by preparedListener under
    // its range check.
    if (mediaPlayer!=null&&prepared){
      mediaPlayer.seekTo(msec);
    }else{
      position=msec;
    }
  }

  public void setLooping(boolean looping) {
   this.looping=looping;
  }

  /**
   * The path is parsed as a URI, so a plain file path and a URL go through the same route.
   */
  public void setVideoPath(String path) {
    videoPath=path;
    setVideoURI(Uri.parse(videoPath));
  }

  public void setCCVideoPath(String key,String videoid) {
    setCCVideoPath(key, videoid, DEFINITION_PHONE);
  }
  
  /**
   * 0 (DEFINITION_PHONE) gives the plain .mp4 URL and 1 (DEFINITION_PAD) adds shdtype=pad. Any
   * other value reuses the previous videoPath. The video host is the setting "cc.host".
   */
  public void setCCVideoPath(String key,String videoid,int definitionType) {
	if (definitionType == DEFINITION_PHONE) 
      this.videoPath = System.getProperty("cc.host", "http://union.bokecc.com")+"/file/"+key+"/"+videoid+".mp4";//文件下载
	else if (definitionType == DEFINITION_PAD)
	  this.videoPath = System.getProperty("cc.host", "http://union.bokecc.com")+"/file/"+key+"/"+videoid+".mp4?shdtype=pad";//文件下载 DEFINITION_PAD
    setVideoURI(Uri.parse(videoPath));
  }
  
  /**
   * Opens at once if a surface exists; otherwise surfaceCreated opens it later. A seek kept for
   * the earlier source is dropped.
   */
  public void setVideoURI(Uri uri) {
    videoUri=uri;
    position = 0;
    openVideo();
  }

  @Override
  public void start() {
    // Before preparation only the flag is set, and preparedListener calls start again once ready.
    if (mediaPlayer != null & prepared) {
      mediaPlayer.start();
      currentState = 3;
    } else {
      startOnPrepared = true;
    }
  }
  
  /**
   * videoUri is kept, so a newly created surface reopens the same source from the start.
   */
  public void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      currentState = 0;
      currentState=0;
      mediaPlayer = null;
  }
}
  
  /**
   * Client listeners run after the internal handlers have updated the state.
   */
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    onCompletionListener=listener;
  }
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    onPreparedListener=listener;
  }
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener){
	  onErrorListener=listener;
  }
  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener){
	  onSeekCompleteListener=listener;
  }
}
