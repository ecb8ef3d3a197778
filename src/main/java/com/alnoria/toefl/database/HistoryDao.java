/*
 * Stores a per-user activity log in the history table, where each row is found again by its
 * millisecond time column. add keeps each user at or under 100 rows: it asks findTime for that
 * user's times, newest first, and removes the oldest before inserting. findAllInfo turns each
 * row's time into year, month and day fields for display. Each method opens its own database from
 * the shared DatabaseHelper and closes it before returning, so calls never share a connection.
 */
package com.alnoria.toefl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnoria.toefl.entity.History;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 此类未使用单例模式
 */
public class HistoryDao {

	private DatabaseHelper helper;
	private Context context;
	/**
	 * Table name is set once in the constructor and used by every query below.
	 */
	private String table;

	public HistoryDao(Context context) {
		this.context = context;
		helper = DatabaseHelper.getInstance();
		table = "history";
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails. Both
	 * branches insert the same row and differ only in the eviction done first.
	 */
	public long add(String user_id, long time, String module, String detail) {
		// 同一用户最多只能有100条浏览记录
		List<Long> timelist = findTime(user_id);
		if (timelist.size() == 100) {
			// findTime sorts in descending order, so the last element is the smallest time, which
			// is the oldest entry. Removing it and then inserting leaves the count at 100. delete
			// matches on the time column only, not on user_id.
			delete(timelist.get(timelist.size() - 1));

			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", user_id);
			values.put("time", time);
			values.put("module", module);
			values.put("detail", detail);
			long id = db.insert(table, null, values);
			db.close();
			return id;
		} else {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("user_id", user_id);
			values.put("time", time);
			values.put("module", module);
			values.put("detail", detail);
			long id = db.insert(table, null, values);
			db.close();
			return id;
		}

	}

	/**
	 * Removes every row whose time equals the given value and returns how many rows went, which is
	 * zero when none match.
	 */
	public int delete(long time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int size = db.delete(table, "time = ?", new String[] { String.valueOf(time) });
		db.close();
		return size;
	}

	/**
	 * Collects the time of every row for the user and sorts the list in Java rather than with
	 * ORDER BY. An unknown user yields an empty list.
	 */
	public List<Long> findTime(String user_id) {
		List<Long> list = new ArrayList<Long>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { "time", "user_id" },
				"user_id=?", new String[] { user_id }, null, null, null);
		while (cursor.moveToNext()) {
			long time = cursor.getLong(0);
			list.add(time);
		}
		db.close();
		cursor.close();
		// The comparator returns 1 when the first value is smaller. So times 5, 9, 7 come out as
		// 9, 7, 5.
		Collections.sort(list, new Comparator<Long>() {
			public int compare(Long arg0, Long arg1) {
				// 降序排列
				return arg0 < arg1 ? 1 : (arg0 > arg1 ? -1 : 0);
			}
		});
		return list;
	}

	/**
	 * Looks up rows by a time passed as text and flattens each match into two entries, module then
	 * detail. One match gives a list of size 2, and no match gives an empty list.
	 */
	public List<String> findInfo(String string) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { "module", "detail" },
				"time = ?", new String[] { string }, null, null, null);
		while (cursor.moveToNext()) {
			String module = cursor.getString(0);
			String detail = cursor.getString(1);
			list.add(module);
			list.add(detail);
		}
		db.close();
		cursor.close();
		return list;
	}

	public List<History> findAllInfo(String user_id) {
		List<History> list = new ArrayList<History>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, new String[] { "module", "detail",
				"time" }, "user_id=?", new String[] { user_id }, null, null,
				"time desc");
		while (cursor.moveToNext()) {

			String module = cursor.getString(0);
			History history = new History();
			// 模块名称
			history.setModule(module);

			// 具体信息
			history.setDetail(cursor.getString(1));

			// 时间
			long time = cursor.getLong(2);
			// Date's deprecated getters use the default time zone, count years from 1900 and count
			// months from 0. A row in the third month gives getMonth 2, so monCount is 3 before
			// TimeUtil.translate.
			Date date = new Date(time);
			int year = date.getYear() + 1900;
			int monCount = date.getMonth() + 1;
			String month = TimeUtil.translate(monCount);
			int day = date.getDate();
			String date2 = TimeUtil.toDate(day);

			history.setMonth(month);
			history.setTime(time);
			history.setYear(year);
			history.setDate(date2);

			list.add(history);

		}
		db.close();
		cursor.close();
		return list;
	}

}
