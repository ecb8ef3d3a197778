/*
 * Settings screen with a version check, an app-store rating link, the user agreement, cache
 * clearing and a cache-size readout. init stores this activity as the static instance and
 * registers it with GlobalApplication. It then shows the version row from any stored
 * GloableParameters.verInfo and measures the cache size on a background thread, which hands the
 * result to the UI thread through handler. The version row queries the server, stores the newest
 * version in verInfo and redraws the row. A confirmed cache clear sets
 * GloableParameters.clickClearCache and runs MyTask to stop downloads and wipe files, counters,
 * preferences and tables. onStop then empties the in-memory download queues once and resets the
 * flag.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.DownDataSuccessDao;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.database.Recorddownload;
import com.alnoria.toefl.entity.VersionInfo;
import com.alnoria.toefl.module.personal.model.VersionCheck;
import com.alnoria.toefl.module.personal.model.VersionResp;
import com.alnoria.toefl.service.DownloadService;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.SoftInformation;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.PrincipalsActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingCenter extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in init and returned by getInstance. Dialogs and toasts below use it as their
	 * context, so it refers to the most recently initialised SettingCenter.
	 */
	private static SettingCenter instance = null;

	private static final String TAG = "SettingCenter";
	private RelativeLayout personal_rl_version;
	private RelativeLayout rl_delete_cache;
	private ProgressDialog pb;
	private ImageView iv_back;
	private TextView tv_needupdate;
	private RelativeLayout personal_rl_comment;
	private TextView cache_number;
	/**
	 * Written by the background thread in init and read on the UI thread by handler.
	 */
	private String cache_Size = "";// 缓存
	private ImageView warning_newversion;
	private RelativeLayout personal_rl_protocol;
	private GlobalApplication app;

	/**
	 * Created with no looper argument while the activity is being built, so it runs on the main
	 * thread and may set the TextView. Any message simply copies cache_Size into the label.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cache_number.setText(cache_Size);
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.setting_layout);
		setName(TAG);
	}

	protected void findView() {
		// The dialog is prepared here, and checkVersion shows it as non-cancelable until the server
		// answers.
		pb = new ProgressDialog(this);
		new MyDialog(this).showPd("正在检测版本，请稍候……", pb);
		personal_rl_version = (RelativeLayout) findViewById(R.id.personal_rl_version);
		warning_newversion = (ImageView) findViewById(R.id.warning_newversion);
		iv_back = (ImageView) findViewById(R.id.setting_back);
		tv_needupdate = (TextView) findViewById(R.id.tv_needupdate);
		personal_rl_comment = (RelativeLayout) findViewById(R.id.personal_rl_comment);
		cache_number = (TextView) findViewById(R.id.cache_number);
		rl_delete_cache = (RelativeLayout) findViewById(R.id.rl_delete_cache);
		personal_rl_protocol = (RelativeLayout) findViewById(R.id.personal_rl_protocol);
	}

	protected void setListener() {
		personal_rl_version.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		personal_rl_comment.setOnClickListener(this);
		rl_delete_cache.setOnClickListener(this);
		personal_rl_protocol.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// checkVersion reads app.isDownload(), so the version row depends on init having run.
		app = (GlobalApplication) getApplication();
		instance = this;
		PushAgent.getInstance(this).onAppStart();
		GlobalApplication.getInstance().addActivity(this);
		checkVersionFirst();
		initView();
		// The size is measured off the UI thread. The handler message posts it back, because views
		// may only be touched on the UI thread.
		new Thread() {
			public void run() {
				super.run();
				cache_Size = FileOperate.getAvailaleSizeJalrodex(SettingCenter.this);
				handler.sendEmptyMessage(0);
			}

		}.start();
	}

	private void initView() {
		// Compares the stored server build number with the installed version code. For example, 25
		// against an installed 20 shows the warning icon and the upgrade text with verName. A null
		// verInfo, or an equal or lower number, shows the current version name instead.
		if (GloableParameters.verInfo != null && GloableParameters.verInfo.getVerCode() > SoftInformation.getAppVersionCode(this)) {
			warning_newversion.setVisibility(View.VISIBLE);
			tv_needupdate.setText("升级至新版本"+ GloableParameters.verInfo.getVerName());
		} else {
			warning_newversion.setVisibility(View.GONE);
			tv_needupdate.setText("已是最新版本"+SoftInformation.getAppVersion(this));
		}
	}

	/**
	 * 返回该activity的实例
	 */
	public static SettingCenter getInstance() {
		return instance;
	}

	@Override
	public void onClick(View v) {
		Logger.i(TAG, v.getId()+"");
		switch (v.getId()) {
		case R.id.personal_rl_comment:
			MobclickAgent.onEvent(SettingCenter.this, " 设置", "去评分");
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(SettingCenter.this, "手机上没有安装应用市场");
			}
			break;
			
		case R.id.personal_rl_protocol:
			Intent protocl = new Intent(this, PrincipalsActivity.class);
			protocl.putExtra(PrincipalsActivity.PRINCIPALSTITLE, getString(R.string.user_use_agreement));
			protocl.putExtra(PrincipalsActivity.PRINCIPALSURL, Constant.JAVA_PATH + "/app/agreement/1.action");
			startActivity(protocl);
			break;
		case R.id.personal_rl_version:
			MobclickAgent.onEvent(SettingCenter.this, " 设置", "版本升级");
			checkVersion();
			break;
		case R.id.rl_delete_cache:
			MobclickAgent.onEvent(SettingCenter.this, " 设置", "清除缓存");
			// The confirm button sets clickClearCache before starting MyTask, so onStop later also
			// empties the download queues. It closes the dialog and shows a waiting dialog first.
			// The cancel button only closes the dialog.
			MyDialog.showDg(instance, "", "确认清除本地缓存数据？", "", "取消", "确认清除",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GloableParameters.clickClearCache = true;
							if (MyDialog.dlgHomeWork != null) {
								MyDialog.dlgHomeWork.cancel();
							}
							MyProgressDialog.waitFor("正在清除中，请稍候！", instance);
							new MyTask().execute();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (MyDialog.dlgHomeWork != null) {
								MyDialog.dlgHomeWork.cancel();
							}
						}
					});
			break;
		case R.id.setting_back:
			finish();
			break;
		}
	}

	private void checkVersion() {
		if (!NetWork.netIsAvailable(this)) {
			ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			return;
		} else {
			// While an update download is running, no query is sent.
			if (app.isDownload()) {
				ToastUtil.showToast(instance, "正在后台更新中……");
				return;
			}
			// Non-cancelable so the user waits for the answer; both success and failure dismiss
			// it.
			pb.setCancelable(false);
			pb.show();
			// The server's newest version is kept in verInfo, and initView shows it on the row.
			ServiceApi.getInstance().getServiceContract(VersionCheck.class).checkVersion(1, 20, 2, 1, new Callback<VersionResp>() {
				@Override
				public void success(VersionResp response, Response response2) {
					pb.dismiss();
					// Only the first result is used. A null or empty response leaves verInfo and
					// the row unchanged.
					if (response != null && response.getResults() != null && response.getResults().size() > 0) {
						VersionResp.ResultsBean latest = response.getResults().get(0);
						GloableParameters.verInfo = new VersionInfo();
						GloableParameters.verInfo.setVerCode(latest.getBuildVersion());
						GloableParameters.verInfo.setDownUrl(latest.getDownloadUrl());
						GloableParameters.verInfo.setVerName(latest.getTag());
						initView();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					pb.dismiss();
				}
			});
		}
	}

	private void checkVersionFirst() {
	}

	private class MyTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Each running download is stopped before the list is emptied and the cache files
			// deleted.
			for (int i = 0; i < GloableParameters.downHttp.size(); i++) {
				GloableParameters.downHttp.get(i).stop();
			}
			GloableParameters.downHttp.clear();

			FileOperate.clearCache(SettingCenter.this);
			// Every per-category download thread counter in Constant goes back to zero.
			Constant.threadNum = 0;
			Constant.synTongueThreadNunm = 0;
			Constant.synWritingThreadNunm = 0;
			Constant.tpoThreadNum = 0;
			Constant.dictation = 0;
			Constant.RAthreadNum = 0;
			Constant.RTthreadNum = 0;
			Constant.synTongueThreadNunm_bf = 0;
			Constant.synWritingThreadNunm_bf = 0;
			ToolsPreferences.clear();
			ReadAfterTable readAfterTable = new ReadAfterTable();
			readAfterTable.deleteAll(1);
			readAfterTable.deleteAll(2);
			Recorddownload.deleteAll();
			DownDataSuccessDao.getInstance().deleteAll();
			// Returned when every step finishes; onPostExecute acts only on 1.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer code) {
			if (code == 1) {
				MyProgressDialog.hitePD();
				ToastUtil.showToast(SettingCenter.instance, "清除缓存完成");
				SettingCenter.this.cache_number.setText("0.00 B");
			}

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		isDestroy = false;
		// When a clear was confirmed, the waiting and in-progress download collections in
		// GloableParameters are emptied, and the preference and table wipes are repeated. The flag
		// is then reset whatever its value, so this happens once per confirmed clear.
		if (GloableParameters.clickClearCache) {
			GloableParameters.onWaitData_SynWriting.clear();

			GloableParameters.onWaitData_SynTongue_bf.clear();
			GloableParameters.onWaitData_SynTongue.clear();
			GloableParameters.onWaitDataAll.clear();

			GloableParameters.onWaitData_TPOWrite.clear();
			GloableParameters.isCurrentDown_TPOWrite.clear();

			GloableParameters.isCurrentDown_Dictation.clear();
			GloableParameters.isCurrentDown_Retell.clear();
			GloableParameters.onWaitData_Dictation.clear();
			GloableParameters.onWaitData_Retell.clear();
			GloableParameters.newRtAndRa_Down.clear();
			GloableParameters.newRtAndRa_Wait.clear();
			ToolsPreferences.clear();
			Recorddownload.deleteAll();
			DownDataSuccessDao.getInstance().deleteAll();
		}
		GloableParameters.clickClearCache = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindService throws IllegalArgumentException for a connection that is not bound, so the
		// isBinded check guards the call. The service is stopped only when the binder reports it
		// was canceled.
		if (isBinded) {
			this.unbindService(conn);
			isBinded = false;
		}
		if (null != binder && binder.isCanceled()) {
			stopService(new Intent(this, DownloadService.class));
		}

	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);

	}

	/**
	 * On connect it keeps the binder, marks the service bound and starts it. A disconnect only
	 * clears the bound flag.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			isBinded = true;
			binder.start();

		}
	};
	private boolean isBinded;
	private boolean isDestroy = true;
	private DownloadService.DownloadBinder binder;

	@Override
	public void onRestart() {
		super.onRestart();
		// Same unbind-and-stop steps as onDestroy, run when the screen comes back to the
		// foreground.
		if (isBinded) {
			this.unbindService(conn);
			isBinded = false;
		}
		if (null != binder && binder.isCanceled()) {
			stopService(new Intent(this, DownloadService.class));
		}

	}
}
