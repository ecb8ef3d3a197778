/*
 * Turns connectivity broadcasts into a status code for a single listener. Mobile data on with wifi
 * off and a 4G link reports NET_MOBILE_ONLY, and no connection reports NET_NO_CONNECT; every other
 * case is only logged. The codes match the constants DownloadService checks in changeStatus.
 */
package com.alnoria.toefl.module.videocache.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.blankj.utilcode.utils.NetworkUtils;

public class NetBroadCastReceiver extends BroadcastReceiver {
    private NetworkInfo wifi;
    private NetworkInfo mobile;
    private boolean hasNet;
    private NetworkInfo info;
    private ConnectivityManager cm;
    private static final int NET_WIFI = 0;
    private static final int NET_RECEIVER = 100;//接收到消息
    private static final int DELEY_TIME = 2000;//2s
    /**
     * Only this code and NET_NO_CONNECT are ever passed to the listener.
     */
    private static final int NET_MOBILE_ONLY = 1;
    private static final int NET_NO_CONNECT = 2;

    private static final String TAG = NetBroadCastReceiver.class.getSimpleName();
    private NetStatusListener listener;


    public interface NetStatusListener {
        void changeStatus(int netStatus);
    }

    public NetBroadCastReceiver() {
        hasNet = true;
    }

    public void setListener(NetStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // In the mobile-only case the listener is called only on 4G; other mobile link types are
        // logged and dropped.
        if (NetworkUtils.getDataEnabled(context) && !NetworkUtils.isWifiConnected(context)) {
            Log.d(TAG, "只用手机数据网络");//检测到手机是否开启mobile网络
            boolean is4g = NetworkUtils.is4G(context);
            if (is4g) {
                if (listener != null) {
                    listener.changeStatus(NET_MOBILE_ONLY);
                }
                Log.d(TAG, "post 手机数据网络");
            }
        } else if (!NetworkUtils.isConnected(context)) {
            Log.d(TAG, "无网络");
            if (listener != null) {
                listener.changeStatus(NET_NO_CONNECT);
            }
        } else if (NetworkUtils.isConnected(context)) {
            Log.d(TAG, "有网络");

        }
    }

    /**
     * True only when an active network exists and its type is wifi.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * True when wifi or mobile reports available; this checks availability, not an established
     * connection.
     */
    public static boolean checkNetworkConnection(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifi.isAvailable() || (mobile != null && mobile.isAvailable())) {
            return true;
        } else {
            return false;

        }
    }
}
