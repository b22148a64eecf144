/*
 * Base for the SQLite helper that IMagicDbAdapter builds by reflection, so a subclass needs a
 * public constructor taking only a Context; getDatabaseVersion reports the schema version.
 */
package com.lanleria.android.imagecommon.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {

	public AbstractDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public abstract int getDatabaseVersion();
}
