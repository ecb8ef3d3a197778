/*
 * Stores search history rows in the searchHistory table. It opens one database handle from
 * DatabaseHelper.openDatabase in the constructor and reuses it for every call. close hands the
 * release back to DatabaseHelper.closeDatabase rather than closing the handle itself. Every public
 * method that touches the database is synchronized on the instance.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.module.playback.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryDao {

    private DatabaseHelper mDatabaseHelper;
    private Context mContext;
    private String mTableSearchhistory;
    private SQLiteDatabase mDb;

    public SearchHistoryDao(Context context) {
        this.mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
        mTableSearchhistory = "searchHistory";
        mDb = mDatabaseHelper.openDatabase();
    }

    /**
     * Unpacks the entity into the private add; the returned row id is dropped.
     */
    public void add(SearchHistory history) {
        history.getDate();
        add(history.getUserId(), history.getContent(), history.getDate(), history.getModule());
    }

    private synchronized long add(String userId, String content, long date,
                                  String module) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("content", content);
        values.put("date", date);
        values.put("module", module);
        return mDb.insert(mTableSearchhistory, null, values);
    }

    /**
     * Every method uses mDb, opened once in the constructor, so call this only when the instance
     * is no longer needed.
     */
    public synchronized void close() {
        DatabaseHelper.getInstance().closeDatabase();
    }

    /**
     * Removes all of the user's history and returns how many rows went.
     */
    public synchronized int delete(String userId) {
        return mDb.delete(mTableSearchhistory, "user_id = ? ",
                new String[]{userId});
    }

    /**
     * No ORDER BY is given, so rows come in whatever order SQLite returns them. userId is copied
     * from the argument, not read from the row.
     */
    public synchronized List<SearchHistory> findAllInfo(String userId) {
        List<SearchHistory> list = new ArrayList<SearchHistory>();
        Cursor cursor = mDb
                .query(mTableSearchhistory, new String[]{"module",
                                "content", "date"}, "user_id= ?",
                        new String[]{userId}, null, null, null);
        while (cursor.moveToNext()) {
            String module = cursor.getString(0);
            SearchHistory history = new SearchHistory();

            // 模块名称
            history.setModule(module);

            // 具体信息
            history.setContent(cursor.getString(1));

            // 时间
            long time = cursor.getLong(2);
            history.setDate(time);
            history.setUserId(userId);
            list.add(history);
        }
        cursor.close();
        return list;
    }
}
