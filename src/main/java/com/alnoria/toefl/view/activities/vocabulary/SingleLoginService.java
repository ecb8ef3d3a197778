/*
 * Background service that, when started, registers an IM connection-status listener, and when that
 * listener reports the account was kicked offline by another client, opens the SingleLogin screen.
 * Each onStartCommand call registers the listener again. onBind returns null, so the service
 * offers no binding interface and is used only through start calls.
 */
package com.alnoria.toefl.view.activities.vocabulary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alnoria.toefl.view.activities.SingleLogin;

import io.rong.imlib.RongIMClient;

/**
 * @des 用于点响应onConnectionStatusListener回调。
 */
public class SingleLoginService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("connectionStatusChange","onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("connectionStatusChange","onStartCommand");
        connectionStatusChangeListener(SingleLoginService.this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("connectionStatusChange","onstart");
    }

    /**
     * The listener is set through a static setter on the IM client, and context is used only to
     * build the launch intent.
     */
    public void connectionStatusChangeListener(final Context context){
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                Log.d("connectionStatusChange",connectionStatus.getValue()+"");
                // Only the kicked-offline status leads to navigation; every other status is just
                // logged by its numeric value.
                if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                    Intent intent = new Intent(context,SingleLogin.class);
                    // NEW_TASK is needed because the activity is launched from a Service context
                    // rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
