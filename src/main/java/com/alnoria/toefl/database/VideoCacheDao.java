/*
 * Stores video download records in the SQLite table "videodownloadinfo" through the shared
 * DatabaseHelper connection opened in the constructor. Writers copy a DownloadInfo's fields into
 * ContentValues. Updates and lookups match rows by user_id and cc_id, while delete matches cc_id
 * alone. updateDownloadInfo calls findIsExist and then either updates or inserts. Reads go through
 * findAllInfo, which rebuilds each row with buildDownloadInfo, and reloadDownloadInfo indexes
 * those results by cc id for the user id held in preferences.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.module.videocache.model.DownloadInfo;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频缓存的dao
 */
public class VideoCacheDao {
    /**
     * Helper singleton that supplies the database handle; close() reaches the helper through
     * getInstance, not through this field.
     */
    private DatabaseHelper mDatabaseHelper;
    /**
     * Handle used by every query and write in this class; it is obtained once, in the constructor.
     */
    private SQLiteDatabase mDb;
    /**
     * Concatenated straight into the raw SQL of findAllInfo rather than bound as an argument, so
     * it has to remain a fixed table name.
     */
    private String mTableVideoDownload;
    private Context mContext;

    public VideoCacheDao(Context context) {
        mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
        mTableVideoDownload = "videodownloadinfo";
        // Opening here means every method can use mDb at once, without a null check.
        mDb = mDatabaseHelper.openDatabase();
    }

    /**
     * Runs every insert inside one transaction, so the rows commit together when endTransaction
     * runs after setTransactionSuccessful. This method is not synchronized, but each per-row add
     * call takes the instance lock. An empty collection commits an empty transaction.
     */
    public void add(Collection<DownloadInfo> downloadInfoList) {
        mDb.beginTransaction();
        for (DownloadInfo downloadInfo : downloadInfoList) {
            add(downloadInfo);
        }
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }

    /**
     * Inserts without checking for an existing row, so calling it twice for the same user and cc
     * id leaves two rows; updateDownloadInfo is the checked path. Returns the new row id, which
     * SQLiteDatabase.insert sets to -1 on failure.
     */
    public synchronized long add(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put("user_id", downloadInfo.getUserId());
        values.put("title", downloadInfo.getTitle());
        values.put("progress", downloadInfo.getProgress());
        values.put("progress_text", downloadInfo.getProgressText());
        values.put("status", downloadInfo.getStatus());
        // create_time is stored as text. buildDownloadInfo parses it back with the pattern
        // "yyyy-MM-dd HH:mm:ss", so TimeUtil.formatDate must produce that pattern or reads will
        // fail.
        values.put("create_time", TimeUtil.formatDate((downloadInfo.getCreateTime())));
        values.put("definition", downloadInfo.getDefinition());
        values.put("video_id", downloadInfo.getVideoId());
        values.put("video_class_name", downloadInfo.getVideoClassName());
        values.put("video_class_img", downloadInfo.getVideoClassImg());
        values.put("watch_purview", downloadInfo.getWatchPurview());
        values.put("video_size", downloadInfo.getVideoSize());
        values.put("video_course_name", downloadInfo.getVideoCourseName());
        values.put("cc_id", downloadInfo.getCcId());
        values.put("video_course_id", downloadInfo.getVideoCourseId());
        values.put("is_new", downloadInfo.getIsNew());
        long result = mDb.insert(mTableVideoDownload, null, values);
        return result;
    }

    /**
     * 更新课程的可观看状态
     */
    public synchronized void updateAccessable(String id, String userId, String courseId) {
        // The first argument becomes the new watch_purview text, which findAccessable later
        // compares with "0" and "1". Every row that matches the user and cc id is changed; if none
        // match, nothing is changed.
        ContentValues values = new ContentValues();
        values.put("watch_purview", id);
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[]{userId, courseId};
        mDb.update(mTableVideoDownload, values, whereClause, whereArgs);
    }

    public synchronized void updateIsNew(int id, String courseId) {
        // The user id comes from the preferences key "id" with a default of 0, turned into text. A
        // stored 123 becomes "123", and a missing value becomes "0".
        String userId = "" + ToolsPreferences.getPreferences("id", 0);
        ContentValues values = new ContentValues();
        values.put("is_new", id);
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[]{userId, courseId};
        mDb.update(mTableVideoDownload, values, whereClause, whereArgs);
    }

    /**
     * Changes only status, progress and video_size. The title, progress_text and the other
     * inserted columns keep their values.
     */
    public synchronized void update(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put("status", downloadInfo.getStatus());
        values.put("progress", downloadInfo.getProgress());
        values.put("video_size", downloadInfo.getVideoSize());
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[]{downloadInfo.getUserId(), downloadInfo.getCcId()};
        mDb.update(mTableVideoDownload, values, whereClause, whereArgs);
    }

    public synchronized void close() {
        // The mDb field still holds the same handle afterwards.
        DatabaseHelper.getInstance().closeDatabase();
    }

    /**
     * 更新下载信息，不存在则添加
     *
     * @param downloadInfo
     */
    public synchronized void updateDownloadInfo(DownloadInfo downloadInfo) {
        // The existence check and the write both run under this instance's lock; the nested
        // synchronized calls re-enter that lock, so other synchronized calls on this instance
        // cannot run between the check and the write.
        boolean show = findIsExist(downloadInfo.getUserId(), downloadInfo.getCcId());
        if (show) {
            update(downloadInfo);
        } else {
            add(downloadInfo);
        }
    }


    /**
     * A null where clause deletes every row for every user. The method returns how many rows were
     * removed.
     */
    public synchronized int deleteAll() {
        String whereClause = null;
        String[] whereArgs = null;
        return mDb.delete(mTableVideoDownload, whereClause, whereArgs);
    }

    public synchronized int delete(String ccId) {
        // Matches cc_id only, so this removes the rows for that cc id under every user id.
        String whereClause = "cc_id = ? ";
        String[] whereArgs = new String[]{ccId};
        return mDb.delete(mTableVideoDownload, whereClause, whereArgs);
    }

    public synchronized Map<String, DownloadInfo> reloadDownloadInfo() {
        // Keyed by cc id. If two rows share a cc id, the row that comes later in cursor order
        // replaces the earlier one.
        Map<String, DownloadInfo> downloadInfoList = new HashMap<>();
        String userId = "" + ToolsPreferences.getPreferences("id", 0);
        List<DownloadInfo> downloadInfos = findAllInfo(userId);
        for (DownloadInfo downloadInfo : downloadInfos) {
            downloadInfoList.put(downloadInfo.getCcId(), downloadInfo);
        }
        return downloadInfoList;
    }

    //查看课程是否存在
    public synchronized boolean findIsExist(String userId, String cc_id) {
        String columns[] = new String[] {"status"};
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[] {userId, cc_id};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // Only the presence of a row matters; the status column is never read.
        Cursor cursor = mDb.query(mTableVideoDownload, columns, whereClause, whereArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            // Closes the cursor before the early return on the first row, so an open cursor is not
            // left behind.
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //查看课程是否可以观看
    public synchronized boolean findAccessable(String userId, String cc_id) {
        String columns[] = new String[] {"watch_purview"};
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[] {userId, cc_id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // Starts empty, so when no row matches, the method returns false.
        String result = "";

        Cursor cursor = mDb.query(mTableVideoDownload, columns, whereClause, whereArgs, groupBy, having, orderBy);
        // If several rows match, the value from the last row is the one compared.
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("watch_purview");
            result = cursor.getString(index);
        }
        cursor.close();
        // True only for "0" or "1". Any other text, or no matching row, gives false.
        boolean isAdmin = result.equals("0");
        boolean isAccess = result.equals("1");
        return isAdmin || isAccess ? true : false;
    }

    //查看课程是否是新课
    public synchronized boolean findIsNew(String userId, String cc_id) {
        String columns[] = new String[] {"is_new"};
        String whereClause = "user_id=? and cc_id=?";
        String[] whereArgs = new String[] {userId, cc_id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // Starting at -1 makes "no row" return false. The method returns true only when the last
        // matching is_new value is 0.
        int result = -1;

        Cursor cursor = mDb.query(mTableVideoDownload, columns, whereClause, whereArgs, groupBy, having, orderBy);
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("is_new");
            result = cursor.getInt(index);
        }
        cursor.close();
        return result == 0 ? true : false;
    }

    //查看课程是否已缓存
    public synchronized boolean findIsCache(String userId, String cc_id) {
        String columns[] = new String[] {"status"};
        String where = "user_id=? and cc_id=?";
        String[] whereValue = new String[] {userId, cc_id};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // Stays -1 when the query fails or no row matches, which gives false.
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = mDb.query(mTableVideoDownload, columns, where, whereValue, groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("status");
                result = cursor.getInt(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // True only when the last matching row's status equals 400.
        return result == 400 ? true : false;
    }

    /**
     * 查询所有课程的数据
     *
     * @param userId
     */
    public synchronized List<DownloadInfo> findAllInfo(String userId) {
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The user id is bound as a query argument; only the table name is concatenated into
            // the SQL.
            cursor = mDb.rawQuery("SELECT * FROM " + mTableVideoDownload + " WHERE user_id=?", new String[]{userId});
            // With no rows, isAfterLast is true straight away, so the loop is skipped and the
            // method returns an empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) { // 一直循环直到最后一条数据
                DownloadInfo downloadInfo = buildDownloadInfo(cursor);
                downloadInfoList.add(downloadInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfoList;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. The argument
     * order, however, must match the DownloadInfo constructor. A create_time that does not fit the
     * pattern throws a ParseException to the caller.
     */
    private static DownloadInfo buildDownloadInfo(Cursor cursor) throws ParseException {
        int columnIndex;
        String dateString;
        Date date;
        SimpleDateFormat format = null;
        columnIndex = cursor.getColumnIndex("create_time");
        // A new formatter is made on every call, so parsing does not share a SimpleDateFormat,
        // whose instances are not thread-safe.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateString = cursor.getString(columnIndex);
        date = format.parse(dateString);
        return new DownloadInfo(
                cursor.getInt(cursor.getColumnIndex("video_id")),
                cursor.getString(cursor.getColumnIndex("cc_id")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("progress")),
                cursor.getString(cursor.getColumnIndex("progress_text")),
                cursor.getInt(cursor.getColumnIndex("status")),
                date,
                cursor.getInt(cursor.getColumnIndex("definition")),
                cursor.getString(cursor.getColumnIndex("user_id")),
                cursor.getString(cursor.getColumnIndex("video_class_name")),
                cursor.getString(cursor.getColumnIndex("video_class_img")),
                cursor.getString(cursor.getColumnIndex("watch_purview")),
                cursor.getLong(cursor.getColumnIndex("video_size")),
                cursor.getString(cursor.getColumnIndex("video_course_name")),
                cursor.getLong(cursor.getColumnIndex("video_course_id")),
                cursor.getInt(cursor.getColumnIndex("is_new"))
        );
    }
}
