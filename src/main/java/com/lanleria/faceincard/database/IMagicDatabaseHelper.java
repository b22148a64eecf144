package com.lanleria.faceincard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;

public class IMagicDatabaseHelper extends
		AbstractDatabaseHelper {

	/**
	 * Raising this number makes existing installs run onUpgrade, which discards all data;
	 * getDatabaseVersion also returns it.
	 */
	private static final int DATABASE_VERSION = 78;
	private static final String DATABASE_CREATE = "create table todo (_id integer primary key autoincrement, "
            + "downloadStatus text,"
            + "name text, "
            + "URL text,"
            + "parentId text,"
			+ "prevId text,"
			+ "imgId text,"
			+ "faces text,"
			+ "isFree text,"
			+ "fromDatabaseVersion text,"
			+ "priority text,"
			+ "isUpdated text);";

	private static final String DATABASE_NAME = "applicationdata50";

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

        // The drop comes first because onCreate's plain create table would fail if the table still
        // existed.
        db.execSQL("DROP TABLE IF EXISTS todo");
        onCreate(db);
	}

	@Override
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

}
