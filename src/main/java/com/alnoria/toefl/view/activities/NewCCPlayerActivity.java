/*
 * Plays up to three explanation videos, named by the intent extras mId1 to mId3, in a CCPlayer
 * with its own control overlay, using a portrait or a landscape layout. Choosing a video first
 * passes a Wi‑Fi check: showAlertDialog runs unless isTuHao is set. Then play sets the player path
 * and posts message 2 to mHandler, which starts playback and binds the player and seek bar
 * listeners. After that, myHandler drives the UI: PROGRESS_CHANGED refreshes the seek bar and
 * elapsed time every second, and FADE_OUT hides the controls. Switching orientation inflates a new
 * layout, reruns init, findViews and setListener, and reloads the video at the saved
 * currentPosition.
 */
package com.alnoria.toefl.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quasator.player.CCPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.Tools;

/**讲解视频播放界面
 */
@SuppressLint("InlinedApi")
public class NewCCPlayerActivity extends Activity implements OnClickListener{
	private static final String TAG = "CCPlayerActivity";
	/**
	 * Static, and findViews reassigns it after every setContentView, so it points at the player
	 * view of the layout set last.
	 */
	private static CCPlayer videoPlayer;
	private ProgressDialog pd;
	private SeekBar seekBar;
	private TextView hasplayedTv;
	private TextView durationTv;
	/**
	 * init sets this to the latest instance. getInstance returns it, and it serves as the Context
	 * for dialogs, the popup and the Wi‑Fi check.
	 */
	private static NewCCPlayerActivity instantce;
	private ImageView video_play;
	private ImageView video_pop;
	private ImageView flex_screen;
	private ImageView video_noticonexist;
	private RelativeLayout bottomWidgetLayout; 
	private TextView categroy;
	private TextView teacher;
	private TextView label;
	private TextView upload;
	private TextView introduce;
	private TelephonyManager mTelephonyMgr;
	private TeleListener mTeleListener;
	private PopupWindow window;
	private TextView currentProgramme;
	private TextView analize1;
	private TextView analize2;
	private TextView analize3;
	private Cursor cursor;
	private ImageView xm_rl_vv_iv_play;
    private FrameLayout xm_rl_rl_center;
	private 	TextView analis1;
	private 	TextView analis2;
	private 	TextView analis3;
	private RelativeLayout teacher_video_ll_top_land;
	private ImageView iv_teacher_video;
	private String currentId;
	private String mId1;
	private String mId2;
	private String mId3;
	private int tpoItemId;
	/**
	 * Playback position in milliseconds, saved before a layout switch, pause or call, and reset to
	 * 0 by play and initAnalizView. The flex_screen branch reads 0 as nothing having played yet.
	 */
	private 	int currentPosition; 
	/**
	 * Set when onPause or an incoming call interrupts playback, so onResume restarts progress
	 * updates with the pause icon. Cleared when the call ends.
	 */
	private 	boolean play_state =false;
	/**
	 * Whether the control overlay is visible; the touch listener toggles the overlay based on this
	 * value.
	 */
	private 	boolean mShowing = true;
	/**
	 * Set by onPrepared. Until then the progress loop does nothing, so setProgress never runs
	 * before duration is read.
	 */
	private 	boolean isPrepared = false;
	/**
	 * Read only by mHandler message 2, and nothing here assigns it again, so starting playback
	 * there is not blocked.
	 */
	private 	 Boolean isConPlayVideo = true;
	/**
	 * Lets receiveMessage choose mId1 as currentId only on its first call, so later init calls
	 * after a layout switch keep the chosen video.
	 */
	private 	boolean isJustIn = true; 
	/**
	 * True when only mId1 is present; analize1 then gets no click listener.
	 */
	private 	boolean isSingleButton;
	/**
	 * Set once the user accepts the non-Wi‑Fi dialog, so later plays in this instance skip the
	 * check.
	 */
	private boolean  isTuHao;
	private RelativeLayout xm_rl_moddle_vv;
	private int duration;
	/**
	 * Seek target in milliseconds, computed while the user drags the seek bar.
	 */
	private long newposition;
	private boolean isFullScreen;
	/**
	 * Message codes for myHandler only; mHandler uses its own literal codes 1 and 2.
	 */
	private static final int FADE_OUT = 1;
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * True while the seek bar is dragged, which keeps the progress loop from moving the thumb.
	 */
	private boolean mDragging;
	/**
	 * Marks a pause made by the user or a call. With it set, handleVideoState resumes instead of
	 * reloading, and onSeekComplete leaves the video paused.
	 */
	private boolean isPaused;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Picks the landscape or portrait layout from the orientation at creation time.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			
			setContentView(R.layout.teacher_video_layout_land);
		}else{
			setContentView(R.layout.teacher_video_layout);

		}
		// init must run first because findViews reads the ids loaded by receiveMessage.
		// setListener needs the views that findViews looks up.
		init();
		findViews();
	     setListener();
		 
	}

	/**
	 * Registers with the push agent and the application's activity list, stores this as the shared
	 * instance, reads the video ids and listens for call state. It runs again on every layout
	 * switch, and the null check keeps a single TeleListener registered.
	 */
	private void init() {
		  PushAgent.getInstance(this).onAppStart();
		GlobalApplication.getInstance().addActivity(this);
		instantce = this;
		receiveMessage();
		mTelephonyMgr = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		if (mTeleListener == null) {
			mTeleListener = new TeleListener();
			mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the call listener with LISTEN_NONE, so call state changes stop reaching this
		// activity once it is destroyed.
		if (mTelephonyMgr != null && mTeleListener != null) {
			mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
			mTeleListener = null;
		}
		super.onDestroy();
	}
	/**
	 * findViewById returns null for views the current layout lacks, hence the checks on the
	 * analize buttons and video_pop. flex_screen, iv_teacher_video, video_play and
	 * xm_rl_vv_iv_play are used without checks.
	 */
	private void setListener() {

		if(analize1!=null){
			// With a single video, analize1 stays unclickable because there is nothing to switch
			// to.
			if(!isSingleButton){
				analize1.setOnClickListener(this);
			}
		}
		if(analize2!=null)
		analize2.setOnClickListener(this);
		if(analize3!=null)
		analize3.setOnClickListener(this);
		if(video_pop!=null)
       video_pop.setOnClickListener(this);
		// Touches on the player toggle the overlay through mTouchListener.
		videoPlayer.setOnTouchListener(mTouchListener);
		flex_screen.setOnClickListener(this);
		iv_teacher_video.setOnClickListener(this);
		video_play.setOnClickListener(this);
		xm_rl_vv_iv_play.setOnClickListener(this);
	}

	
	/**
	 * isSingleButton is set when mId1 is non-empty and both other ids are empty or missing.
	 * currentId takes mId1 only on the first call.
	 */
	private void receiveMessage() {

		Intent intent = this.getIntent();
		mId1 = intent.getStringExtra("mId1");
		mId2 = intent.getStringExtra("mId2");
	  	mId3 = intent.getStringExtra("mId3");
	  	
	if(!TextUtils.isEmpty(mId1)&&TextUtils.isEmpty(mId2)&&TextUtils.isEmpty(mId3)){
		isSingleButton = true;
	}
		
	  	if(isJustIn){
	  		currentId = mId1;
			isJustIn = false;
	  	}
	  	
	}
	
	/**
	 * Returns the instance stored by the most recent init, or null before any init has run.
	 */
	public static NewCCPlayerActivity getInstance(){
		return instantce;
	}
	
	/**
	 * In landscape, back rotates to portrait instead of leaving; otherwise the default back
	 * handling runs.
	 */
	@Override
	public void onBackPressed() {
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       }else{
    	   super.onBackPressed();
       }
	}
	
	
	/**
	 * Clears pending progress refreshes and plays currentId when it is non-empty. It runs when
	 * nothing is loaded and after the user accepts the non-Wi‑Fi dialog.
	 */
	public void exectuVideoArg2(){

		myHandler.removeMessages(PROGRESS_CHANGED);
					
		if((currentId != null) && (currentId.length() != 0)){   
			    play(currentId);
			}
	
	   
}
	
	
	/**
	非wifi网络时提示是否继续播放
	 */
	private void showAlertDialog() {
		// Shown only while isTuHao is false. Cancel just closes the dialog; continue loads the
		// current video and sets isTuHao, so no later play in this activity asks again.
		if(!isTuHao){
       AlertDialog.Builder builder = new AlertDialog.Builder(instantce);
       builder.setTitle("提示");
       builder.setMessage("当前非wifi网络，是否继续播放");
       builder.setNegativeButton("取消播放", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
       builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exectuVideoArg2();
				dialog.dismiss();
				isTuHao = true;
			}
		});
       AlertDialog dialog = builder.create();
       dialog.show(); 
		
	}
	}
	
	/**
	 * Replaces the player and its controls with the no-video image. hiteIcon reverses this and
	 * also shows video_play and flex_screen, which this method leaves as they are.
	 */
	private void showIcon() {

		video_noticonexist.setVisibility(View.VISIBLE);
		xm_rl_vv_iv_play.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.GONE);
		xm_rl_rl_center.setVisibility(View.GONE);
		hasplayedTv.setVisibility(View.GONE);
		durationTv.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);
		
	}


	private void hiteIcon() {

		video_noticonexist.setVisibility(View.GONE);
		xm_rl_vv_iv_play.setVisibility(View.VISIBLE);
		videoPlayer.setVisibility(View.VISIBLE);
		xm_rl_rl_center.setVisibility(View.VISIBLE);
		hasplayedTv.setVisibility(View.VISIBLE);
		durationTv.setVisibility(View.VISIBLE);
		seekBar.setVisibility(View.VISIBLE);
		video_play.setVisibility(View.VISIBLE);
		flex_screen.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the loading dialog and resets the saved position. A usable id gets the player path set
	 * and message 2 posted so mHandler starts playback; any other id shows the placeholder and a
	 * toast and closes the dialog.
	 */
	private void play(String id) {

		waitFor("正在加载，请稍候......");
		currentPosition = 0;
		    // The id must be non-empty and must fail "null".endsWith(id), which rejects the text
		    // "null" and any ending of it, such as "ll".
		    if((id != null) && (id.length() != 0)&&!"null".endsWith(id)){  
		    	hiteIcon();
			// Every setCCVideoPath call in this class passes this same fixed first argument.
			videoPlayer.setCCVideoPath("B86E9AC935D39444", id);
			mHandler.sendEmptyMessage(2);
			
		}else{
			showIcon();
			Toast.makeText(getApplicationContext(), "暂时没有视频！", Toast.LENGTH_SHORT).show();
			if(pd.isShowing()){
				pd.cancel();
				pd.dismiss();
			}
		}
}


	/**
	 * 出错提示，数据加载完成后显示时长并开始刷新进度
	 * 视频播放完成监听和跳转完成监听
	 */
	private void bindVideoListener() {
		// On error, the loading dialog closes, playback stops and a non-cancelable dialog asks the
		// user to retry later; its button stops playback again.
		videoPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				pd.dismiss();
				videoPlayer.stopPlayback();
				new AlertDialog.Builder(NewCCPlayerActivity.this)
				.setTitle("对不起")
				.setMessage("视频播放失败，请稍候重试").setPositiveButton("知道了",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								videoPlayer.stopPlayback();
							}
						}).setCancelable(false).show();
				return false;
			}
		});
		videoPlayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {
				
				// The duration in milliseconds feeds both the time label and the per-mille seek
				// bar arithmetic.
				duration = arg0.getDuration();
				setFormatTime(durationTv, duration);
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				 // Starts the once-a-second progress loop and schedules the controls to hide after
				 // one second.
				 myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		            	Message msg = myHandler.obtainMessage(FADE_OUT);  
		               myHandler.removeMessages(FADE_OUT);  
		                myHandler.sendMessageDelayed(msg, 1000);
		            
				// Enables the PROGRESS_CHANGED loop, which checks this flag before each refresh.
				isPrepared = true;
				    if(pd!=null){
						if(pd.isShowing()){
							pd.dismiss();
						}  
				    }
					
			}
		});
		videoPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				
				// Playback stops at the end, so a later play press goes through handleVideoState's
				// reload branch unless isPaused is still set.
				videoPlayer.stopPlayback();
			}
		});
		videoPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer arg0) {

				// After a seek, playback resumes unless the user or a call paused it. The progress
				// loop restarts either way.
				if(isPaused){
					
				}else{
					
					videoPlayer.start();
				}
		        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});
		
		
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Programmatic updates from setProgress are ignored, so only drags change the seek
				// target.
				if (!fromUser) {
				return;
				} 
				// Maps progress 0 to 1000 onto milliseconds. The long cast keeps duration *
				// progress from overflowing int; for example, duration 120000 and progress 250
				// give 30000 ms.
				newposition = ((long) duration * progress) / 1000; 
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mDragging = true;  
                // 防止拖拽过程中进度条跳动  
		        myHandler.removeMessages(PROGRESS_CHANGED);  
		        // Also cancels the pending auto-hide, so the controls stay visible while dragging.
		        myHandler.removeMessages(FADE_OUT); 
			} 

			@Override 
			public void onStopTrackingTouch(SeekBar seekBar) {
				  // Pauses and seeks to newposition, which keeps its previous value (0 at first)
				  // if the thumb never moved. onSeekComplete then resumes playback, and the
				  // controls hide one second later.
				  mDragging = false;
				  videoPlayer.pause();
				  videoPlayer.seekTo((int)newposition);
				  Message msg = myHandler.obtainMessage(FADE_OUT);
				  myHandler.removeMessages(FADE_OUT);
				  myHandler.sendMessageDelayed(msg, 1000);
			}
		});
	}

	/**
	 * Formats milliseconds as hh:mm:ss, dropping fractions of a second through integer division.
	 * For example, 3725000 gives 3725 s, then 5 s, 62 min mod 60 = 2, and 1 h, shown as 01:02:05.
	 */
	private void setFormatTime(TextView tv, int time) {
		int sdrTime = 0;
		int minute = 0;
		int hour = 0;
		double d_second = 0;
		double d_minute = 0;
		double d_hour = 0;

		d_second = time / 1000;
		sdrTime = (int) d_second % 60;
		d_minute = d_second / 60;
		minute = (int) d_minute % 60;
		d_hour = d_minute / 60;
		hour = (int) d_hour;
		tv.setText(String.format("%02d:%02d:%02d", hour, minute, sdrTime));

	}
	

	/**
	 * Message 1 installs a back-key handler on the loading dialog that also finishes the activity,
	 * then posts 2. Message 2 records an event through MobclickAgent and, while isConPlayVideo
	 * holds, starts the player, sets pause icons, binds listeners and hides the controls.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pd.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
							 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
								 if(pd.isShowing()){
									 pd.dismiss();
								 }
								 finish();
							 }
						// Returning false leaves the key to the dialog's own handling as well.
						return false;
					}
				});
				
				
				mHandler.sendEmptyMessage(2);
				
				break;
			case 2:
				MobclickAgent.onEvent(getApplicationContext(), "口语批改",
						"名师讲解播放次数");
				if (isConPlayVideo) {
					videoPlayer.requestFocus();  
					videoPlayer.start();
					xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
					video_play.setImageResource(R.drawable.micro_pause_button);
					bindVideoListener();   
					
					// 隐藏控制条
					hide();
				}
				break; 

			}
		} 
	};
	
	/**
	 * PROGRESS_CHANGED refreshes the seek bar and reschedules itself every 1000 ms while not
	 * dragging and once prepared; FADE_OUT hides the overlay. The loop ends when a check fails or
	 * hide removes its message.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
					if (!mDragging && isPrepared) { 
						setProgress();
						sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
					}
				
				break;
			
			case FADE_OUT:
				hide();
				
				break; 
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Each finger-down on the player toggles the overlay. Returning false passes the event on to
	 * the player view as well.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() { 
		@Override
		public boolean onTouch(View v, MotionEvent event) {  
		           if (event.getAction() == MotionEvent.ACTION_DOWN) {  
		                if (mShowing) {  
		                    hide();  
		                } else { 
		                	
		                    show();  
		                }  
		            }  
		           return false;     
		        }  
	}; 
	
	
	/**
	 * Hides the landscape top bar when present, the popup, and the centre and bottom controls. It
	 * also stops progress refreshes, since nothing visible needs updating.
	 */
	public void hide() {
		if(teacher_video_ll_top_land!=null)
       teacher_video_ll_top_land.setVisibility(View.INVISIBLE);
       if(window != null){
    		window.dismiss();
    	}
        	xm_rl_rl_center.setVisibility(View.INVISIBLE);
        	bottomWidgetLayout.setVisibility(View.INVISIBLE);
        	
        	myHandler.removeMessages(PROGRESS_CHANGED);
        	mShowing = false;
	}

	/**
	 * When playing, sets both play buttons to the pause image. It then shows the controls,
	 * restarts the progress loop and schedules an auto-hide after 1800 ms, replacing any pending
	 * one.
	 */
	private void show() {
		if(videoPlayer.isPlaying()){
			if(videoPlayer.isPlaying()){
			xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
			video_play.setImageResource(R.drawable.micro_pause_button);
			}else{
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
				video_play.setImageResource(R.drawable.micro_play_button);
			}
		}
		if(teacher_video_ll_top_land!=null)
		teacher_video_ll_top_land.setVisibility(View.VISIBLE);
		
    	xm_rl_rl_center.setVisibility(View.VISIBLE); 
    	 
    	bottomWidgetLayout.setVisibility(View.VISIBLE);
    	
    	myHandler.sendEmptyMessage(PROGRESS_CHANGED);
    	mShowing = true;
    	 Message msg = myHandler.obtainMessage(FADE_OUT);
         myHandler.removeMessages(FADE_OUT);  
        myHandler.sendMessageDelayed(msg, 1800); 
       
	}
	/**
	 * Sets the seek bar in per-mille of duration (30000 ms of 120000 ms gives 250) and the elapsed
	 * label from the same position. It runs only once isPrepared is set, after duration is known.
	 */
	private void setProgress() {

		int position = videoPlayer.getCurrentPosition();
		long pos = 1000L * position / duration;
		seekBar.setProgress( (int) pos);
		Log.i("QQQ", pos+"");
		videoPlayer.getBufferPercentage();
		setFormatTime(hasplayedTv, position);
		
	}
	
	/**
	 * Stops progress refreshes and saves the position. A playing video is paused with isPaused and
	 * play_state set, so onResume and handleVideoState can continue it.
	 */
	@Override
	protected void onPause() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		
	//保存当前播放位置
		currentPosition = videoPlayer.getCurrentPosition();
		if(videoPlayer.isPlaying()){
			videoPlayer.pause();
			isPaused = true;
			play_state=true;
		}else{
			play_state=false;
		}
		xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
		super.onPause();
	}

	/**
	 * After an interruption, restarts the progress loop and keeps the pause icon; otherwise shows
	 * the play icon. The player itself is not started here.
	 */
	@Override
	protected void onResume() {
		if(play_state){
			videoPlayer.isPlaying();
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
			}else{
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
			}
		super.onResume();
	}

	/**
	 * Seeks back to the position saved in onPause when the activity returns from being stopped;
	 * onRestart runs before onResume.
	 */
	@Override
	protected void onRestart() {
		videoPlayer.seekTo(currentPosition);
		super.onRestart();
	}
	
	
	/**
	 * Back leaves full screen through handleFullScreen or finishes the activity. The event is
	 * still passed to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		 switch( keyCode ){
			 case KeyEvent.KEYCODE_BACK:
				 if(isFullScreen){
					 handleFullScreen();
				 }else{
					 finish();
				 }
				
				break;
			default: break;
		 }
		return super.onKeyDown(keyCode, event);
	}
	private boolean isHeng=false;
	/**
	 * 判断电话状态
	 */
	 class TeleListener extends PhoneStateListener {
		/**
		 * On ringing or an answered call, stops progress refreshes, saves the position, marks
		 * isPaused if playing, pauses and sets play_state. When the line goes idle, restarts
		 * refreshes only if the video is playing, updates the icon and clears play_state.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("电话挂了");
				if (videoPlayer.isPlaying()) {
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
					xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				}else{
					xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
				}
				play_state = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				myHandler.removeMessages(PROGRESS_CHANGED);
				currentPosition = videoPlayer.getCurrentPosition();
				if(videoPlayer.isPlaying()){
					isPaused = true;
				}
				videoPlayer.pause();
				play_state = true;
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				break;
			default:
			}
		}
	}



	/**
	 * Routes clicks by view id. flex_screen and iv_teacher_video handle full screen or leaving;
	 * video_play and xm_rl_vv_iv_play toggle playback behind the Wi‑Fi check; video_pop opens the
	 * menu; the analize and analis entries switch between mId1, mId2 and mId3.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.flex_screen:
				// The position is read before setContentView, because findViews then replaces the
				// player reference.
				if(!isFullScreen){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					currentPosition = videoPlayer.getCurrentPosition();
					setContentView(R.layout.teacher_video_layout_land);
					// These three must run again because every view field still points at the
					// discarded portrait layout.
					init();
					findViews();
					setListener();
					   // A position of 0 means nothing has played, so the normal play path with
					   // its Wi‑Fi check runs. Otherwise the same video is reloaded in the new
					   // player and sought to the saved position.
					   if(currentPosition == 0){
						   if(!isTuHao){
							    if(!NetWork.isWifi(instantce)){
								     showAlertDialog();
								  }else{
									 
								   handleVideoState();
								  }
								}else{
									handleVideoState();
								}
					   }else{
						  
					
						waitFor("正在玩命为您加载...");
						
						videoPlayer.setCCVideoPath("B86E9AC935D39444", currentId);
						 videoPlayer.seekTo(currentPosition);
						
						bindVideoListener();
				        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				        }
					isFullScreen = true;
					
					// Updates the landscape label to match currentId.
					setTitle();
				}else{
					handleFullScreen();
				}
				
				break;
			case R.id.iv_teacher_video:
				if(isFullScreen){
					handleFullScreen();
				}else{
					finish();
				}
				
				break;
				
			case R.id.video_play:
				if(!isTuHao){
					 if(!NetWork.isWifi(instantce)){
					     showAlertDialog();
					  }else{
						  handleVideoState();
					  }
				   }else{
					   handleVideoState();
				   }
				break;
			case R.id.video_pop:
				if(video_pop!=null)
				showPopWindow();
			break;
			case R.id.xm_rl_vv_iv_play:
				if(!isTuHao){
					 if(!NetWork.isWifi(instantce)){
					     showAlertDialog();
					  }else{
						  handleVideoState();
					  }
				   }else{
					   handleVideoState();
				   }
				
				break;
			case R.id.analize1:
				// Stops the current video and resets buttons and progress before highlighting the
				// chosen one. playCurrentId may still stop at the Wi‑Fi dialog, with currentId
				// already changed.
				initAnalizView();
				 currentId = mId1;
				 
				 analize1.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				 analize1.setTextColor(getResources().getColor(R.color.white));	
				 
				bindVideoListener();
				playCurrentId();
				
				break;
			case R.id.analize2:
				 initAnalizView();
				currentId = mId2;
				analize2.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				analize2.setTextColor(getResources().getColor(R.color.white));
				
				bindVideoListener();
				playCurrentId();
				
				break;
			case R.id.analize3:
				 initAnalizView();
				currentId = mId3;
				analize3.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				analize3.setTextColor(getResources().getColor(R.color.white));
			
				bindVideoListener();
				playCurrentId();
				
				break;
			// Popup entries close the popup first, then switch video and update the title label.
			case R.id.analis1:
				 window.dismiss();
				 initAnalizView();
				currentId = mId1;
				bindVideoListener();
				
				playCurrentId();
				
				setTitle();
				break;
			case R.id.analis2:
				 window.dismiss();
				 initAnalizView();
				currentId = mId2;
				bindVideoListener();
				playCurrentId();
				
				setTitle();
				break;
			case R.id.analis3:
				window.dismiss();
				 initAnalizView();
				currentId = mId3;
				bindVideoListener();
				
				playCurrentId();
				
				setTitle();
				break;
		
			default:break;
		}
	}
	
	
	/**
	 * Labels the title by which id currentId equals; any id other than mId1 or mId2 is shown as
	 * the third.
	 */
	private void setTitle() {
		if(currentProgramme!=null){
			if(currentId.equals(mId1)){
				currentProgramme.setText("讲解1");
			}else if(currentId.equals(mId2)){
				currentProgramme.setText("讲解2");
			}else{
				currentProgramme.setText("讲解3");
			}
		}
		
	}


	/**
	 * Leaves full screen: saves the position, switches to the portrait layout, rebinds views,
	 * reloads currentId with a loading dialog, highlights the matching analize button and seeks
	 * back.
	 */
	private void handleFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		currentPosition = videoPlayer.getCurrentPosition();
		setContentView(R.layout.teacher_video_layout);
		init();
		findViews();
		setListener();
		waitFor("正在玩命为您加载...");
		videoPlayer.setCCVideoPath("B86E9AC935D39444", currentId);
		// Clears all highlights first, since findViews highlights analize1 by default.
		initCilckbutton();
		if(currentId.equals(mId1)){
			if(analize1!=null){
			analize1.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
			analize1.setTextColor(getResources().getColor(R.color.white));
			}
		}else if(currentId.equals(mId2)){
			if(analize2!=null){
			analize2.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
			analize2.setTextColor(getResources().getColor(R.color.white));
			}
		}else if(currentId.equals(mId3)){
			if(analize3!=null){
			analize3.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
			analize3.setTextColor(getResources().getColor(R.color.white));
			}
		}
		 videoPlayer.seekTo(currentPosition);
			bindVideoListener();
	        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		isFullScreen = false;
		
	}


	/**
	 * Playing pauses and schedules the controls to hide. A paused video resumes with progress
	 * refreshes. Anything else, such as a stopped or never-loaded player, loads currentId through
	 * exectuVideoArg2.
	 */
	private void handleVideoState() {
		if(videoPlayer.isPlaying()){
			currentPosition = videoPlayer.getCurrentPosition();
			Message m = myHandler.obtainMessage(FADE_OUT);
			 myHandler.removeMessages(FADE_OUT);
			 myHandler.sendMessageDelayed(m, 1000); 
			videoPlayer.pause();
			xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
			video_play.setImageResource(R.drawable.micro_play_button);
			isPaused = true;
		}
		else if(isPaused){
			videoPlayer.start();
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
			video_play.setImageResource(R.drawable.micro_pause_button);
			isPaused = false;
		}else{
			exectuVideoArg2();
		}
		
	}


	/**
	 * Builds a fresh popup each time, hides entries whose ids are empty, makes it 75 dp wide and
	 * places it at the top right with offsets taken from video_pop's size. Entry clicks return
	 * through onClick.
	 */
	private void showPopWindow() {
	View popWindow = View.inflate(instantce, R.layout.teacher_popwindow, null);
	popWindow.setBackgroundColor(getResources().getColor(R.color.trans_parent));
	 analis1 = (TextView) popWindow.findViewById(R.id.analis1);
	 analis2 = (TextView) popWindow.findViewById(R.id.analis2);
	 analis3 = (TextView) popWindow.findViewById(R.id.analis3);
	
	 analis1.setOnClickListener(this);
	 analis2.setOnClickListener(this);
	 analis3.setOnClickListener(this);
	 
	 if(TextUtils.isEmpty(mId2))
	 analis2.setVisibility(View.GONE);	
	 
	 if(TextUtils.isEmpty(mId3))
		 analis3.setVisibility(View.GONE);
	 
		window = new PopupWindow(popWindow,Tools.dip2px(this, 75),
				     ViewGroup.LayoutParams.WRAP_CONTENT);
		   int[] location = new int[2];
		   popWindow.getLocationInWindow(location);
		window.showAtLocation(video_pop, Gravity.TOP | Gravity.RIGHT, location[0]+video_pop.getWidth()/2,location[1]+video_pop.getHeight()*2);
		
		videoPlayer.setFocusable(true);
}


	/**
	 * When the network is not Wi‑Fi and the user has not yet accepted, only the dialog is shown,
	 * and its continue button plays currentId.
	 */
	private void playCurrentId() {

		
		if(!NetWork.isWifi(instantce)&&!isTuHao){
	   		showAlertDialog();
	   		return ;
	   	}
		play(currentId);
	}
	/**
	 * Resets before a video switch: default button colours, position 0, stopped player, zero
	 * progress and the play icon.
	 */
	public void initAnalizView() {
		initCilckbutton();
		currentPosition = 0;
		videoPlayer.stopPlayback();
		videoPlayer.seekTo(0);
		 seekBar.setProgress(0);
		xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
	}


	/**
	 * 初始化按钮背景
	 */
	private void initCilckbutton() {
		// Any analize button may be absent from the current layout, so each one is checked before
		// being reset to white with the default text colour.
		if(analize1!=null){
		analize1.setBackgroundColor(Color.WHITE);
		 analize1.setTextColor(getResources().getColor(R.color.default_text_color));	
		}
		if(analize2!=null){
		analize2.setBackgroundColor(Color.WHITE);
		 analize2.setTextColor(getResources().getColor(R.color.default_text_color));
		}
		if(analize3!=null){
		analize3.setBackgroundColor(Color.WHITE);
		 analize3.setTextColor(getResources().getColor(R.color.default_text_color));
		}
	}
	
	/**
	 * Looks up every view of the layout set last and applies the id-dependent state. video_pop is
	 * hidden for a single video, analize1 is highlighted, and analize2 and analize3 are removed
	 * when their ids are empty.
	 */
	private void findViews() {
		    iv_teacher_video = (ImageView) findViewById(R.id.iv_teacher_video);
		    video_noticonexist = (ImageView) findViewById(R.id.noticonexist);
		 	xm_rl_vv_iv_play = (ImageView) findViewById(R.id.xm_rl_vv_iv_play);
		    video_play = (ImageView) findViewById(R.id.video_play);
		    flex_screen = (ImageView) findViewById(R.id.flex_screen);
		    video_pop = (ImageView) findViewById(R.id.video_pop);
		   
			if(video_pop!=null){
				if(!TextUtils.isEmpty(mId1)&&TextUtils.isEmpty(mId2)&&TextUtils.isEmpty(mId3)){
					video_pop.setVisibility(View.INVISIBLE);
				}
		    }  
			
			teacher_video_ll_top_land = (RelativeLayout) findViewById(R.id.teacher_video_ll_top_land);
		    currentProgramme = (TextView) findViewById(R.id.currentProgramme);
		    analize1 = (TextView) findViewById(R.id.analize1);
		    analize2 = (TextView) findViewById(R.id.analize2);
			analize3 = (TextView) findViewById(R.id.analize3);
			   if(analize1!=null){
				   analize1.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				   analize1.setTextColor(Color.WHITE);
			   }
			if(TextUtils.isEmpty(mId2)){
				if(analize2!=null)
				analize2.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(mId3)){
				if(analize3!=null)
				analize3.setVisibility(View.GONE);
			}
			xm_rl_moddle_vv = (RelativeLayout) findViewById(R.id.xm_rl_moddle_vv);
			videoPlayer = (CCPlayer) findViewById(R.id.xm_vv_sp);
			xm_rl_rl_center = (FrameLayout) findViewById(R.id.xm_rl_rl_center);
	    	hasplayedTv = (TextView) findViewById(R.id.video_hasplayed_time);
	    	durationTv = (TextView) findViewById(R.id.video_duration);
	    	seekBar = (SeekBar) findViewById(R.id.video_pb_seekbar);
	    	bottomWidgetLayout	 = (RelativeLayout) findViewById(R.id.video_widget_bottom);
	    	
			// A maximum of 1000 makes progress a per-mille value, which setProgress and
			// onProgressChanged convert using the duration.
			seekBar.setMax(1000);
			seekBar.setProgress(0);

	}
	
	/**
	 * Creates and shows a new spinner dialog only when none is showing, so a second call during
	 * loading keeps the first message.
	 */
	public void waitFor(String str) {
		if (pd == null || !pd.isShowing()) {
			pd = new ProgressDialog(NewCCPlayerActivity.this);
			pd.setCanceledOnTouchOutside(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(str);
			pd.show();
		}
	}
	
	/**
	 * Cancels, dismisses and drops the dialog, so the next waitFor builds a new one.
	 */
	private void hitePD() {
		if (pd != null) {
			if (pd.isShowing()) {
				pd.cancel();
				pd.dismiss();
				pd = null;
			}
		}
	}

}
