/*
 * Records per-user progress for two practice modules: type 1 uses table readafternew and any other
 * type uses retellnew. Rows are keyed by group id, user id and an item number within the group.
 * The user id is read on each call from preferences under key id, defaulting to 0. addRecordScore
 * inserts or updates one item, findList gathers a group's items into number-keyed maps, and
 * deleteUnit and deleteAll clear rows.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.entity.MapEntity;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.util.HashMap;

/**
 * 跟读与复述
 */
public class ReadAfterTable {
	/**
	 * Static, so every instance shares this handle; each method reassigns it before use.
	 */
	private static SQLiteDatabase db;
	private Cursor cursor;
	String table;
	private String sql;
	private static String userid;

	/**
	 * 删除某一单元的数据
	 * 
	 * @param groupId
	 * @param type
	 *            删除类型：1是原文跟读 2是复述
	 */
	public void deleteUnit(int groupId, int type) {
		db = DatabaseHelper.getInstance().getWritableDatabase();
		// This local userid hides the static field of the same name, which is never assigned.
		String userid = ToolsPreferences.getPreferences("id", 0) + "";
		if (type != 1) {
			sql = "DELETE FROM retellnew where group_id =" + groupId
					+ " and user_id=" + userid;
			db.execSQL(sql);
		} else {
			sql = "DELETE FROM readafternew where group_id =" + groupId
					+ " and user_id=" + userid;
			db.execSQL(sql);
		}
	}

	/**
	 * 删除所有数据
	 * 
	 * @param type
	 *            删除类型：1是原文跟读 2是复述
	 */
	public void deleteAll(int type) {
		db = DatabaseHelper.getInstance().getWritableDatabase();
		// Unlike deleteUnit, this clears the rows of all users, not only the current one.
		if (type != 1) {
			sql = "DELETE FROM retellnew";
		} else {
			sql = "DELETE FROM readafternew";
		}
		db.execSQL(sql);
	}

	/**
	 * 插入或更新数据库
	 * 
	 * @param groupId
	 * @param number
	 *            每一单元中的跟读编号
	 * @param audio
	 *            文件名称
	 * @param textcolor
	 * @param passOrNot
	 *            0通过 1没有通过
	 * @param type
	 *            模块：1是原文跟读 2是复述
	 */
	public void addRecordScore(int groupId, int number, String audio,
			String textcolor, int passOrNot, int type) {
		// Looks up the row for this group, user and number first. A hit updates that row in place
		// and a miss inserts one, so each key has at most one row as long as rows are written only
		// through this method.
		String userid = ToolsPreferences.getPreferences("id", 0) + "";
		db = DatabaseHelper.getInstance().getWritableDatabase();
		if (type != 1) {
			table = "retellnew";
			cursor = db.query(table, null,
					"group_id = ? and user_id=? and number=?", new String[] {
							groupId + "", userid, number + "" }, null, null,
					null);

		} else {
			table = "readafternew";
			cursor = db.query(table, null,
					"group_id = ? and user_id=? and number=?", new String[] {
							groupId + "", userid, number + "" }, null, null,
					null);
		}

		// moveToNext is true when at least one row matched.
		if (cursor.moveToNext()) {
			// update
			ContentValues values = new ContentValues();
			values.put("passOrNot", passOrNot);// 是否通过成功
			values.put("group_id", groupId);
			values.put("number", number);
			values.put("audio", audio);
			values.put("textcolor", textcolor);
			// user_id is left unchanged; the where clause already fixes it to the current user.
			db.update(table, values,
					"group_id=? and user_id=? and number=?", new String[] { groupId + "", userid, number + "" });

		} else {

			ContentValues values = new ContentValues();
			values.put("passOrNot", passOrNot);
			values.put("group_id", groupId);// 单元编号
			values.put("number", number);// 编号
			values.put("audio", audio);// 音频文件名称
			values.put("textcolor", textcolor);// 文字颜色
			values.put("user_id", userid);// user_id
			db.insert(table, null, values);
		}

		cursor.close();
		db.close();
	}

	/**
	 * 根据groupId查找通过情况、音频和文字颜色
	 * 
	 * @param groupId
	 * @param type
	 *            类型：1是原文跟读 2是复述
	 * @return
	 */
	public MapEntity findList(int groupId, int type) {
		// Fills three maps keyed by item number, and when two rows share a number the later row
		// overwrites. The maps are attached only inside the loop, so with no matching rows the
		// returned MapEntity keeps its own defaults.
		String userid = ToolsPreferences.getPreferences("id", 0) + "";
		db = DatabaseHelper.getInstance().getWritableDatabase();
		if (type != 1) {
			cursor = db.query("retellnew", null,
					"group_id = ? and user_id=?", new String[] { groupId + "",
							userid }, null, null, null);
		} else {
			cursor = db.query("readafternew", null,
					"group_id = ? and user_id=?", new String[] { groupId + "",
							userid }, null, null, null);
		}

		MapEntity mapEntity = new MapEntity();
		HashMap<Integer, Integer> passOrNotmap = new HashMap<>();
		HashMap<Integer, String> audiomap = new HashMap<>();
		HashMap<Integer, String> colorTextmap = new HashMap<>();

		while (cursor.moveToNext()) {
			// Columns are read by name here, so column order in the table does not matter.
			int number = cursor.getInt(cursor.getColumnIndex("number"));
			int passOrNot = cursor.getInt(cursor.getColumnIndex("passOrNot"));
			passOrNotmap.put(number, passOrNot);

			String audio = cursor.getString(cursor.getColumnIndex("audio"));
			audiomap.put(number, audio);

			String colorText = cursor.getString(cursor
					.getColumnIndex("textcolor"));
			colorTextmap.put(number, colorText);

			mapEntity.setAudio(audiomap);
			mapEntity.setPassOrNot(passOrNotmap);
			mapEntity.setColorText(colorTextmap);
		}
		cursor.close();
		db.close();
		return mapEntity;
	}
}
