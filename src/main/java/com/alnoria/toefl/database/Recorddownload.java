/*
 * Tracks downloaded files in the Recorddownload table by name, flag and path so they can later be
 * deleted or reset. save overwrites by name inside a transaction. checkUpdate deletes the files
 * whose flag is 1 and handles flag 3 rows whose file is gone; in both cases it sets the matching
 * preference to 0 and the flag back to 0. All methods are static and use the shared
 * DatabaseHelper.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.utils.ToolsPreferences;

import java.io.File;

/**
 * 记录下载过的文件，用于清除缓存和更新
 */
public class Recorddownload {

	private static String TABLE = "Recorddownload";

	/**
	 * 删除更改过的（批改过的文件或者更新过的对应文件）
	 */
	public static void deleteOne(String name) {
		// The row is deleted only when the table has any rows at all. The count check covers the
		// whole table, not just this name.
		String sql = "DELETE FROM " + TABLE + " where name=?";
		SQLiteDatabase db = DatabaseHelper.getInstance().open();
		Cursor cursor = db.query(TABLE, new String[] { "name", "flag", "path" },
				null, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			db.execSQL(sql, new Object[] { name });
		}
	}

	/**
	 * 删除所有数据
	 */
	public static void deleteAll() {
		String sql = "DELETE FROM " + TABLE;
		SQLiteDatabase db = DatabaseHelper.getInstance().open();
		db.execSQL(sql);
	}

	/**
	 * 插入或更新数据
	 * 
	 * @param name
	 *            文件名
	 * @param flag
	 *            0：未改变，1：已更新或批改，2：被主动删除
	 * @param path
	 *            文件路径
	 */
	public static void save(String name, int flag, String path) {
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getInstance().getWritableDatabase();
			// Delete and insert run in one transaction. If either throws, setTransactionSuccessful
			// is skipped and endTransaction rolls both back, leaving the old row in place.
			db.beginTransaction();
			try {
				// 先删除同名记录，再插入，实现覆盖
				db.delete(TABLE, "name=?", new String[] { name });
				db.execSQL("INSERT INTO "
						+ TABLE
						+ "(name,flag,path) VALUES (?,?,?)",
						new Object[] { name, flag, path });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db stays null when getWritableDatabase throws, so close is guarded.
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 删除flag为1的文件，并将其记录的flag重置为0；
	 * flag为3且文件已不存在的记录同样重置
	 */
	public static void checkUpdate() {
		//删除已更新或已批改的文件
		SQLiteDatabase db = DatabaseHelper.getInstance()
				.getWritableDatabase();
		Cursor cursor1 = db.query(TABLE, new String[] { "name", "flag", "path" },
				"flag=?", new String[] { "1" }, null, null, null);
		while (cursor1.moveToNext()) {
			//音频文件路径
			String path = cursor1.getString(cursor1.getColumnIndex("path"));
			//删除音频文件
			File file2 = new File(path);
			// A file that is already gone is skipped, but its preference and flag are still reset
			// below.
			if (file2.exists()) {
				file2.delete();
			}
			String key2 = cursor1.getString(cursor1.getColumnIndex("name"));
			//重置该文件对应的偏好设置
			if (ToolsPreferences.isContainKey(key2)) {
				ToolsPreferences.setPreferences(key2, 0);
			}
			ContentValues values = new ContentValues();
			values.put("flag", 0);
			// Resets every row with this name; save keeps at most one row per name.
			db.update(TABLE, values, "name=?", new String[] { key2 });
		}

		Cursor cursor = db.query(TABLE, new String[] { "name", "flag", "path" },
				"flag=?", new String[] { "3" }, null, null, null);
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex("path"));
			File file2 = new File(path);
			//如果文件不存在，那么重置偏好设置，并更新数据库
			if (!file2.exists()) {
				String key2 = cursor.getString(cursor.getColumnIndex("name"));
				if (ToolsPreferences.isContainKey(key2)) {
					ToolsPreferences.setPreferences(key2, 0);
				}
				ContentValues values = new ContentValues();
				values.put("flag", 0);
				db.update(TABLE, values, "name=?", new String[] { key2 });
			}
		}
        cursor.close();
		db.close();
	}
}
