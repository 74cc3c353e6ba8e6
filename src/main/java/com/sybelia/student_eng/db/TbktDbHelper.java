/*
 * Opens the local SQLite file "tbkt.db" and makes sure three tables exist: user and textbook
 * settings, system messages, and per-test records. onCreate and onUpgrade both go through
 * checkCreate. Its CREATE TABLE IF NOT EXISTS statements make repeated runs harmless. dropDB wipes
 * the same three tables and rebuilds them empty. Every column except the autoincrement _id is
 * TEXT.
 */
package com.sybelia.student_eng.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TbktDbHelper extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1;
	private static final String TAG = "TbktDbHelper";

	public TbktDbHelper(Context context) {
		// Uses a fixed file name and DATABASE_VERSION; raising that constant makes
		// SQLiteOpenHelper call onUpgrade on an existing file.
		super(context, "tbkt.db", null, DATABASE_VERSION);
	}

	public TbktDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Any exception is logged, not thrown, so opening still succeeds; statements in
			// checkCreate after the failing one do not run.
			checkCreate(db);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 检测是否要添加表
		try {
			// oldVersion and newVersion are ignored and only missing tables are added; an existing
			// table keeps its old columns, so a column added to checkCreate would not appear there
			// this way.
			checkCreate(db);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Drops the tables checkCreate makes and creates them again empty. onCreate runs only for a
	 * new database file, so later opens would not recreate them.
	 */
	public void dropDB(){
		// getWritableDatabase may first run onCreate or onUpgrade itself before the drops.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS T_BaseSetInfo");
		db.execSQL("DROP TABLE IF EXISTS T_SystemInfo");
		db.execSQL("DROP TABLE IF EXISTS T_TypeInfo");
		checkCreate(db);
	}

	/**
	 * 检测是否要添加表
	 * 
	 * @param db
	 */
	private void checkCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS T_BaseSetInfo(" + 
				"\t_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"\tuserName TEXT," + 
				"\tuerPhone TEXT," + 
				"\tuserClass TEXT," + 
				"\tuserGrade TEXT," + 
				"\tuserGender TEXT," + 
				"\tregisteAccount TEXT," + 
				"\tregistePassw TEXT," + 
				"\tdeviceNum TEXT," + 
				"\tprovince TEXT," + 
				"\tmathbook TEXT," + 
				"\tmathworkbook TEXT," + 
				"\tengbook TEXT," + 
				"\tengworkbook TEXT," + 
				"\tchembook TEXT," + 
				"\tchemworkbook TEXT," + 
				"\tphybook TEXT," + 
				"\tphyworkbook TEXT," + 
				"\tcity TEXT," + 
				"\tarea TEXT," + 
				"\tschool TEXT," + 
				"\tpictureSet TEXT" + 
				")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS T_SystemInfo(" + 
				"\t_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"\tdowntime TEXT," + 
				"\tcontent TEXT," + 
				"\ttitle TEXT" + 
				")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS T_TypeInfo(" + 
				"\t_id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"\ttest_object_id TEXT," + 
				"\tcomplete TEXT," + 
				"\tschooltype TEXT," + 
				"\tweak_knowledge TEXT," + 
				"\ttypelist TEXT," + 
				"\ttest_type TEXT," + 
				"\tpaper_no TEXT," + 
				"\tauth TEXT," +
				"\tscore TEXT,"+
				"\task_list TEXT"+
				")");
	}
}
