/*
 * Gives static access to one private SharedPreferences file named "user". init must run before any
 * other call; it keeps only the application context. Each read or write looks the file up again
 * through getTDSettingPreferences. Writes use commit, which saves the change on the calling thread
 * before it returns.
 */
package com.example.test.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认的 SharedPreferences 读写工具（用户信息文件 "user"），需先调用 init。
 */
public class ToolsPreferences {

    public static final String PREFERENCES_NAME = "user";

    private static Context sContext;

    public static void init(Context context) {
        // Keeping the application context rather than the one passed in stops the static field
        // from holding an Activity.
        sContext = context.getApplicationContext();
    }

    protected static SharedPreferences getTDSettingPreferences() {
        // Before init, sContext is null and this throws NullPointerException.
        return sContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(String key) {
        // A key that is missing reads as an empty string.
        return getTDSettingPreferences().getString(key, "");
    }

    public static String getPreferences(String key, String value) {
        return getTDSettingPreferences().getString(key, value);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public static int getPreferences(String key, int value) {
        return getTDSettingPreferences().getInt(key, value);
    }

    public static long getPreferences(String key, long value) {
        return getTDSettingPreferences().getLong(key, value);
    }

    public static boolean getPreferences(String key, boolean value) {
        return getTDSettingPreferences().getBoolean(key, value);
    }

    public static void setPreferences(String key, String value) {
        // commit has finished writing when it returns, so a read straight after sees the new
        // value.
        getTDSettingPreferences().edit().putString(key, value).commit();
    }

    public static void setPreferences(String key, int value) {
        getTDSettingPreferences().edit().putInt(key, value).commit();
    }

    public static void setPreferences(String key, long value) {
        getTDSettingPreferences().edit().putLong(key, value).commit();
    }

    public static void setPreferences(String key, boolean value) {
        getTDSettingPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * 清空默认文件（用户信息）
     */
    public static void clear() {
        // Removes every key in the "user" file and leaves other preference files untouched.
        getTDSettingPreferences().edit().clear().commit();
    }

    public static boolean isContainKey(String key) {
        return getTDSettingPreferences().contains(key);
    }
}
