/*
 * Activity base that puts a toolbar around each content layout via ToolBarHelper and fills it with
 * custom title views: a centered title, a left and right title pair, or timer headers that can
 * also show a progress bar and a back icon. A one-second tick chain, in which runnable posts a
 * message and reschedules itself, raises countTime and writes it as hh:mm:ss into the timer text
 * view set last. beginTimer gates the chain. startTimer and restartTimer cancel pending ticks
 * before they post, and removeTimeerCallbacks stops the chain. Back and up both go through
 * backPress, which subclasses may override.
 */
package com.android.john.toolbarlib;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseToolBarActivity extends AppCompatActivity {

	protected Toolbar mToolBar;
	private TextView titleView;
	private TextView titleViewR;
	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Elapsed ticks, one per second while the chain runs; only restartTimer resets it.
	 */
	public long countTime;

	@Override
	public void setContentView(int layoutResID) {
		ToolBarHelper helper = new ToolBarHelper(this, layoutResID);
		mToolBar = helper.getToolBar();
		// Clearing the cached title views makes the next title call build new ones on the new
		// toolbar instead of reusing views attached to the old one.
		titleView = null;
		titleViewR = null;
		setSupportActionBar(mToolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 去标题
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		super.setContentView(helper.getContentView());

	}

	/**
	 * 提供外部访问mToolBar
	 *
	 * @return
	 */
	protected Toolbar getToolBar() {
		return mToolBar;
	}

	public void setTitle(CharSequence title) {
		if (titleView == null) {
			// Inflated once and reused; later calls only change the text.
			titleView =  (TextView)LayoutInflater.from(this).inflate(R.layout.simple_title, null, false);;
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			mToolBar.addView(titleView, lp);
		}
		titleView.setSingleLine();
		titleView.setText(title);
	}

	private TextView timerTextView;

	public TextView getTimerTextView() {
		return timerTextView;
	}

	
	public void setTimerTitle(CharSequence title){
		
		// Each call inflates and adds a new header and posts the first tick; the runnable itself
		// checks beginTimer.
		RelativeLayout titleView =  (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.time_title, null, false);;
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		TextView tvTitle=(TextView)titleView.findViewById(R.id.title);
		// timerTextView is shared with setTimerTitle1, so the handler updates whichever header was
		// built last.
		timerTextView = (TextView)titleView.findViewById(R.id.timer);
		tvTitle.setSingleLine();
        tvTitle.setText(title);

		// 启动计时器
		handler.postDelayed(runnable, 1000);
        
		mToolBar.addView(titleView, lp);
		
	}

	ProgressBar pb;
	TextView tv_num;

	/**
	 * 更新进度值
	 *
	 * @param pos 值
	 * @param max 最大值
	 */
	public void updateProgress(final int pos, final int max) {
		// pb and tv_num are assigned only by setTimerTitle1; until it runs this returns silently.
		if(pb==null||tv_num==null)
			return;

		pb.setMax(max);
		pb.setProgress(pos);
		// For pos 3 and max 10 the label reads 3/10.
		tv_num.setText(pos + "/" + max);

	}

	/**
	 * @Description:带计时器和进度条和返回键的title
	 */
	public void setTimerTitle1() {

		RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.time_title1, null, false);
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;

		ImageView back = (ImageView) titleView.findViewById(R.id.iv_back_1);

		pb = (ProgressBar) titleView.findViewById(R.id.pb);
		tv_num = (TextView) titleView.findViewById(R.id.tv_num);

		timerTextView = (TextView) titleView.findViewById(R.id.timer1);
		// Unlike setTimerTitle, this posts the first tick only when beginTimer is already true.
		if (beginTimer)
			handler.postDelayed(runnable, 1000);
		mToolBar.addView(titleView, lp);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through backPress so a subclass override also applies to this icon.
				backPress();
			}
		});

	}

	protected void removeTimeerCallbacks(){
		try {
			if (timerTextView!=null){
				// Writes the final elapsed time before cancelling, so the display shows where the
				// timer stopped; countTime is kept, so startTimer resumes from it.
				timerTextView.setText(getConsumeTime(countTime));
			}
			handler.removeCallbacks(runnable);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 重置计时器显示并重新开始计时
	 */
	protected void restartTimer(){
		// countTime is reset and pending ticks are cancelled so only one chain runs, then the
		// text is reset. A null timerTextView is caught and printed; the timer still runs.
		try {
			countTime = 0;
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
			timerTextView.setText("00:00:00");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void startTimer(boolean is) {
		if (is) {
			// Cancelling first keeps a second chain from starting when the timer is already
			// running; false does nothing.
			removeTimeerCallbacks();
			handler.postDelayed(runnable, 1000);
		}
	}



	/**
	 * 控制开始计时
	 */
	public boolean beginTimer = true;
	/**
	 * Each run sends message 0 to the handler, which does the counting, then schedules itself 1000
	 * ms later; once beginTimer is false the chain ends at the next run.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (beginTimer) {
				handler.sendEmptyMessage(0);
				// 每秒再次调度
				handler.postDelayed(runnable, 1000);
			}
		}
	};

	/**
	 * Built with the no-arg constructor, it uses the looper of the thread that creates the
	 * activity, so handleMessage runs on that thread and can update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countTime += 1;
			if (timerTextView != null) {
				timerTextView.setText(getConsumeTime(countTime));
			}
		}
	};

	/**
	 * 返回 几时几分几秒   hh:mm:ss;
	 *
	 * @param value
	 * @return
	 */
	public static String getConsumeTime(long value) {
		// Splits seconds into hours, minutes and seconds: for 3725, hours is 1 with 125 left,
		// minutes is 2, seconds is 5, giving 01:02:05. Parts under 10 get a leading zero; hours
		// are not capped, so 360000 gives 100:00:00.
		long temp = value;

		long mHour = temp / 3600;
		temp -= mHour * 60 * 60;

		long mMinute = temp / 60;
		temp -= mMinute * 60;

		long mSecond = temp;

		if (mSecond >= 60) {
			mSecond = mSecond % 60;
			mMinute += mSecond / 60;
		}
		if (mMinute >= 60) {
			mMinute = mMinute % 60;
			mHour += mMinute / 60;
		}

		String hour = mHour < 10 ? "0" + String.valueOf(mHour) : String.valueOf(mHour);
		String minute = mMinute < 10 ? "0" + String.valueOf(mMinute) : String.valueOf(mMinute);
		String second = mSecond < 10 ? "0" + String.valueOf(mSecond) : String.valueOf(mSecond);
		return hour + ":" + minute + ":" + second;
	}


	/**
	 * @param title  左边文字
	 * @param rtitle 右边文字
	 * @param color  左边文字颜色
	 * @param rcolor 右边文字颜色
	 * @param llener 左边点击监听
	 * @param rlener 右边点击监听
	 */
	public void setTitle(CharSequence title, CharSequence rtitle, int color, int rcolor, View.OnClickListener llener, View.OnClickListener rlener) {
		if (titleView == null) {
			titleView = (TextView) LayoutInflater.from(this).inflate(R.layout.simple_title, null, false);
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			// The left title is pinned left with a fixed 120 px margin instead of being centered.
			lp.leftMargin = 120;
			mToolBar.addView(titleView, lp);
		}
		titleView.setText(title);
		titleView.setTextColor(color);
		titleView.setOnClickListener(llener);
		if (titleViewR == null) {
			// titleViewR is shared with getTextRight, so whichever method creates it first sets
			// its margin: 180 here, 20 there.
			titleViewR = (TextView) LayoutInflater.from(this).inflate(R.layout.simple_title, null, false);
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			lp.rightMargin = 180;
			mToolBar.addView(titleViewR, lp);
		}

		titleViewR.setText(rtitle);
		titleViewR.setTextColor(rcolor);
		titleViewR.setOnClickListener(rlener);
	}

	/**
	 * 返回第一个Titleview
	 *
	 * @return
	 */
	public TextView getTextLeft() {
		return titleView;
	}

	/**
	 * 返回左边第二个title
	 *
	 * @return
	 */
	public TextView getTextMidRight() {
		// Returns the same right-hand view as getTextRight but never creates it, so it is null
		// until a right-title method has run.
		return titleViewR;
	}

	/**
	 * 获取右边第一个title
	 *
	 * @return
	 */
	public TextView getTextRight() {
		if (titleViewR == null) {
			titleViewR = (TextView) LayoutInflater.from(this).inflate(R.layout.simple_title, null, false);
			Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			lp.rightMargin = 20;
			mToolBar.addView(titleViewR, lp);
		}
		return titleViewR;
	}

	/**
	 * 设置字体颜色
	 *
	 * @param textview
	 * @param color
	 */
	public void setTextColor(TextView textview, int color) {
		textview.setTextColor(color);
	}

	/**
	 * 设置是否开启左边返回键  默认开启的
	 *
	 * @param visible
	 */
	public void setLeftBackVisible(boolean visible) {
		// Only toggles the up arrow; the back key still goes through backPress.
		getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
	}

	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	/**
	 * 设置右边的标题
	 *
	 * @param rtitle
	 */
	public void setRightTitle(int rtitle) {
		getTextRight().setText(getResources().getString(rtitle));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			return backPress();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return backPress();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Default handling for both back paths; returning true marks the event as consumed.
	 */
	protected boolean backPress() {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so the chain stops posting once the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
