package com.lanleria.icollage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;

public class IMagicDatabaseHelper extends AbstractDatabaseHelper{

	private static final String DATABASE_NAME = "applicationdata50";
	/**
	 * Changing this number makes the next open call onUpgrade, which wipes the table.
	 */
	private static final int DATABASE_VERSION = 79;   

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table todo "
			+ "("
			+ "_id"+" integer primary key autoincrement, "
			+ "downloadStatus"+" text,"
			+ "name"+" text, "
			+ "URL"+" text,"
			+ "parentId"+" text,"
			+ "prevId"+" text,"
			+ "imgId"+" text,"
			+ "faces"+" text,"
			+ "isFree"+" text,"
			+ "fromDatabaseVersion"+" text,"
			+ "priority"+" text,"
			+ "isUpdated"+" text"
			+");";
	
	public IMagicDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);   
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(IMagicDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets the upgrade succeed even when the table is absent; onCreate then rebuilds
		// it empty.
		db.execSQL("DROP TABLE IF EXISTS todo");
		onCreate(db);
	}

	/**
	 * Returns the same constant that was passed to super, so the reported version matches the one
	 * the database is opened with.
	 */
	@Override
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

}
