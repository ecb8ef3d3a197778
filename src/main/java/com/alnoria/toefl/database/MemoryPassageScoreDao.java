/*
 * Saves and reads a user's score for a named item in the memory_passage_score table, opening and
 * closing the shared database on every call.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MemoryPassageScoreDao {

	private DatabaseHelper helper;
	private Context context;
	private String table;

	public MemoryPassageScoreDao(Context context) {
		this.context = context;
		helper = DatabaseHelper.getInstance();
		table = "memory_passage_score";
	}

	/**
	 * Always inserts a new row, even when the user already has a score for the item. Returns the
	 * row id, or -1 on failure.
	 */
	public long add(String user_id, String item, String score) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("item", item);
		values.put("score", score);
		long id = db.insert(table, null, values);
		db.close();
		return id;

	}

	/**
	 * Returns the score from the last row the cursor visits, or the empty string when the user has
	 * no row for the item.
	 */
	public String find(String user_id, String item) {
		String score = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { "score" },
				"user_id=? and item=?", new String[] { user_id, item }, null,
				null, null);
		while (cursor.moveToNext()) {

			score = cursor.getString(0);

		}
		db.close();
		cursor.close();
		return score;

	}

}
