// Stand-in for the Umeng feedback SDK's Store: this install's device UUID, made once and kept.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Holds only the device UUID, unlike Umeng's Store, which also keeps the conversations.
 */
public class Store {

    private static Store instance;
    private final SharedPreferences prefs;

    private Store(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_fb_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized Store getInstance(Context context) {
        if (instance == null) {
            instance = new Store(context);
        }
        return instance;
    }

    public String getDeviceUUID() {
        String uuid = prefs.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
