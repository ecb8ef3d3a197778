/*
 * Started service run when the account is found signed in on another device. On each start it
 * clears stored user info through CcUtils, shows a long toast asking to log in again here, then
 * stops itself with that start id. Binding is not offered; onBind returns null.
 */
package com.alnoria.toefl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.alnoria.toefl.utils.CcUtils;

/**
 * Description :其它设备登录退出提醒
 */
public class ExitService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CcUtils.clearUserInfo(getApplicationContext());
        Toast.makeText(getApplicationContext(), "检测到您在其它设备上登录，因此这里请您在当前设备上重新登录！", Toast.LENGTH_LONG).show();
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
