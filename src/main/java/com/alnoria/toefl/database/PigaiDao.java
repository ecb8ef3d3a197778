/*
 * Keeps rows in the pigai table, each tying a question id to the submitted answer text, a save
 * time, a token, an audio length, a correction type and a submission count. One shared instance is
 * created lazily. Every method opens a database from DatabaseHelper and closes it before
 * returning. find checks whether matching rows exist, findAll loads them as PiGaiData, and delete
 * and deleteAll remove them.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 批改作文的原文以及批改之后的答案
 */
public class PigaiDao {

    private static PigaiDao mPigaiDao;
    private DatabaseHelper mHelper;
    private String mTable;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static PigaiDao getInstance() {
        if (mPigaiDao == null) {
            synchronized (PigaiDao.class) {
                if (mPigaiDao == null) {
                    mPigaiDao = new PigaiDao();
                }
            }

        }
        return mPigaiDao;

    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PigaiDao() {
        mHelper = DatabaseHelper.getInstance();
        mTable = "pigai";
    }

    /**
     * id goes to question_id, correctTxt to question_answer, len to audiolength and
     * numberOfCorrections to number. Returns the new row id, or -1 on failure.
     */
    public long add(String id, String correctTxt,
                    String time, String token, int len, int type,
                    int numberOfCorrections) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question_id", id);
        values.put("question_answer", correctTxt);
        values.put("time", time);
        values.put("token", token);
        values.put("audiolength", len);
        values.put("type", type);
        values.put("number", numberOfCorrections);
        long id2 = db.insert(mTable, null, values);
        db.close();
        return id2;

    }

    /**
     * Returns the number of rows removed. With a time, only that question's rows saved at that
     * exact time are removed. With null, every row for the question is removed.
     */
    public int delete(String questionId, String time) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int size;
        //传入time就按照同一时间删除
        if (time != null) {
            size = db.delete(mTable, "question_id = ? and time=?",
                    new String[]{questionId, time});
        } else {
            size = db.delete(mTable, "question_id = ? ",
                    new String[]{questionId});
        }

        db.close();
        return size;
    }

    public void deleteAll() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Removes every row but keeps the table itself.
        db.execSQL("delete from " + mTable);
        db.close();
    }

    /**
     * Selection arguments are strings, so type is passed as its decimal text; for example, type 2
     * becomes "2". The loop stops at the first row, since one match is enough.
     */
    public boolean find(String questionId, String token, int type) {
        boolean exist = false;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(mTable, null, "question_id = ? and token = ? and type=?",
                new String[]{questionId, token, type + ""}, null, null, null);
        while (cursor.moveToNext()) {
            exist = true;
            break;
        }
        db.close();
        cursor.close();
        return exist;
    }

    /**
     * Same existence check, narrowed to one save time.
     */
    public boolean find(String questionId, String token,
                        int type, String time) {
        boolean exist = false;
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(mTable, null,
                "question_id = ? and token = ? and type=? and time=?",
                new String[]{questionId, token, type + "", time},
                null, null, null);
        while (cursor.moveToNext()) {
            exist = true;
            break;
        }
        db.close();
        cursor.close();
        return exist;
    }

    /**
     * The query passes null for columns, so every column comes back and is read by position. The
     * positions used below follow the table's column order, and position 4 is never read.
     */
    public List<PiGaiData> findAll(String id, String token,
                                   int type) {
        List<PiGaiData> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db
                .query(mTable, null, "question_id = ? and token = ? and type=?",
                        new String[]{id, token, type + ""}, null,
                        null, null);
        // Logs the first four columns of each row under the tag test before mapping it.
        while (cursor.moveToNext()) {
            Logger
                    .i(
                            "test",
                            "stuid=="
                                    + cursor.getString(0)
                                    + "stuid1=="
                                    + cursor.getString(1)
                                    + "stuid2=="
                                    + cursor.getString(2)
                                    + "stuid3=="
                                    + cursor.getString(3));
            PiGaiData data = new PiGaiData();
            data.setId(cursor.getString(1));// 问题的id
            data.setAudio_url(cursor.getString(2));// 问题的答案
            data.setTime(cursor.getString(3));// 保存的时间
            data.setAudio_length(cursor.getString(5));// 音频的长度
            // 批改的类型
            data.setCorrectType(cursor.getString(6));
            // 批改的提交次数
            data.setNumber(cursor.getInt(7));
            list.add(data);
        }
        cursor.close();
        db.close();
        return list;
    }
}
