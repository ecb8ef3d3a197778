/*
 * Lazily creates one process-wide MediaPlayer, FinalHttp client and Timer, and every later call
 * returns the same object. Double-checked locking on the class object means concurrent first calls
 * create each object only once.
 */
package com.alnoria.toefl.utils;

import android.media.MediaPlayer;

import java.util.Timer;

import net.tsz.afinal.FinalHttp;

public class SingleInstance {
	
	private static final String TAG = "MediaPlayerInstance";
	private static MediaPlayer instance = null ;
	
	  // 获取MediaPlayer单例
    public static MediaPlayer getMediaPlayerInstance(){
		// The outer check skips the lock once the instance exists; the inner check stops a second
		// thread that waited on the lock from creating another.
		if(instance == null){
			synchronized(SingleInstance.class){
				if(instance == null)
					instance = new MediaPlayer();
			}
		}
		return instance;
    }
	
    private static FinalHttp instanceFinalHttp = null ;
	  // 获取FinalHttp单例
    public static FinalHttp getFinalHttpInstance(){
		if(instanceFinalHttp == null){
			synchronized(SingleInstance.class){
				if(instanceFinalHttp == null)
					instanceFinalHttp = new FinalHttp();
			}
		}
		return instanceFinalHttp;
    }
    private static Timer instanceTimerHttp = null ;
	  // 获取Timer单例
    public static Timer getTimerInstance(){
		if(instanceTimerHttp == null){
			synchronized(SingleInstance.class){
				if(instanceTimerHttp == null)
					instanceTimerHttp = new Timer();
			}
		}
		return instanceTimerHttp;
    }
}
