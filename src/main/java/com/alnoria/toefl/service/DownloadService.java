/*
 * Bound service that downloads the newest app APK and shows its progress in a status bar
 * notification. A client binds, gets the DownloadBinder and calls start, which builds the
 * notification and then starts a FinalHttp download to a file under the APK download path, named
 * from the version info in GloableParameters. The download callbacks fill the notification's
 * progress text and bar. On success the APK is installed through SystemUtils; on failure the
 * notification is replaced, the partial file deleted and a toast shown. The download flag in
 * GlobalApplication is set true while loading and cleared on success, failure, cancel and destroy.
 */
package com.alnoria.toefl.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.view.activities.personalcenter.SettingCenter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * App更新下载Service
 */
public class DownloadService extends Service {

	/**
	 * Id shared by every notify and cancel call, so each update replaces the same status bar
	 * entry.
	 */
	private static final int NOTIFY_ID = 0;

	private DownloadBinder binder;

	private Thread downLoadThread;

	/**
	 * Set by the binder's cancel and reset by startDownload; onSuccess reads it to skip the
	 * install after a cancel.
	 */
	private boolean canceled;

	/**
	 * Handle returned by FinalHttp.download; cancel stops it, and it stays null until the first
	 * start.
	 */
	private HttpHandler<File> downloadHandler;

	/**
	 * Reset to 0 by start and read back through getProgress.
	 */
	private int progress;

	private NotificationManager mNotificationManager;

	private String apkUrl = "";

	/**
	 * Full path of the APK file, built in downloadApk and read by the install step and the failure
	 * cleanup.
	 */
	private static String saveFileName;
	
	private String savePath;

	Notification mNotification;
	private GlobalApplication app;
	// 通知栏构建器
	private Notification.Builder mBuilder;

	// 是否是Service销毁，默认不销毁
	private boolean serviceIsDestroy = false;

	private Context mContext = this;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Message codes: 0 means finished (clear notification, install APK), 1 means progress with
		// the rate in arg1, 2 means clear the notification; other codes are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 下载完成
				case 0:
					app.setDownload(false);
					mNotificationManager.cancel(NOTIFY_ID);
					SystemUtils.installApk(mContext, saveFileName);
					break;
				// 正在下载
				case 1:
					int rate = msg.arg1;
					app.setDownload(true);
					
					if (rate < 100) {
						// Relies on the custom layout set in setUpNotification; the final branch
						// sets contentView to null.
						RemoteViews contentView = mNotification.contentView;
						contentView.setTextViewText(R.id.tv_progress, rate
								+ "%");
						contentView.setProgressBar(R.id.progressbar, 100, rate,
								false);
					} else {
						
						// Tapping the final notification opens SettingCenter with the extra
						// completed=yes.
						Intent completedIntent = new Intent(mContext,SettingCenter.class);
						completedIntent.putExtra("completed", "yes");
						
						PendingIntent pendingintent = PendingIntent.getActivity(mContext,
								0, completedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setContentTitle("下载完成").setContentText("文件已下载完毕").setContentIntent(pendingintent);
						mNotification = mBuilder.build();
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						// 移除布局
						mNotification.contentView = null;
						// 停止服务自动销毁
						serviceIsDestroy = true;
						stopSelf();
					}
					// Posted after either branch, so a progress update or the final state replaces
					// the entry under NOTIFY_ID.
					mNotificationManager.notify(NOTIFY_ID, mNotification);
					break;
				// 取消通知
				case 2:
					app.setDownload(false);
					mNotificationManager.cancel(NOTIFY_ID);
					break;

				default:
					break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returns the binder created in onCreate, so every client shares the same download state.
		return binder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the app-wide download flag so nothing later sees a stale in-progress state.
		app.setDownload(false);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	public class DownloadBinder extends Binder {

		@RequiresApi(api = 16)
		public void start() {
			// The notification is built before the download starts because the download callbacks
			// read mNotification and mBuilder.
			if (downLoadThread == null || !downLoadThread.isAlive()) {
				progress = 0;
				setUpNotification();
				startDownload();
			}
		}

		/**
		 * The flag is set before stopping the handler, so a success callback that still arrives
		 * clears the notification instead of installing.
		 */
		public void cancel() {
			canceled = true;
			if (downloadHandler != null) {
				downloadHandler.stop();
			}
		}

		public int getProgress() {
			return progress;
		}

		public boolean isCanceled() {
			return canceled;
		}

		public boolean serviceIsDestroy() {
			return serviceIsDestroy;
		}

		// 取消通知
		public void cancelNotification() {
			// Routes through mHandler case 2, which clears the download flag and removes the
			// notification.
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here so onBind never hands out null to a client.
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		app = (GlobalApplication) getApplication();

	}

	private void startDownload() {
		canceled = false;
		 downloadApk();
	}

	/**
	 * 创建通知栏
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void setUpNotification() {
		long when = System.currentTimeMillis();
		// The builder is kept in a field because the progress and failure callbacks reuse it to
		// build the final notification.
		mBuilder = new Notification.Builder(mContext);
		Bitmap largeIcon  = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		mBuilder.setLargeIcon(largeIcon)
				.setTicker("开始下载")
				.setWhen(when)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotification = mBuilder.build();
		// 设置为不能取消
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		// The custom layout holds the name text, the percent text and the progress bar that the
		// progress callbacks update.
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, "正在下载最新版本...");
		mNotification.contentView = contentView;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 下载app
	 */
	private void downloadApk() {
		
		// The directory is created if needed, because the download writes straight to a file
		// inside it.
		savePath = FileOperate.getDownApkFilePath();
		
		File rootFile = new File(savePath);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}
		this.apkUrl = GloableParameters.verInfo.getDownUrl();

		// Each version name gives its own file name via Constant.APK_FILE_NAME; any old file with
		// that name is deleted so the download starts fresh.
		saveFileName = savePath + "/" + String.format(Constant.APK_FILE_NAME, GloableParameters.verInfo.getVerName());
		File file = new File(saveFileName);

		if (file.exists()) {
			file.delete();
		}

		FinalHttp fh = new FinalHttp();
		downloadHandler = fh.download(apkUrl, null, saveFileName, true, new AjaxCallBack<File>() {

			@Override
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Builds a tappable final notification with SettingCenter as target and stops the
				// service. The partial file is deleted so a later start finds no leftover. If any
				// step throws, the same toast is still shown from the catch.
				try {
					Intent failure = new Intent(mContext,
							SettingCenter.class);
					failure.putExtra("completed", "yes");
					PendingIntent pendingintent = PendingIntent.getActivity(
							mContext, 0, failure,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(pendingintent)
							.setContentTitle("下载失败")
							.setContentText("文件已下载失败");
					mNotification = mBuilder.build();
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					// 移除布局
					mNotification.contentView = null;
					// 停止服务自动销毁
					serviceIsDestroy = true;
					// 停止服务
					stopSelf();
					mNotificationManager.notify(NOTIFY_ID, mNotification);
					app.setDownload(false);
					mNotificationManager.cancel(NOTIFY_ID);

					if (saveFileName != null) {
						File file = new File(saveFileName);
						if (file.exists()) {
							file.delete();
						}

					}

					Toast.makeText(getApplicationContext(),
							"新版本下载失败......请检查你的网络", Toast.LENGTH_SHORT).show();
					GlobalApplication.getInstance().setDownload(false);
					super.onFailure(t, errorNo, strMsg);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"新版本下载失败......请检查你的网络", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(File t) {
				// After a cancel only the notification and flag are cleared; no toast and no
				// install.
				if (canceled) {
					app.setDownload(false);
					mNotificationManager.cancel(NOTIFY_ID);
					super.onSuccess(t);
					return;
				}
				Toast.makeText(GlobalApplication.getInstance(),
						"新版本下载成功......", Toast.LENGTH_SHORT).show();
				app.setDownload(false);
				mNotificationManager.cancel(NOTIFY_ID);
				GlobalApplication.getInstance().setDownload(false);

				// Installs from saveFileName, the path this download was written to.
				SystemUtils.installApk(mContext, saveFileName);

				super.onSuccess(t);
			}

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onLoading(long count, long current) {
				// The factor 99 caps a full download at 99 percent: current 50 of count 200 gives
				// (int)24.75 = 24, and current equal to count gives 99, so the completed branch
				// needs current above count.
				int rate = (int) (current * 99d / count);
				app.setDownload(true);
				
				if (rate < 100) {
					RemoteViews contentView = mNotification.contentView;
					contentView.setTextViewText(R.id.tv_progress, rate + "%");
					contentView.setProgressBar(R.id.progressbar, 100, rate,
							false);
				} else {
					Intent downLoadCompleted = new Intent(mContext,
							SettingCenter.class);
					downLoadCompleted.putExtra("completed", "yes");
					PendingIntent pendingintent = PendingIntent.getActivity(
							mContext, 0, downLoadCompleted,
							PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(pendingintent)
							.setContentTitle("下载完成").setContentText("文件已下载完毕");
					mNotification = mBuilder.build();
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					// 移除布局
					mNotification.contentView = null;
					// 停止服务自动销毁
					serviceIsDestroy = true;
					// 停止服务
					stopSelf();
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
			
				super.onLoading(count, current);
			}
			
		});
	}

	private int lastRate = 0;

}
