/*
 * Saves and reads a user's grammar fill-in answers in the grammar table, keyed by user_id plus gid
 * and grouped by group_id and by origin. Every method gets the database from the shared
 * DatabaseHelper and closes it before returning, so the next call reopens it.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法填空答卷信息存取Dao
 *
 */
public class GrammarDao {
    private Context context;
    private DatabaseHelper helper;
    private String table;
    /**
     * If no row matches, findInfo returns null.
     */
    private String passage;

    public GrammarDao(Context context) {
        this.context = context;
        helper = DatabaseHelper.getInstance();
        table = DatabaseHelper.TABLE_GRAMMAR;
    }

    /**
     * No duplicate check: adding the same user and gid twice stores two rows, and findInfo then
     * returns whichever row the cursor gives last.
     */
    public long add(String user_id, String origin, int group_id, String gId, String passage) {
        long result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", user_id);
        cv.put("origin", origin);
        cv.put("group_id", group_id);
        cv.put("gid", gId);
        cv.put("passage", passage);
        result = db.insert(table, null, cv);
        db.close();
        return result;
    }

    public int delete(String user_id, String gId) {
        int result = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        result = db.delete(table, "user_id = ? and gid = ?",
                new String[]{user_id, gId});
        db.close();
        return result;
    }

    public String findInfo(String user_id, String gId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"passage"}, "user_id= ? and gid = ?", new String[]{user_id, gId}, null, null, null);
        // Reset on every call because the field outlives the call; without this, a lookup that
        // matches nothing would return the previous call's passage.
        passage = null;
        while (cursor.moveToNext()) {
            passage = cursor.getString(0);
        }
        db.close();
        cursor.close();
        return passage;
    }


    public List<String> findGids(String user_id, int group_id) {
        List<String> gid = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // group_id is bound as text, e.g. 7 becomes "7".
        Cursor cursor = db.query(table, new String[]{"gid"}, "user_id= ? and group_id = ?", new String[]{user_id, group_id + ""}, null, null, null);
        while (cursor.moveToNext()) {
            gid.add(cursor.getString(0));
        }
        db.close();
        cursor.close();
        return gid;
    }

    /**
     * Counts by collecting each matching origin into a list and returning the list's size, e.g.
     * three saved answers for one module give 3.
     */
    public int findCount(String user_id, String origin) {
        List<String> gid = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"origin"}, "user_id = ? and origin = ?", new String[]{user_id, origin}, null, null, null);
        while (cursor.moveToNext()) {
            gid.add(cursor.getString(0));
        }
        db.close();
        cursor.close();
        return gid.size();
    }



}
