/*
 * Sets up the process on start: it installs multidex, stores the application context in a static
 * field, and records the screen metrics in Constans. It then initialises the analytics and push,
 * crash-reporting, speech and Realm libraries in that order. The static getters serve resources
 * through the stored context, so they only work after onCreate has run. Memory callbacks from the
 * system are passed on to Glide's caches.
 */
package com.alrinor.vipyoungstu.application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.ScreenUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in the secondary dex
        // files can be loaded by everything that follows.
        MultiDex.install(base);
    }

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // getContext and the resource helpers below read this field, so they return null or throw
        // if called before this line.
        context = MyApplication.this;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A VmPolicy built with no detections enabled replaces the process's current VM policy
            // on Android N and later.
            StrictMode.setVmPolicy(builder.build());
        }

        // The screen sizes are stored in Constans before any library is initialised, so later code
        // can read them as plain static values.
        Constans.Screen_Width = ScreenUtils.getScreenWidth(context);
        Constans.Screen_Height = ScreenUtils.getScreenHeight(context);
        Constans.Screen_Status_Height = ScreenUtils.getStatusHeight(context);
        initYouMeng();

        initBugly();

        //科大讯飞app认证
        initKedaXunFei();

        //初始化Realm数据库
        Realm.init(this);
        //默认的配置器
        Realm.setDefaultConfiguration(
                new
                RealmConfiguration
                        .Builder()
                        .name("vipstu.realm")
                .deleteRealmIfMigrationNeeded()
                        .build());
    }

    /**
     * 科大讯飞
     * 配置ID数据
     */
    private void initKedaXunFei() {

        // 设置应用appid
        StringBuffer param = new StringBuffer();
        // The speech SDK takes its settings as one "key=value" string, and the only key set here
        // is appid.
        param.append("appid="+"IFLYTEK_APP_ID");
        SpeechUtility.createUtility(context, param.toString());
    }

    private String getAppName(int pID) {
        String processName = null;
        // Scans the running processes for the one whose pid equals pID and returns its name; if
        // none matches, the result is null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    /**
     * 配置bugly,按应用名称选择appId
     */
    private void initBugly() {

        // Only MainActivity is allowed to host Bugly's upgrade prompt.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // The channel is taken from the app's non-localized label; if the package lookup
            // fails, channel stays "" and the last branch below is used.
            channel = appInfo.nonLocalizedLabel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String appId;
        // For example, a label containing "港湾" selects the first id, one containing "梅沙" selects
        // the second, and any other label falls through to the third.
        if (channel.contains("港湾")){
            appId = "BUGLY_APP_ID_1";
        }else if (channel.contains("梅沙")){
            appId = "BUGLY_APP_ID_2";
        }else {
            appId = "BUGLY_APP_ID_3";
        }

        LogUtil.e("bugLy===",appId);

        // The final false turns off Bugly's debug mode.
        Bugly.init(context, appId, false);

    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(ActivityLifecycleCallbacks callbacks) {
        registerActivityLifecycleCallbacks(callbacks);
    }

    private void initYouMeng() {
        LogUtil.e("友盟Key",ApiImp.Umen_AppKey);
        // The UMeng SDK is initialised with the app key, the channel name "Android_学生端", the phone
        // device type and the push secret; the statistics and push setup below depend on this
        // call.
        UMConfigure.init(context, ApiImp.Umen_AppKey, "Android_学生端", UMConfigure.DEVICE_TYPE_PHONE, ApiImp.Umen_Message_Secret);
        //        友盟 统计功能
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        // The application id (com.alnoria.vip.young) differs from the code package, so the
        // push SDK is pointed at R's package to find its resources.
        mPushAgent.setResourcePackageName(R.class.getPackage().getName());

        // 友盟注册获取device token
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Registration only logs the device token here; it is not stored or sent anywhere
                // by this code.
                LogUtil.e("友盟device token", "友盟device token=" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("友盟device token 失败=", "友盟device token=" + s + "==" + s1);
            }
        });


        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                LogUtil.e("友盟通知", uMessage.title);

                // When Constans.appLife is false, UMeng's default handling shows the notification.
                // Otherwise the notification is not handed to the default handler; a
                // NotificationEvent is posted on the default EventBus for subscribers to handle.
                if (!Constans.appLife) {
                    super.dealWithNotificationMessage(context, uMessage);


                } else {
                    EventBus.getDefault().post(new EvenBusEven.NotificationEvent());
                }

            }
        });

    }




    public static Context getContext() {
        return context;
    }

    public static String getStringByResId(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColorByResId(int resId) {
        // ContextCompat resolves the resource the same way across API levels, using the stored
        // application context and therefore the application theme.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawableByResId(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    // 低内存状态的时候去清理缓存
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level on so that Glide decides how much of its memory cache to
        // release.
        Glide.get(context).trimMemory(level);
    }

    // 低内存状态的时候去清理缓存
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's memory caches entirely, a stronger step than the level-based trim above.
        Glide.get(context).clearMemory();
    }


}
