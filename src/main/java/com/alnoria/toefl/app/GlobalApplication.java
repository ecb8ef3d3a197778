/*
 * Application subclass that starts the app-wide libraries and gives shared helpers to the rest of
 * the app. onCreate sets up speech and the push agent in every process. Only when the current
 * process name equals the package name does it also store the singleton and start crash reporting,
 * the image loader and the gallery. In that case it also fills the SharePreferenceUtil fields of
 * GloableParameters on a background thread. Activities register in a static list through
 * addActivity and removeActivity, and exit() walks that list to finish them. getRequestQueue
 * builds one Volley queue per instance on first use.
 */
package com.alnoria.toefl.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.test.base.utils.UILImageLoader;
import com.gensee.common.GenseeConfig;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SharePreferenceUtil;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.global.GloableParameters;

import io.rong.imkit.RongIM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class GlobalApplication extends MultiDexApplication {

	private String TAG = GlobalApplication.class.getSimpleName();
	private static GlobalApplication instance;
	public static List<Activity> activityList = new LinkedList<>();
	private RequestQueue requestQueue;
	private boolean isDownload;
@Override
public void onCreate() {
	super.onCreate();
	Logger.d(TAG, System.currentTimeMillis()+"启动");

	SpeechUtility.createUtility(this,"appid=<IFLYTEK_APP_ID>"); // 讯飞语音初始化
	String packageName = getApplicationContext().getPackageName();

	String processName = getCurProcessName(getApplicationContext());
	Logger.d(TAG, "packageName" + packageName);

	Logger.d(TAG, "processName" + processName);
	mPushAgent = PushAgent.getInstance(getApplicationContext());
	// The push agent is also put in the global holder, so other classes can reach it without this
	// instance; this runs in every process.
	GloableParameters.mPushAgent = mPushAgent;
	// The process name is looked up through ActivityManager and compared with the package name. Only the main
	// process passes, so other processes skip all of this block. There, instance stays null and
	// getInstance() returns null.
	if (packageName.equals(processName)) {

		// 只在主进程中初始化
		Logger.d(TAG, "packageName.equals(processName)");

		PlatformConfig.setWeixin(UmShare.appWxID, UmShare.appWxSecret);
		PlatformConfig.setQQZone(UmShare.appQQID, UmShare.appQQSecret);


		GenseeConfig.isDocDataPng = true;
		// instance is set here, so getInstance() returns null until onCreate has reached this
		// point.
		instance = this;
		ToolsPreferences.init(this);
		CrashReport.initCrashReport(getApplicationContext(), "<BUGLY_APP_ID>", false);
		initImageLoader();
		initFinalGallery();

		// The preference wrappers are created on a separate thread and assigned to static fields,
		// so each of those fields stays null until this thread has run.
		new Thread() {
			@Override
			public void run() {
				super.run();

				GloableParameters.userInfo = new SharePreferenceUtil(GlobalApplication.this.getApplicationContext(), "user");
				GloableParameters.grammerGuide = new SharePreferenceUtil(GlobalApplication.this.getApplicationContext(), "grammerguide");
				GloableParameters.dictationGuide = new SharePreferenceUtil(GlobalApplication.this.getApplicationContext(), "dictationGuide");
				GloableParameters.tpoGuide = new SharePreferenceUtil(GlobalApplication.this.getApplicationContext(), "tpoguide");
				GloableParameters.consultPhone = new SharePreferenceUtil(GlobalApplication.this.getApplicationContext(), "consultPhone");
			}
		}.start();
	}
	// Heap size is read and logged in every process, outside the main-process block.
	int heapSize = SystemUtils.getHeapSize(this);
	Logger.d(TAG,"heapSize"+heapSize);

	Logger.d(TAG, System.currentTimeMillis() + "完成");
}

	public void initFinalGallery(){
		//设置主题
		ThemeConfig theme=new ThemeConfig.Builder().build();

		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setEnableCamera(true)
				.setEnableEdit(true)
				.setEnableCrop(true)
				.setEnableRotate(true)
				.setCropSquare(true)
				.setEnablePreview(true)
				.build();

		UILImageLoader imageLoader = new UILImageLoader();
		CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
				.setFunctionConfig(functionConfig)
				.build();
		GalleryFinal.init(coreConfig);
	}
	/**
	 * Matches this process's pid against the running app processes; if none matches it returns
	 * null, and the packageName.equals check in onCreate is then false.
	 */
	public static String getCurProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * Feedback push is always initialised; the IM SDK is initialised only in the main process or
	 * in the process named io.rong.push.
	 */
	private void performInit() {
		FeedbackPush.getInstance(this).init(false);
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))
				|| "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(getApplicationContext());
		}
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline; trim also strips trailing NUL characters,
	 * because it removes every char at or below a space. Any failure prints the stack trace and
	 * returns null.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	public PushAgent mPushAgent;

	/**
	 * Cached images are limited to 480x800, loads run on 3 threads in FIFO order, and only one
	 * size per URI is kept in memory. The memory LRU holds 2*1024*1024 = 2,097,152 bytes, and the
	 * disk cache is capped at 50*1024*1024 = 52,428,800 bytes and 1000 files.
	 */
	private void initImageLoader() {
		DisplayImageOptions options=new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		File cacheDir=StorageUtils.getCacheDirectory(getApplicationContext());
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)		 //即保存的每个缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)						 //线程池内加载的数量
				.threadPriority(4)  //设置线程的优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO)  //设置任务处理队列
				.denyCacheImageMultipleSizesInMemory()	   //当同一个Uri获取不同大小的图片时，缓存到内存时，只缓存一个，默认缓存多个
				.memoryCache(new LruMemoryCache(2*1024*1024))
				.memoryCacheSize(2*1024*1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50*1024*1024)   //设置缓存的大小
				.diskCacheFileCount(1000)      //缓存文件的数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())     //设置缓存的文件名
				.imageDownloader(new BaseImageDownloader(getApplicationContext()))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(options)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	@Deprecated
	public void executeVocabularyKey(){

		// Seeds voca_1 through voca_200 with false only where the key is absent, so a value
		// already stored (for example true) is kept.
		for (int i = 1; i <= 200; i++) {
			if (!ToolsPreferences.isContainKey("voca_"+i)) {
				ToolsPreferences.setPreferences("voca_"+i, false);
			}
		}
	}
	/**
	 * The queue is created on the first call and the same one is returned afterwards.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}
	public static GlobalApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Null activities and ones already finishing are not added, so the list holds only live
		// screens.
		if (null != activity && !activity.isFinishing()) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (null != activity) {
			activityList.remove(activity);
		}
	}

	/*退出应用程序   */
	public static void exit() {
		// Finishes each activity that is not already finishing; entries leave the list only
		// through removeActivity.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}


	/**
	 * A plain in-memory flag; it is not persisted and starts as false in each new process.
	 */
	public boolean isDownload(){
		return this.isDownload;
	}
	public void setDownload(boolean isDownload){
		this.isDownload=isDownload;
	}
}
