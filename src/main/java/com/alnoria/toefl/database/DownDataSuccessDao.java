/*
 * Records which audio files finished downloading, as rows of name and flag in the audio table,
 * through one lazily created instance.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownDataSuccessDao {
    private static DownDataSuccessDao instance = null;
    private DatabaseHelper helper;
    private String table;

    public static DownDataSuccessDao getInstance() {
        if (instance == null) {
            synchronized (DownDataSuccessDao.class) {
                if (instance == null) {
                    instance = new DownDataSuccessDao();
                }
            }
        }
        return instance;
    }

    private DownDataSuccessDao() {
        helper = DatabaseHelper.getInstance();
        table = DatabaseHelper.TABLE_AUDIO;
    }

    /**
     * Returns the new row id, or -1 if the insert fails; nothing stops a second row with the same
     * name.
     */
    public long add(String name, String flag) {
        long result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("audioname", name);
        cv.put("flag", flag);
        result = db.insert(table, null, cv);
        return result;
    }

    public int delete(String name) {
        int result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with that name, whatever its flag, and returns how many were removed.
        result = db.delete(table, "audioname=?", new String[]{name});
        return result;
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from " + table);
    }

    public boolean find(String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only a row whose flag is exactly "1" counts; a row added with any other flag leaves the
        // result false.
        Cursor cursor = db.query(table, null, "audioname = ? and flag = ?", new String[]{name, "1"}, null, null, null);
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

}
