/*
 * A VideoView that builds a video URL from a user id, a video id and a definition type, then hands
 * it to the standard setVideoURI.
 */
package com.quasator.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 拓展VideoView，使支持CCVideo视频播放
 */
public final class CCVideoView extends VideoView {
	
	public final static int DEFINITION_PHONE = 0;
    public final static int DEFINITION_PAD = 1;
    /**
     * Shared by all instances; the user id and video id are appended after it.
     */
    private static String urlPrefix = "http://union.bokecc.com/file/";
    private String videoUrl;
    
	public CCVideoView(Context context) {
		super(context);
	}

	public CCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CCVideoView (Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

  public final void setVideoCCUri(String key,String videoid) {
    setVideoCCUri(key, videoid, DEFINITION_PHONE);
  }
  
  /**
   * Phone definition gives the plain .mp4 URL and pad adds shdtype=pad; any other value leaves
   * videoUrl as the previous call set it.
   */
  public final void setVideoCCUri(String userId,String videoId,int definitionType) {
    if (definitionType == DEFINITION_PHONE){
      this.videoUrl = urlPrefix+userId+"/"+videoId+".mp4";//文件下载
    }else if (definitionType == DEFINITION_PAD){
      this.videoUrl = urlPrefix+userId+"/"+videoId+".mp4?shdtype=pad";//文件下载 DEFINITION_PAD
    }
    // Any exception from parsing or setting the URI is printed and swallowed, so callers get no
    // failure signal.
    try{
      setVideoURI(Uri.parse(videoUrl));
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
}
