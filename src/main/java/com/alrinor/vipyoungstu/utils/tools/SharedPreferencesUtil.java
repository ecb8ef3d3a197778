/*
 * Provides a single access point to the private vipstu preferences file for string and boolean
 * values. The cached instance is rebuilt whenever MyApplication's current context differs from the
 * one it was built with. Writes use apply(), which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a put sees the new value.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinor.vipyoungstu.application.MyApplication;

/**
 * SharedPreferences 工具类（单例，文件名 vipstu）
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "vipstu";
    private static SharedPreferencesUtil instance;
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 跟着当前的 Application 走：Application 重建后换成它的 SharedPreferences
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        Context context = MyApplication.getContext();
        // The comparison is by reference, so any different Context object triggers a rebuild.
        if (instance == null || instance.context != context) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }
}
