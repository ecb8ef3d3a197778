// Stand-in for the Umeng push SDK's PushAgent: a local device token and alias store; no push server, so a message
// arrives only when a test hands one over with deliver().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.util.UUID;

/**
 * onAppStart does nothing here, and the token and aliases stay in this device's preferences,
 * unlike Umeng, which gets the token from its push server and registers aliases there.
 */
public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler;
    private String resourcePackageName;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Answers with this install's device token, made once and kept. */
    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** A push message arriving: handed to the app's message handler on the main thread. */
    public void deliver(final Context context, final UMessage message) {
        post(new Runnable() {
            @Override
            public void run() {
                (messageHandler != null ? messageHandler : new UmengMessageHandler()).dealWithNotificationMessage(context, message);
            }
        });
    }

    public void onAppStart() {
    }

    public boolean addAlias(String alias, String type) throws k.e, JSONException {
        if (alias == null || type == null) {
            return false;
        }
        prefs.edit().putString("alias_" + type, alias).apply();
        return true;
    }

    public boolean removeAlias(String alias, String type) throws k.e, JSONException {
        if (alias == null || !alias.equals(prefs.getString("alias_" + type, null))) {
            return false;
        }
        prefs.edit().remove("alias_" + type).apply();
        return true;
    }

    public void addAlias(String alias, String type, final UTrack.ICallBack callBack) {
        boolean ok = false;
        try {
            ok = addAlias(alias, type);
        } catch (Exception ignored) {
        }
        answer(callBack, ok, ok ? "alias set" : "alias missing");
    }

    public void deleteAlias(String alias, String type, final UTrack.ICallBack callBack) {
        boolean ok = false;
        try {
            ok = removeAlias(alias, type);
        } catch (Exception ignored) {
        }
        answer(callBack, ok, ok ? "alias removed" : "alias not set");
    }

    private void answer(final UTrack.ICallBack callBack, final boolean ok, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(ok, message);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
