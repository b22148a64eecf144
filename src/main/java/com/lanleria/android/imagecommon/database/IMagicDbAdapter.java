/*
 * Wraps the catalog table. open() must come first, since it creates the helper and the writable
 * database that every query uses; close() releases the helper. Row ids go into the queries as
 * bound string parameters.
 */
package com.lanleria.android.imagecommon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

/**
 * Access to the "todo" table, through the database helper that the settings name under
 * DATABASE_HELPER_CLASS.
 */
public class IMagicDbAdapter {

	protected Context context;
	protected SQLiteDatabase database;
	/**
	 * Package-private so FillDataBaseActivity, in the same package, can reach getDatabaseVersion
	 * through it.
	 */
	AbstractDatabaseHelper dbHelper;

	public IMagicDbAdapter(Context context) {
		this.context = context;
	}

	public IMagicDbAdapter open() throws SQLException {
		String className = ApplicationSettings.getInstance(context).getString(
				ApplicationParams.DATABASE_HELPER_CLASS);
		try {
			// The named class must extend AbstractDatabaseHelper and have a public constructor
			// taking only a Context; any failure here, from a missing class to a throwing
			// constructor, becomes an SQLException that keeps the cause.
			dbHelper = (AbstractDatabaseHelper) Class.forName(className)
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new SQLException("Cannot create " + className, e);
		}
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Needs a prior open(), since dbHelper is only set there.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Rows whose parentId is the given one or NULL, in the order they were inserted.
	 */
	public Cursor fetchLastTodoWithCurrentParentName(long parentId) {
		// Rows with a NULL parentId match whatever id is given, so they come back together with
		// that parent's children.
		return database.query("todo", new String[] { "_id", "parentId", "name", "prevId" },
				"parentId IS NULL OR parentId = ?", new String[] { String.valueOf(parentId) },
				null, null, "_id");
	}

	/**
	 * One row by its _id, on its first row when found.
	 */
	public Cursor fetchTodo(long rowId) {
		Cursor cursor = database.query("todo", new String[] { "_id", "downloadStatus", "URL", "imgId" },
				"_id = ?", new String[] { String.valueOf(rowId) }, null, null, null);
		// Already on the first row, so callers read columns at once; with no match the cursor is
		// empty and getCount() is 0, which callers check.
		cursor.moveToFirst();
		return cursor;
	}

	public boolean updateDownloadStatus(long rowId, String downloadStatus) {
		ContentValues values = new ContentValues();
		values.put("downloadStatus", downloadStatus);
		// True only when a row changed; an unknown id gives false.
		return database.update("todo", values, "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}
}
