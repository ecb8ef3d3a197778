/*
 * Hosts a video screen that plays up to three explanation videos, whose ids arrive as intent
 * extras, with custom controls, a seek bar, a portrait/landscape toggle and a confirmation prompt
 * off Wi‑Fi. onCreate and each orientation switch inflate the layout for that orientation, then
 * run init, findViews and setListener in that order: ids must be read before views are hidden, and
 * views must exist before listeners attach. Playback runs play → mHandler message 2 → start plus
 * bindVideoListener; the prepared callback then drives myHandler, which refreshes progress every
 * second and hides the controls. Position, pause flags and the selected id are fields shared by
 * click handlers, lifecycle callbacks and the call listener.
 */
package com.alnoria.toefl.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quasator.player.CCPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.Tools;

@SuppressLint("InlinedApi")
public class CCPlayerActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "CCPlayerActivity";
	/**
	 * Video ids read from the intent extras mId1–mId3; an empty or absent one hides its button and
	 * its popup entry.
	 */
	private String mId1;
	private String mId2;
	private String mId3;
	/**
	 * Static handle to the activity, set again by every init call, so getInstance returns
	 * whichever instance last ran init.
	 */
	private static CCPlayerActivity instantce;
	private ProgressDialog pd;
	/**
	 * Message codes for myHandler: PROGRESS_CHANGED refreshes the seek bar and time label, and
	 * FADE_OUT hides the controls. mHandler uses FADE_OUT too, together with the bare code 2 for
	 * starting playback.
	 */
	private final static int PROGRESS_CHANGED = 0;
	private final static int FADE_OUT = 1;
	/**
	 * True after the user pauses or a call interrupts; the seek-complete listener restarts
	 * playback only while this is false.
	 */
	private boolean isPaused;
	private int duration;
	private SeekBar seekBar;
	private ImageView iv_teacher_video;
	private TextView currentProgramme;
	private TextView analize1;
	private TextView analize2;
	private TextView analize3;
	private TextView analis1;
	private TextView analis2;
	private TextView analis3;
	/**
	 * Whether the control bars are visible; the touch listener flips between hide and show based
	 * on it.
	 */
	private boolean mShowing = true;
	/**
	 * Set while the user drags the seek bar, so the periodic progress update does not overwrite
	 * the thumb position.
	 */
	private boolean mDragging;
	private TextView hasplayedTv;
	private TextView durationTv;
	/**
	 * Static player view, replaced by findViews each time a layout is inflated.
	 */
	private static CCPlayer videoPlayer;
	/**
	 * Set by the prepared callback; until then PROGRESS_CHANGED does nothing, because duration is
	 * not yet known.
	 */
	private boolean isPrepared = false;
	private RelativeLayout bottomWidgetLayout;
	private ImageView video_play;
	private RelativeLayout xm_rl_moddle_vv;
	private FrameLayout xm_rl_rl_center;
	private  ImageView xm_rl_vv_iv_play;
	private RelativeLayout teacher_video_ll_top_land;
	private PopupWindow window;
	private ImageView flex_screen;
	/**
	 * Id of the video being played. It is passed as the path argument to setCCVideoPath and is
	 * compared with the mId fields to pick the title and the highlighted button.
	 */
	private String currentId;
	private ImageView video_pop;
	private LinearLayout mHeaderLayout;
	private String title;
	private ImageView video_noticonexist;
	/**
	 * 判断是否是横屏
	 */
	private boolean isFullScreen;


	/**
	 * True when only mId1 was supplied; analize1 then gets no click listener and video_pop is
	 * hidden.
	 */
	private boolean isSingleButton;
	/**
	 * Becomes true once the user chooses "继续播放" in the non-Wi‑Fi dialog, and stays true for the
	 * life of this instance, so later plays skip the network check.
	 */
	private boolean isTuHao;
	/*************TextView************/
	private TextView upload;
	private Cursor cursor;
	/**
	 * Playback position in milliseconds, saved before re-inflating a layout, pausing or a call,
	 * and restored with seekTo.
	 */
	private int currentPosition;
	private TextView label;
	private TextView introduce;
	private TextView categroy;
	private TextView teacher;
	/**
	 * 申请一个电话状态管理器
	 */
	private TelephonyManager mTelephonyMgr;
	private TeleListener mTeleListener;
	/**
	 * Records whether video was playing when onPause or a ringing/off-hook call paused it;
	 * onResume uses it to choose the icon and restart progress updates.
	 */
	private boolean play_state = false;
	private Boolean isConPlayVideo = true;
	/**
	 * Lets receiveMessage set currentId from mId1 only on the first init, so re-running init on an
	 * orientation switch keeps the video the user selected.
	 */
	private boolean isJustIn = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is chosen from the orientation at creation, so a landscape start inflates the
		// landscape layout from the outset.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.teacher_video_layout_land);
		} else {
			setContentView(R.layout.teacher_video_layout);
		}		
		init();
		findViews();
		setListener();
	}

	/**
	 * Registers the push agent and the activity, refreshes the static instance, then reads the
	 * intent; it runs again on each orientation switch.
	 */
	private void init() {//初始化
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		GlobalApplication.getInstance().addActivity(this);
		instantce = this;
		receiveMessage();

	}

	/**
	 * Views that exist in only one layout, such as the three buttons and video_pop, are
	 * null-checked. videoPlayer, flex_screen, iv_teacher_video, video_play and xm_rl_vv_iv_play
	 * are used unchecked, so both layouts must contain them.
	 */
	private void setListener() {//设置点击事件
		if (analize1 != null&&!isSingleButton) {
			analize1.setOnClickListener(this);
		}
		if (analize2 != null) {
			analize2.setOnClickListener(this);
		}
		if (analize3 != null) {
			analize3.setOnClickListener(this);
		}
		if (video_pop != null) {
			video_pop.setOnClickListener(this);
		}
		videoPlayer.setOnTouchListener(mTouchListener);
		flex_screen.setOnClickListener(this);
		iv_teacher_video.setOnClickListener(this);
		video_play.setOnClickListener(this);
		xm_rl_vv_iv_play.setOnClickListener(this);
		// Registered once the player view is found: the listener reads it, and the current call
		// state can be reported at once. This runs again on every orientation switch, but only
		// one TeleListener is registered (and init adds this activity again).
		mTelephonyMgr = (TelephonyManager)this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTeleListener == null) {
			mTeleListener = new TeleListener();
			mTelephonyMgr.listen(mTeleListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops call-state callbacks before teardown, since the listener touches the player and
		// views of this activity.
		if (mTelephonyMgr != null && mTeleListener != null) {
			mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
			mTeleListener = null;
		}
		super.onDestroy();
	}

	/**
	 * Example: extras mId1="a", mId2="", mId3 absent give isSingleButton=true and, on the first
	 * call, currentId="a".
	 */
	private void receiveMessage() {
		Intent intent = this.getIntent();
		mId1 = intent.getStringExtra("mId1");
		mId2 = intent.getStringExtra("mId2");
		mId3 = intent.getStringExtra("mId3");
		title = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(mId1)&&TextUtils.isEmpty(mId2)&&TextUtils.isEmpty(mId3)) {
			isSingleButton = true;;
		}
		if (isJustIn) {
			currentId = mId1;
			isJustIn = false;
		}
	}

	/**
	 * 返回当前实例
	 */
	public static CCPlayerActivity getInstance() {
		return instantce;
	}
	
	/**
	 * dialog显示
	 * @param message
	 */
	public void waitFor(String message){
		// Builds a dialog only when none is showing, so repeated calls never stack spinners; an
		// already visible dialog keeps its old message.
		if((pd == null)||(!pd.isShowing())){
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(message);
			pd.show();
		}
	}
	/**
	 * dialog 消失
	 */
	private void hitePD(){
		// Clears the reference after dismissing, so the next waitFor builds a fresh dialog.
		if (pd!=null&&pd.isShowing()) {
			pd.cancel();
			pd.dismiss();
			pd = null;
		}
	}

	/**
	 * Finds views in whichever layout is current and styles the first button: with a title it
	 * shows that title with no highlight, otherwise it gets the highlight color. The seek bar is
	 * set to a 0–1000 scale that setProgress and the drag handler both use.
	 */
	private void findViews() {
		iv_teacher_video = (ImageView) findViewById(R.id.iv_teacher_video);
		video_noticonexist = (ImageView) findViewById(R.id.noticonexist);
		xm_rl_vv_iv_play = (ImageView) findViewById(R.id.xm_rl_vv_iv_play);
		video_play = (ImageView) findViewById(R.id.video_play);
		flex_screen = (ImageView) findViewById(R.id.flex_screen);
		video_pop = (ImageView) findViewById(R.id.video_pop);
		// Same single-id test as receiveMessage; it works only because init has already filled
		// mId1–mId3.
		if (video_pop != null&&!TextUtils.isEmpty(mId1)&&TextUtils.isEmpty(mId2)&&TextUtils.isEmpty(mId3)) {
			video_pop.setVisibility(View.INVISIBLE);
		}
		teacher_video_ll_top_land = (RelativeLayout) findViewById(R.id.teacher_video_ll_top_land);
		currentProgramme = (TextView) findViewById(R.id.currentProgramme);
		analize1 = (TextView) findViewById(R.id.analize1);
		analize2 = (TextView) findViewById(R.id.analize2);
		analize3 = (TextView) findViewById(R.id.analize3);
		mHeaderLayout = (LinearLayout) findViewById(R.id.header_titles);
		if (analize1 != null) {
			if (!TextUtils.isEmpty(title)) {
				analize1.setText(title);
				analize1.setBackground(null);
				analize1.setTextColor(getResources().getColor(R.color.default_text_color));
				mHeaderLayout.setBackground(null);
			}else{
				analize1.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				analize1.setTextColor(Color.WHITE);
			}
		}
		if (TextUtils.isEmpty(mId2)&&analize2!=null) {
			analize2.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mId3)&&analize3!=null) {
			analize3.setVisibility(View.GONE);
		}
		videoPlayer = (CCPlayer) findViewById(R.id.xm_vv_sp);
		xm_rl_moddle_vv = (RelativeLayout) findViewById(R.id.xm_rl_moddle_vv);
		xm_rl_rl_center = (FrameLayout) findViewById(R.id.xm_rl_rl_center);
		
		hasplayedTv = (TextView) findViewById(R.id.video_hasplayed_time);
		durationTv = (TextView) findViewById(R.id.video_duration);
		seekBar = (SeekBar) findViewById(R.id.video_pb_seekbar);
		
		bottomWidgetLayout = (RelativeLayout) findViewById(R.id.video_widget_bottom);
		
		seekBar.setMax(1000);
		seekBar.setProgress(0);
		
	}

	@Override
	public void onBackPressed() {
		// In landscape, Back first returns to portrait instead of leaving the screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}	
	}

	/**
	 * Clears pending progress ticks before starting over, then plays currentId when it is
	 * non-empty.
	 */
	public  void exectuVideoArg2() {//播放器配置
		myHandler.removeMessages(PROGRESS_CHANGED);
		if (currentId!=null&&currentId.length()!=0) {
			play(currentId);
		}
	}
	
	private void showAlertDialog() {
		// Once isTuHao is true the dialog is never shown again. On "继续播放" the video plays before
		// the flag is set, and "取消播放" leaves everything as it was.
		if (!isTuHao) {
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
			builder.create().show();
		}
	}
	
	/**
	 * 处理没有视频的情况
	 */
	private void showIcon(){
		// Swaps the player and its controls for a placeholder image; hiteIcon reverses this when a
		// later id has a video.
		video_noticonexist.setVisibility(View.VISIBLE);
		xm_rl_vv_iv_play.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.GONE);
		xm_rl_rl_center.setVisibility(View.GONE);
		hasplayedTv.setVisibility(View.GONE);
		durationTv.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);
	}
	/**
	 * 解决没有视频后又有新的视频情况
	 */
	private void hiteIcon(){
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
	 * Shows the loading dialog first, so the empty-id branch must close it again before returning.
	 * The check also rejects a url that is a suffix of the text "null", such as "null" itself.
	 */
	private void play(String url) {//播放
		waitFor("正在加载，请稍候......");
		currentPosition = 0;
		if (url == null||url.length()==0||"null".endsWith(url)) {
			showIcon();
			Toast.makeText(getApplicationContext(), "暂时没有视频！", Toast.LENGTH_SHORT).show();
			if (pd.isShowing()) {
				pd.cancel();
				pd.dismiss();
			}
			return;
		}
		hiteIcon();
		/**
		 * 设置视频路径
		 */
		videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", url);
		
		/**
		 * 开始播放并绑定事件
		 */
		mHandler.sendEmptyMessage(2);
	}
	/**
	 * 监听视频的变化
	 */
	private void bindVideoListener() {
		// Attaches the error, prepared, completion and seek listeners to the current player and
		// the drag listener to the current seek bar. It is called again after each layout change
		// because findViews replaces both views.
		videoPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what,
							int extra) {
						// Closes the loading dialog and stops playback before asking the user to
						// retry.
						pd.dismiss();
						videoPlayer.stopPlayback();
						new AlertDialog.Builder(CCPlayerActivity.this)
						.setTitle("对不起")
						.setMessage("视频播放失败，请稍候重试")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										videoPlayer.stopPlayback(); 
									}
								}).setCancelable(false)
						.show();
						// Returning false makes MediaPlayer also call the completion listener,
						// which stops playback.
						return false;
					}
				});
				
		videoPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						// Example: a duration of 3725000 ms shows as "01:02:05" in durationTv. The
						// controls then hide after 1000 ms, and progress ticks start.
						duration = mp.getDuration();// 视频总时间
						setFormatTime(durationTv,duration);
						
						xm_rl_vv_iv_play
								.setBackgroundResource(R.drawable.micro_pause_button);
						// 更新进度条
						myHandler.sendEmptyMessage(PROGRESS_CHANGED);
						// 重新设定显示窗口的消失时间
						Message msg = myHandler.obtainMessage(FADE_OUT);
						myHandler.removeMessages(FADE_OUT);
						myHandler.sendMessageDelayed(msg, 1000);
						isPrepared = true;

						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}

					}
				});
				
		videoPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						videoPlayer.stopPlayback();// 播放完成后停止播放
					}
				});

		videoPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			public void onSeekComplete(MediaPlayer mp) {
				// A seek made while paused does not resume playback; either way the progress bar
				// is refreshed right away.
				if (!isPaused) {
					videoPlayer.start();
				}
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress,
					boolean fromuser) {
				if (!fromuser) {
					return;
				}
				// Maps the 0–1000 scale back to milliseconds: progress 250 of a 200000 ms video
				// gives 50000. The long cast keeps duration*progress from overflowing int.
				newposition = ((long) duration * progress) / 1000;
			}

			public void onStartTrackingTouch(SeekBar bar) {
				mDragging = true;
				// Stops progress ticks and the pending hide while dragging, so the thumb is not
				// moved under the finger and the bar stays visible.
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(FADE_OUT);
			}

			public void onStopTrackingTouch(SeekBar bar) {
				mDragging = false;
				// Pauses before seeking; onSeekComplete then restarts playback unless isPaused is
				// set.
				videoPlayer.pause();
				videoPlayer.seekTo((int) newposition);
				Message msg = myHandler.obtainMessage(FADE_OUT);
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg, 1000);

			}
		});
	}
	/**
	 * Target of the seek, in milliseconds, written while dragging and used when the drag ends.
	 */
	private long newposition;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:

				// Back while the loading dialog shows closes it and finishes the activity. It then
				// posts message 2 to start playback.
				pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							if (pd.isShowing()) {
								pd.dismiss();
							}
							finish();
						}
						return false;
					}
				});
				
				/**
				 * 监听视频事件
				 */
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				// Logs a play event, then starts the player with the path set by play or another
				// caller, binds the listeners and hides the controls.
				MobclickAgent.onEvent(getApplicationContext(), "口语批改", "名师讲解播放次数");
				if(isConPlayVideo){
				videoPlayer.requestFocus();
				videoPlayer.start();
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				video_play.setImageResource(R.drawable.micro_pause_button);
				bindVideoListener();
				hide();
					
				}
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Re-posts itself every 1000 ms while prepared and not dragging, and stops on its
				// own otherwise; hide and onPause remove pending ticks to end the loop.
				if (!mDragging && isPrepared) {
					// 设置进度
					setProgress();
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				}
				break;
			case FADE_OUT:
				hide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returns false, so the touch still reaches the player view after toggling the controls.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing == true) {
					hide();
				} else {
					show();
				}
			}
			return false;
		}
	};
	
	/**
	 * Converts milliseconds to h:mm:ss with two-digit fields. Example: 3725000 gives 3725 s, then
	 * 62 min and 1 h, leaving 5 s and 2 min, which shows "01:02:05".
	 */
	private void setFormatTime(TextView timeTv,int time) {
		time = time / 1000;// 把毫秒单位转换成秒
		int min = time / 60;// 转成分
		int h = min / 60;// 转为小时
		time %= 60;
		min %= 60;
		String text = String.format("%02d:%02d:%02d", h, min, time);
		timeTv.setText(text);
	}
	/**
	 * 隐藏控制条
	 */
	public void hide() {
		// The landscape top bar and the popup exist only in some states, so both are null-checked.
		// Hiding also stops progress ticks until show runs.
		if(teacher_video_ll_top_land!=null)
		{
			teacher_video_ll_top_land.setVisibility(View.INVISIBLE);
		}
		if(window!=null)
		{
			window.dismiss();
		}
		
		xm_rl_rl_center.setVisibility(View.INVISIBLE);
		bottomWidgetLayout.setVisibility(View.INVISIBLE);
		myHandler.removeMessages(PROGRESS_CHANGED);
		mShowing = false;
	}
	
    /**
     * 显示控制条
     */
	private void show() {
		// Icons are refreshed only while the player is playing. The bars reappear, progress ticks
		// restart, and any earlier FADE_OUT is replaced by one that fires after 1800 ms.
		if(videoPlayer.isPlaying()){
		if (videoPlayer.isPlaying())
        {
			xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
			video_play.setImageResource(R.drawable.micro_pause_button);
        }
        else
        {
        	xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
        	video_play.setImageResource(R.drawable.micro_play_button);
        }
		}
		if(teacher_video_ll_top_land!=null)
		{
			teacher_video_ll_top_land.setVisibility(View.VISIBLE);
		}
		xm_rl_rl_center.setVisibility(View.VISIBLE);
		bottomWidgetLayout.setVisibility(View.VISIBLE);
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		mShowing = true;
		Message msg = myHandler.obtainMessage(FADE_OUT);
		myHandler.removeMessages(FADE_OUT);
		myHandler.sendMessageDelayed(msg, 1800);
	}

	/**
	 * Runs only from PROGRESS_CHANGED after isPrepared, so duration comes from the prepared
	 * player. Example: 30000 ms of 120000 ms gives progress 250.
	 */
	private void setProgress() {
		int position = videoPlayer.getCurrentPosition();//当前播放位置
		long pos = 1000L * position / duration;//当前进度值
		seekBar.setProgress((int) pos);//改变
		Log.i("QQQ", (int) pos+"");
		//处理视频预加载的状态
		videoPlayer.getBufferPercentage();

		setFormatTime(hasplayedTv, position);
	}

	@Override
	protected void onPause() {
		myHandler.removeMessages(PROGRESS_CHANGED);
		// Saves the position for onRestart and records whether playback was running, so onResume
		// can restore the icon state.
		currentPosition = videoPlayer.getCurrentPosition();
		if (videoPlayer.isPlaying()) {
			videoPlayer.pause();
			isPaused = true;
			play_state = true;
		}else{
			play_state = false;
		}
		xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
	super.onPause();
	}

	@Override
	protected void onResume() {
		// When playback was running at pause time, restarts progress ticks and shows the pause
		// icon; otherwise it shows the play icon.
		if (play_state) {
			videoPlayer.isPlaying();
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			xm_rl_vv_iv_play
			.setBackgroundResource(R.drawable.micro_pause_button);
		}else {
			xm_rl_vv_iv_play
			.setBackgroundResource(R.drawable.micro_play_button);	
		}
	
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// Restores the position saved in onPause. Because onPause set isPaused when it paused
		// playback, the seek-complete listener will not restart playback.
		videoPlayer.seekTo(currentPosition);
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves landscape through handleFullScreen or finishes the activity, then still
		// passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullScreen) {
				handleFullScreen();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analis1:
			// The analis entries live in the popup, so it is dismissed before the stream is reset,
			// the id is switched and playback goes through the Wi‑Fi check.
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
		// Resets every button, highlights the chosen one, points currentId at its id, binds the
		// listeners and plays through the Wi‑Fi check.
		case R.id.analize1:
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
		case R.id.flex_screen:
			// Switches to landscape by re-inflating and re-running the setup chain. A position of
			// 0 means nothing has played yet, so the normal play/pause path with its Wi‑Fi check
			// runs; otherwise the same id is reloaded and resumed at the saved position.
			if (!isFullScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				currentPosition = videoPlayer.getCurrentPosition();
				setContentView(R.layout.teacher_video_layout_land);
				init();
				findViews();
				setListener();
				if (currentPosition == 0) {
					
					if (!isTuHao) {
						if(!NetWork.isWifi(instantce)){
							showAlertDialog();
						}else {
							handleVideoState();
						}
					}else {
							handleVideoState();
					}
				} else {
					waitFor("正在玩命为您加载...");
					videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", currentId);
					videoPlayer.seekTo(currentPosition);
					bindVideoListener();
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
				isFullScreen = true;
				setTitle();
				
			}else {
				handleFullScreen();
			}
			break;
		case R.id.iv_teacher_video:
			// The back arrow leaves landscape first; in portrait it closes the screen.
			if (isFullScreen) {
				handleFullScreen();
			}else {
				finish();
			}
			break;
		case R.id.video_play:	
			// Play/pause controls go through the Wi‑Fi check until the user has accepted mobile
			// data once.
			if (!isTuHao) {
				if(!NetWork.isWifi(instantce)){
					showAlertDialog();
				}else {
					handleVideoState();
				}
			}else {
				handleVideoState();
			}
			break;
		case R.id.video_pop:
			if (video_pop != null) {
				showPopWindow();
			}
			break;
		case R.id.xm_rl_vv_iv_play:
			if (!isTuHao) {
				if(!NetWork.isWifi(instantce)){
					showAlertDialog();
				}else {
					handleVideoState();
				}
			}else {
				handleVideoState();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A title passed in the intent always wins. Otherwise the label follows which id matches
	 * currentId, and any id other than mId1 or mId2 is labelled as the third.
	 */
	private void setTitle() {
		if (!TextUtils.isEmpty(title)) {
			currentProgramme.setText(title);
		}else {
			if (currentProgramme!=null&&currentId!=null) {
				if (currentId.equals(mId1)) {
					currentProgramme.setText("讲解1");
				}else if (currentId.equals(mId2)) {
					currentProgramme.setText("讲解2");
				}else {
					currentProgramme.setText("讲解3");
				}
			}
		}
	}

	/**
	 * Returns to portrait by re-inflating and re-running the setup chain, reloading currentId and
	 * re-highlighting the button whose id it matches. It then seeks to the saved position and
	 * resumes progress ticks.
	 */
	private void handleFullScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		currentPosition = videoPlayer.getCurrentPosition();
		setContentView(R.layout.teacher_video_layout);
		init();
		findViews();
		setListener();
		waitFor("正在玩命为您加载...");
		videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", currentId);
		initCilckbutton();
		if (currentId.equals(mId1)) {
			if (analize1 != null) {
				if (!TextUtils.isEmpty(title)) {
					analize1.setText(title);
					analize1.setTextColor(getResources().getColor(R.color.default_text_color));
					mHeaderLayout.setBackground(null);
				}else {
					analize1.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
					analize1.setTextColor(getResources().getColor(R.color.white));
				}
			}
		} else if (currentId.equals(mId2)) {
			if (analize2 != null) {
				analize2.setBackgroundColor(getResources().getColor(R.color.micro_title_color));
				analize2.setTextColor(getResources().getColor(R.color.white));
			}
		} else if (currentId.equals(mId3)) {
			if (analize3 != null) {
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
	 * Three cases: playing pauses and schedules a hide; paused by the user or a call resumes;
	 * anything else, such as nothing started yet or stopped after completion, loads and plays
	 * currentId from scratch.
	 */
	private void handleVideoState() {
		if (videoPlayer.isPlaying()) {
			currentPosition = videoPlayer.getCurrentPosition();
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.removeMessages(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 1000);
			videoPlayer.pause();
			xm_rl_vv_iv_play
					.setBackgroundResource(R.drawable.micro_play_button);
			video_play.setImageResource(R.drawable.micro_play_button);
			isPaused = true;
		} else if (isPaused) {
			videoPlayer.start();
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			xm_rl_vv_iv_play
					.setBackgroundResource(R.drawable.micro_pause_button);
			video_play.setImageResource(R.drawable.micro_pause_button);
			isPaused = false;
		} else {
			exectuVideoArg2();
		}
	}

	@SuppressWarnings("deprecation")
	private void showPopWindow() {
		// Builds a new popup on each call, listing only the entries whose ids are present. It is
		// 75 dp wide and anchored top-right relative to video_pop.
		View view = View.inflate(instantce,
				R.layout.teacher_popwindow, null);
		view.setBackgroundColor(getResources().getColor(R.color.trans_parent));
		analis1 = (TextView) view.findViewById(R.id.analis1);
		analis2 = (TextView) view.findViewById(R.id.analis2);
		analis3 = (TextView) view.findViewById(R.id.analis3);
		analis1.setOnClickListener(this);
		analis2.setOnClickListener(this);
		analis3.setOnClickListener(this);
		
		if (TextUtils.isEmpty(mId2)) {
			analis2.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mId3)) {
			analis3.setVisibility(View.GONE);
		}
		window = new PopupWindow(view, Tools.dip2px(this, 75),
				LayoutParams.WRAP_CONTENT);

		// 获取弹出视图在窗口中的位置
		int[] location = new int[2];
		view.getLocationInWindow(location);

		window.showAtLocation(video_pop,
				Gravity.RIGHT | Gravity.TOP, location[0] + video_pop.getWidth()/2,
				location[1] + video_pop.getHeight()* 2);

		videoPlayer.setFocusable(true);
	}
	
	private void playCurrentId() {
		// Prompts only when off Wi‑Fi and the user has not yet accepted; in every other case it
		// plays at once.
		if (!NetWork.isWifi(instantce)&&!isTuHao) {
			showAlertDialog();
		}else {
			play(currentId);
		}
	}

	/**
	 * Clears the button highlights and stops the stream at position 0, so the next id starts from
	 * a clean state.
	 */
	public void initAnalizView() {
		initCilckbutton();
		currentPosition = 0;
		videoPlayer.stopPlayback();
		videoPlayer.seekTo(0);	
		seekBar.setProgress(0);
		xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
	}

	private void initCilckbutton() {
		if (analize1!=null) {
			analize1.setBackgroundColor(Color.WHITE);
			analize1.setTextColor(getResources().getColor(R.color.default_text_color));	
		}
		if (analize2!=null) {
			analize2.setBackgroundColor(Color.WHITE);
			analize2.setTextColor(getResources().getColor(R.color.default_text_color));	
		}
		if (analize3!=null) {
			analize3.setBackgroundColor(Color.WHITE);
			analize3.setTextColor(getResources().getColor(R.color.default_text_color));	
		}
	}

	/**
	 * 电话监听器
	 * 
	 */
	class TeleListener extends PhoneStateListener {
		/**
		 * Idle refreshes the icon from the actual player state and clears play_state. Ringing or
		 * off-hook stops progress ticks, saves the position and pauses; isPaused is set only if
		 * the video was playing, so the seek-complete listener will not resume it.
		 */
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("电话挂了");
				if (videoPlayer.isPlaying()){
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
					xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				}else{
					xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_play_button);
				}
				play_state = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:// 通话中或电话进来
				myHandler.removeMessages(PROGRESS_CHANGED);
				currentPosition = videoPlayer.getCurrentPosition();
				if (videoPlayer.isPlaying()) {
					isPaused = true;
				}
			    videoPlayer.pause();
			    play_state = true;
				xm_rl_vv_iv_play.setBackgroundResource(R.drawable.micro_pause_button);
				break;
			default:
				break;
			}
		}
	};

}
