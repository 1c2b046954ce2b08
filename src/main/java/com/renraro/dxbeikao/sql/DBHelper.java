/*
 * Keeps the app's local SQLite data in one database file with five tables: daily entries, words, a
 * new-word book, translated words and self-test words. Insert methods open a writable connection,
 * insert one row and close the connection. Query methods return a cursor over a whole table and
 * leave the connection open. The two delete methods reuse a connection cached in a field, and
 * close() releases it.
 */
package com.renraro.dxbeikao.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "question.db";
	
	private static final String TBL_NAME = "save_daily_table";
	
	private static final String TBL_WORDS = "words_table";
	//生词本
	private static final String TBL_NEW_WORDS = "new_words_table";
	//译文
	private static final String TBL_NEW_TRANSLATE = "translate_words_table";
	//自测题
	private static final String TBL_TEST_WORDS = "selftest_words_table";
	
	/**
	 * Every create statement uses "if not exists", so running it again leaves existing tables and
	 * rows untouched. The new-word and translation tables share one column set; the self-test
	 * table adds a type column.
	 */
	private static final String CREATE_TBL = " create table if not exists  " + TBL_NAME +
	"(_id integer primary key autoincrement,"
	+"id text,ymd text,title text ,chinese text,audio text,image text,remark text) ";
	private static final String CREATE_TBL_WORDS = " create table if not exists  " + TBL_WORDS +
			"(_id integer primary key autoincrement,"
			+"id text,modelid text,isdel text ,title text,phonetic text,phonetic_audio text,paraphrase text,catid text,state text,createtime text,example text,explaination text,example_audio text,audiosize text) ";
	private static final String CREATE_TBL_NEW_WORDS = " create table if not exists  " + TBL_NEW_WORDS +
			"(_id integer primary key autoincrement,"
			+"id text,phonetic text,title text,phonetic_audio text,paraphrase text,example text,explaination text,example_audio text) ";
	private static final String CREATE_TBL_TRANSLATE = " create table if not exists  " + TBL_NEW_TRANSLATE +
			"(_id integer primary key autoincrement,"
			+"id text,phonetic text,title text,phonetic_audio text,paraphrase text,example text,explaination text,example_audio text) ";
	private static final String CREATE_TBL_TEST_WORDS = " create table if not exists  " + TBL_TEST_WORDS +
			"(_id integer primary key autoincrement,"
			+"id text,phonetic text,title text,phonetic_audio text,paraphrase text,example text,explaination text,example_audio text,type text) ";
	
	/**
	 * Connection cached by onCreate or by the first delete call, reused by later deletes and
	 * closed in close().
	 */
	private SQLiteDatabase db;
	public DBHelper(Context c) {
		 // Version 1 with the default cursor factory; raising this number is what makes the
		 // framework call onUpgrade.
		 super(c, DB_NAME, null, 1); 
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_TBL);
		db.execSQL(CREATE_TBL_WORDS);
		db.execSQL(CREATE_TBL_NEW_WORDS);
		db.execSQL(CREATE_TBL_TRANSLATE);
		db.execSQL(CREATE_TBL_TEST_WORDS);
	}
	
	/**
	 * Columns missing from values are stored as null; insert returns -1 on failure and that value
	 * is dropped here.
	 */
	public void insert(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TBL_NAME, null, values);
		db.close();
	}
	
public void insertWords(ContentValues values) {
		
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TBL_WORDS, null, values);
		db.close();
	}

/**
 * 将查询出来的结果放入数据库new_words_table
 * @param values
 */
public void insertNewWords(ContentValues values) {
	
	SQLiteDatabase db = getWritableDatabase();
	db.insert(TBL_NEW_WORDS, null, values);
	db.close();
}

public void insertTranslateWords(ContentValues values) {
	
	SQLiteDatabase db = getWritableDatabase();
	db.insert(TBL_NEW_TRANSLATE, null, values);
	db.close();
}

public void insertSelftestWords(ContentValues values) {
	
	SQLiteDatabase db = getWritableDatabase();
	db.insert(TBL_TEST_WORDS, null, values);
	db.close();
}
	/**
	 * Returns every row and column of the daily table. The caller owns the cursor and must close
	 * it, and the connection stays open so the cursor can still be read.
	 */
	public Cursor query() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(TBL_NAME, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor queryWords() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(TBL_WORDS, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor queryNewWords() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(TBL_NEW_WORDS, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor queryTranslateWords() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(TBL_NEW_TRANSLATE, null, null, null, null, null, null);
		return c;
	}
	
	public Cursor querySelftestWords() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(TBL_TEST_WORDS, null, null, null, null, null, null);
		return c;
	}
	/**
	 * Updates every self-test row whose title equals args[0]. args must hold exactly one value for
	 * the single placeholder, and the return is the number of rows changed, 0 when no title
	 * matches.
	 */
	public int updateSelftestWords(ContentValues cv,String[] args) {
		SQLiteDatabase db = getWritableDatabase();
	    int c = db.update(TBL_TEST_WORDS, cv, "title=?", args);
	    return c;
	}
	
	
	
	/**
	 * 根据标题删除生词
	 * @param title
	 */
	public void delNewWords(String title) {
		if (null == db) {
			db = getWritableDatabase();
		}
		// Removes every row with that title. String.valueOf turns a null title into the text
		// "null", so only rows titled that way would match.
		db.delete(TBL_NEW_WORDS, "title=?", new String[] { String.valueOf(title) });
	}
	public void delTranslateWords(String title) {
		if (null == db) {
			db = getWritableDatabase();
		}
		db.delete(TBL_NEW_TRANSLATE, "title=?", new String[] { String.valueOf(title) });
	}
	@Override
	public void close() {
		if (null != db) {
			db.close();
		}
		super.close();
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-runs the create statements, which only add tables that don't exist yet; existing
		// tables keep their columns and data.
		if (oldVersion != newVersion) {
			db.execSQL(CREATE_TBL);
			db.execSQL(CREATE_TBL_WORDS);
			db.execSQL(CREATE_TBL_NEW_WORDS);
			db.execSQL(CREATE_TBL_TRANSLATE);
			db.execSQL(CREATE_TBL_TEST_WORDS);
		}
	}

}
