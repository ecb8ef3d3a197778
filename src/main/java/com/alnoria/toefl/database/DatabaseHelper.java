/*
 * Owns the app's local SQLite database, TPO.db, through one shared SQLiteOpenHelper obtained from
 * getInstance. The schema is the tableInfo array of CREATE TABLE IF NOT EXISTS statements.
 * onCreate runs them all on a fresh install. onUpgrade runs them again, which keeps existing
 * tables and adds missing ones, then drops a fixed list of retired tables and patches listenvoca
 * for a few old versions. Callers either take the database straight from the helper, as the DAOs
 * do, or share one handle through openDatabase and closeDatabase, which must be called in matching
 * pairs.
 */
package com.alnoria.toefl.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private static final String TAG = "DatabaseHelper";
    /**
     * Stored with the database file; when it is higher than the file's version, the helper calls
     * onUpgrade with both numbers, e.g. (30, 38). Raise it whenever tableInfo gains a table, so
     * that existing installs get the new table.
     */
    private static Integer VERSION = 38;
    static String DBNAME = "TPO.db";

    // 数据表名
    public static final String TABLE_HISTORY = "history";   //播放音频第一条
    public static final String TABLE_COCABULARYTABLE = "cocabularyTable";   //播放音频第二条
    public static final String TABLE_MEMORY_PASSAGE_SCORE = "memory_passage_score";   //培训模版得分

    public static final String TABLE_LISTENVOCA = "listenvoca";   //挑战词汇和听力挑战的练习结果
    public static final String TABLE_LISTENVOCAWORD = "listenvocaWord";   //挑战词汇和听力挑战的单词
    public static final String TABLE_RECORDDOWNLOAD = "Recorddownload";   //音频下载
    public static final String TABLE_READAFTERNEW = "readafternew";   //跟读

    public static final String TABLE_RETELLNEW = "retellnew";    //paln计划重述


    public static final String TABLE_LIVEMICROHISTABLE = "liveMicroHisTable";    //直播课的历史记录
    public static final String TABLE_GRAMMAR = "grammar";    //语法填空的结果
    public static final String TABLE_SEARCHHISTORY = "searchHistory";  //搜素历史
    public static final String TABLE_VIDEO_DOWNLOAD_INFO = "videodownloadinfo";  //用户下载视频信息

    public static final String TABLE_PIGAI = "pigai";
    /**
     * Holds only an audio name and a flag; DownDataSuccessDao reads and writes this table.
     */
    public static final String TABLE_AUDIO = "audio";

    /**
     * No statement in tableInfo creates this table, and onUpgrade drops it if it is present.
     */
    public static final String TABLE_UPDATEAUDIOFILES = "updateaudiofiles";  //音频下载停止后的更新

    /**
     * Every statement uses "if not exists", which is what lets onUpgrade replay the whole array on
     * a database that already has most of these tables. A column added to an existing statement
     * reaches only new installs; old installs need an explicit alter in onUpgrade, as is done for
     * listenvoca.
     */
    private String[] tableInfo = new String[]{
            "create table if not exists pigai " +
                    "(_id integer primary key autoincrement," +
                    "question_id varchar(20),"
                    + "question_answer varchar(5000),"
                    + "time varchar(50),"
                    + "token varchar(100),"
                    + "audiolength integer,"
                    + "type integer,"
                    + "number integer)"
            , "create table if not exists audio "    //这是听写音频下载成功后数据的保存
            + "(_id integer primary key autoincrement,"
            + "audioname varchar(50),"
            + "flag varchar(10))",
            "create table if not exists readafternew "    //跟读答案记录本地
                    + "(_id integer primary key autoincrement,"
                    + "group_id integer,"
                    + "number integer,"
                    + "audio varchar(5000),"
                    + "textcolor varchar(5000),"
                    + "passOrNot integer,"
                    + "user_id integer)",


            "create table if not exists cocabularyTable "     //词汇挑战是本地对应的单词   //这个id可以用问题id来对应
                    + "(_id integer primary key autoincrement,"
                    + "voca_id varchar(200),"
                    + "prompt varchar(200),"
                    + "value varchar(200),"
                    + "symbols varchar(200),"
                    + "url varchar(200),"
                    + "explanation varchar(200),"
                    + "answer_a varchar(200),"
                    + "answer_b varchar(200),"
                    + "answer_c varchar(200),"
                    + "answer_d varchar(200),"
                    + "flag varchar(200),"
                    + "wordsGroup varchar(200),"
                    + "questionId varchar(200))",


            "create table if not exists liveMicroHisTable " //公开课的历史记录
                    + "(_id integer primary key autoincrement,"
                    + "label varchar(50),"
                    + "id int,"
                    + "title varchar,"
                    + "icon varchar,"
                    + "type int,"
                    + "descrpiton varchar,"
                    + "series_title varchar(200))",
            "create table if not exists history "           //在tabbar的第一条那是听写音频，第二条那是发音录音
                    + "(_id integer primary key autoincrement,"
                    + "user_id varchar(20),"
                    + "time integer,"
                    + "module varchar(20),"
                    + "detail varchar(50))",

            "create table if not exists listenvoca "         //这里是听力习题成功后的数据
                    + "(_id integer primary key autoincrement,"
                    + "name varchar(20),"
                    + "group_id integer,"
                    + "downUrl varchar(200),"
                    + "type integer,"
                    + "rightRate varchar(50),"
                    + "user_id varchar(50),"
                    + "wrongid varchar(200),"
                    + "speed varchar(50),"
                    + "group_level varchar(10))",

            "create table if not exists listenvocaWord "      //听写音频的数据
                    + "(_id integer primary key autoincrement,"
                    + "id integer,"
                    + "rightChoose varchar(10),"
                    + "chooseA varchar(100),"
                    + "chooseB varchar(100),"
                    + "chooseC varchar(100),"
                    + "chooseD varchar(20),"
                    + "group_id integer,"
                    + "type integer,"
                    + "rightorwrong integer,"
                    + "titlenumber integer,"
                    + "topic varchar(100),"
                    + "user_id varchar(50))",

            "create table if not exists Recorddownload "                //这个是对应的声音录音的音频地址
                    + "(_id integer primary key autoincrement,"
                    + "name varchar(50),"
                    + "flag integer,"
                    + "path varchar(200))",

            "create table if not exists retellnew "    //跟读答案记录本地
                    + "(_id integer primary key autoincrement,"
                    + "group_id integer,"
                    + "number integer,"
                    + "audio varchar(5000),"
                    + "textcolor varchar(5000),"
                    + "passOrNot integer,"
                    + "user_id integer)",


            "create table if not exists grammar "
                    + "(_id integer primary key autoincrement,"
                    + "user_id varchar(20),"   //当前操作者
                    + "origin varchar(20),"    //所属模块
                    + "group_id integer,"      //所在组
                    + "gid varchar(20),"       //id唯一标识
                    + "passage varchar(5000))",//内容
            "create table if not exists memory_passage_score "
                    + "(_id integer primary key autoincrement,"
                    + "user_id varchar(20),"
                    + "item varchar(20),"
                    + "score varchar(20))",
            "create table if not exists searchHistory("
                    + "_id integer primary key autoincrement,"
                    + "user_id varchar(20),"   //当前用户
                    + "content varchar(300),"   //搜索内容
                    + "date long,"   //搜索
                    + "module varchar(30))",  //所属模块、
            "create table if not exists videodownloadinfo("
                    + "_id integer primary key autoincrement,"
                    + "user_id varchar(20),"
                    + "title varchar,"
                    + "progress integer,"
                    + "progress_text varchar,"
                    + "status integer,"
                    + "create_time datetime,"
                    + "definition integer,"
                    + "video_id long,"
                    + "cc_id varchar,"
                    + "video_class_name varchar,"
                    + "video_class_img varchar,"
                    + "watch_purview varchar,"
                    + "video_size long,"
                    + "video_course_name varchar,"
                    + "video_course_id varchar,"
                    + "is_new integer)"
    };

    /**
     * Drop statements for tables the schema no longer creates; "if exists" keeps each from failing
     * on a database that never had that table.
     */
    private String dropTableCollection2 = "drop table if exists collection2";
    private String dropTableYuce = "drop table if exists yuce";
    private String dropTableScore = "drop table if exists score";
    private String dropTableTpo = "drop table if exists tpo";
    private String dropTableTpolearn = "drop table if exists tpolearn";
    private String dropTableRetell = "drop table if exists retell";
    private String dropTablereadafter = "drop table if exists readafter";
    private String dropTableRetell1 = "drop table if exists retell1";
    private String dropTableretellWord = "drop table if exists retellWord";
    private String dropTableretelllist = "drop table if exists retelllist";
    private String dropTableretelldeblocking = "drop table if exists retelldeblocking";
    private String dropTableUpdateaudiofiles = "drop table if exists updateaudiofiles";

    /**
     * Private, so getInstance is the only way to build one; it takes the application-wide context
     * from GlobalApplication rather than a caller's, and passes a null cursor factory so default
     * cursors are used.
     */
    private DatabaseHelper() {
        super(GlobalApplication.getInstance().getApplicationContext(), DBNAME, null, VERSION);

    }

    /**
     * Counts openDatabase calls not yet matched by closeDatabase; mDatabase is meant to be used
     * only while this count is above zero.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(TAG, "size=" + "onCreate");
        int size = tableInfo.length;
        // No table references another, so the order of the statements does not matter.
        for (int i = 0; i < size; i++) {
            db.execSQL(tableInfo[i]);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "onUpgrade");
        int size = tableInfo.length;
        for (int i = 0; i < size; i++) {
            // The creates run first; a table that already exists is left as it is, older columns
            // included.
            db.execSQL(tableInfo[i]);
        }
        db.execSQL(dropTableCollection2);
        db.execSQL(dropTableYuce);
        db.execSQL(dropTableScore);
        db.execSQL(dropTableTpo);
        db.execSQL(dropTableTpolearn);
        db.execSQL(dropTableRetell);
        db.execSQL(dropTablereadafter);
        db.execSQL(dropTableRetell1);
        db.execSQL(dropTableretellWord);
        db.execSQL(dropTableretelllist);
        db.execSQL(dropTableretelldeblocking);
        db.execSQL(dropTableUpdateaudiofiles);

        // 旧版本的listenvoca表缺少这两列
        if (oldVersion==24||oldVersion==25||oldVersion==26){
            // Example: a device upgrading from version 25 already has listenvoca, so the create
            // above skips it and these two statements add speed and group_level; a device
            // upgrading from 30 skips this branch.
            db.execSQL("alter table listenvoca add column speed varchar(50)");
            db.execSQL("alter table listenvoca add column group_level varchar(10)");
        }

    }


    @Override
    public void close() {
        super.close();
    }

    DatabaseHelper DBHelper;

    /**
     * Returns the writable database through the static instance that getInstance sets, without
     * changing mOpenCounter.
     */
    public SQLiteDatabase open() {
        return instance.getWritableDatabase();
    }

    /**
     * Synchronized so that two threads making the first call at once still build only one helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    // 引用计数：第一次打开时获取数据库，最后一次关闭时才真正关闭
    public synchronized SQLiteDatabase openDatabase() {
        // Example: two callers open (count 1, then 2; only the first fetches the handle), then
        // both close (count 1, then 0, and the handle is closed).
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = instance.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {

        // A close with no matching open takes the count below zero; the next open then reaches 0
        // instead of 1, skips the fetch and returns the old, closed handle.
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
}
