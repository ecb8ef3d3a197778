/*
 * Watches for inactivity and Home-button presses on an exercise screen. When either trips, it
 * shows an uncancelable dialog offering to restart the activity or leave it. The constructor
 * starts a runnable that posts a tick to the handler each second and registers a receiver for the
 * close-system-dialogs broadcast. Each tick raises currentTime and dispatchTouchEvent resets it,
 * so 120 ticks without a touch stop the ticking and show the dialog. The owning activity must
 * forward touch, resume and destroy calls.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class RedoTaskUtil {
	/**
	 * Counted in one-second ticks, so 120 means about two minutes without a touch.
	 */
	int totalTieme = 120;
	private int currentTime;
	long timeMillisStart;
	private Activity activity;
	public RedoTaskUtil(Activity activity) {
		super();
		this.activity = activity;
		timeMillisStart = System.currentTimeMillis();
		// The handler and runnable fields are initialised before this body runs. A zero delay
		// sends the first tick at once, so currentTime reaches 1 almost immediately.
		handlerHomeClick.postDelayed(runnableHomeClick, 0);
		registerReceiver();
	}


	// home点击监听
	public class HomeWatcherReceiver extends BroadcastReceiver {
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.i("zdyzdy", "intentAction =" + action);
			if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				Logger.i("zdyzdy", "reason =" + reason);
				// The system adds a "reason" extra of "homekey" to this broadcast when Home is
				// pressed; other reasons are ignored.
				if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
					Logger.i("zdyzdy", "reason =home menu");
					// Only sets the flag; the dialog waits for onResume, when the activity is back
					// in front.
					clickHome = true;
				}
			}
		}
	}

	// 无操作计时
	boolean clickHome;
	private boolean isStopHandler;
	private Handler handlerHomeClick = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentTime++;
			if (currentTime >= totalTieme) {
				// Removing the runnable stops further ticks; isStopHandler tells onDestroy there
				// is nothing left to remove.
				handlerHomeClick.removeCallbacks(runnableHomeClick);
				isStopHandler = true;
				showDialgFinish();
			}
		}
	};

	Runnable runnableHomeClick = new Runnable() {
		@Override
		public void run() {
			// 发消息
			handlerHomeClick.sendEmptyMessage(0);
			// 1秒执行一次runnable.
			handlerHomeClick.postDelayed(this, 1000);
		}
	};

	/**
	 * The caller must invoke this on every touch, or the timer runs out even while the user is
	 * active.
	 */
	public void dispatchTouchEvent() {
		Logger.e("zdy", "currentTime=111=" + currentTime);
		// 点击时重置计时
		currentTime = 0;
		Logger.e("zdy", "currentTime=222=" + currentTime);
	}

	public void onResume() {
		// Shows the dialog on any resume after a Home press has been seen.
		if (clickHome) {
			showDialgFinish();
		}
	}
	
	public void onDestroy(){
		// Exceptions, such as unregistering a receiver that is not registered, are caught and
		// printed so destroy can finish.
		try {
			if (activity != null) {
				activity.unregisterReceiver(mHomeWatcherReceiver);
			}
			if (!isStopHandler) {
				handlerHomeClick.removeCallbacks(runnableHomeClick);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 注册监听home点击
	HomeWatcherReceiver mHomeWatcherReceiver;

	void showDialgFinish() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("请重新开始做题！");
			// 重做
			builder.setNegativeButton("重做", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							//重做
							Intent intent = activity.getIntent();
							activity.overridePendingTransition(0, 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							activity.finish();
							activity.overridePendingTransition(0, 0);
							activity.startActivity(intent);
						}
					});

			// 退出
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (activity != null) {
								activity.finish();
							}
						}
					});
			// Any exception while building or showing the dialog is caught and printed rather than
			// passed to the caller.
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
//注册监听home点击
	private void registerReceiver() {
		mHomeWatcherReceiver = new HomeWatcherReceiver();
		final IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		activity.registerReceiver(mHomeWatcherReceiver, filter);
	}

}
