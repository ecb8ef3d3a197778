/*
 * Holds the name and the column-definition text for the vocabulary table. tableColumn is a
 * comma-joined list: an autoincrementing integer _id, then twelve columns, each declared
 * varchar(200). This is the form used between the parentheses of a CREATE TABLE statement.
 */
package com.alnoria.toefl.database;

/**
 * 创建单词表
 */
public class VocabularyTable {
	private static final String TAG = "VocabularyTable";
	/**
	 * Public, non-final static fields, so any code can reassign them.
	 */
	public static String tableName = "cocabularyTable";
	public static String tableColumn = "_id"
			+ " integer primary key autoincrement,"
			+ "voca_id" + " varchar(200)," + "prompt"
			+ " varchar(200)," + "value"
					+ " varchar(200)," + "symbols"
					+ " varchar(200)," + "url"
			+ " varchar(200)," + "explanation"
			+ " varchar(200)," + "answer_a"
			+ " varchar(200)," + "answer_b"
			+  " varchar(200)," + "answer_c"
			+  " varchar(200)," + "answer_d"
			+  " varchar(200)," + "flag"
			+  " varchar(200)," + "wordsGroup"
			+  " varchar(200)," + "questionId" +  " varchar(200)";

}
