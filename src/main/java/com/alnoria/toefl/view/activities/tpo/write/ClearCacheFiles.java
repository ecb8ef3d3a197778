/*
 * Clears the local TPO integrated-writing audio folder once for each bump of the cache version.
 * clear() reads the stored version from the first row of the updateaudiofiles table. If that value
 * is lower than VERSION_CODE, it empties "audio/" + Constant.TPOWRITE through FileOperate and then
 * records VERSION_CODE. The database comes from the DatabaseHelper singleton fetched in the
 * constructor.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.database.DatabaseHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.Constant;

/**
 * 清除之前TPO综合填空本地的音频文件
 * <p>
 * ＊1. 获取当前的缓存版本号。<BR/>
 * 2. 缓存未更新,则不执行操作。<BR/>
 * 3. 缓存版本号已经更新。则进行如下的操作。<BR/>
 * 3.1。获取对应文件夹下所有的音频文件路径<BR/>
 * 3.2。清除文件夹<BR/>
 */
public class ClearCacheFiles {
    /**
     * The target cache version, compared against the stored one; raising it makes the next clear()
     * call wipe the folder once.
     */
    private int VERSION_CODE = 3;
    private DatabaseHelper helper;
    private Context context;

    public ClearCacheFiles(Context context) {
        this.context = context;
        helper = DatabaseHelper.getInstance();
    }

    /**
     * 下面的代码段,需要手动修改，而且没有请求接口进行配置，后期需要修改
     */
    @Deprecated
    public void clear() {
        // An empty table yields 0, so a fresh install clears. Example: stored 2 and VERSION_CODE 3
        // gives 3 <= 2 false, so clearing runs; stored 3 returns at once.
        int cacheVersion = getCacheVersion();
        if (VERSION_CODE <= cacheVersion) {
            //版本文件未更新，不需要完成清除操作
            return;
        }
        //版本文件已经更新，需要清除文件
        Logger.d("清除综合填空缓存", "开始清除");
        String audioPath = "audio/" + Constant.TPOWRITE;
        //清除此文件夹
        FileOperate.clearCache(context, audioPath);
        // The new version is stored only after the folder is cleared, so an interruption before
        // this point leads to another clear on the next call.
        updateCacheVersion(cacheVersion, VERSION_CODE);
    }

    /**
     * 获取缓存的版本号
     */
    private int getCacheVersion() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("updateaudiofiles", null, null, null, null, null, null);
        if (cursor.getCount() == 0) return 0;
        cursor.moveToFirst();
        // Reads the second column of the first row as the version number.
        return cursor.getInt(1);
    }

    @Deprecated
    private void updateCacheVersion(int cacheVersion, int VERSION_CODE) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            db.beginTransaction();
            // A version of 0 is what getCacheVersion reports for an empty table, so a row is
            // inserted; otherwise every row's cache_version is overwritten.
            if (cacheVersion != 0) {
                String sql = "update updateaudiofiles set cache_version=%d";
                db.execSQL(String.format(sql, VERSION_CODE));
            } else {
                ContentValues values = new ContentValues();
                values.put("cache_version", VERSION_CODE);
                db.insert("updateaudiofiles", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
