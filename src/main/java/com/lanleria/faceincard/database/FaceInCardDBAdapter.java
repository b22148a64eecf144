package com.lanleria.faceincard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.lanleria.android.imagecommon.database.IMagicDbAdapter;

public class FaceInCardDBAdapter extends IMagicDbAdapter {
	public static final String KEY_FACES = "faces";

	public FaceInCardDBAdapter(Context context) {
		super(context);		
	}
	
	/**
	 * Returns every row with all twelve columns, unfiltered and unordered; the cursor starts
	 * before the first row and the caller must close it.
	 */
	public Cursor fetchAllFaceInCardItems() {
		return database.query("todo", new String[] { "_id","downloadStatus",
				"name", "URL", "parentId", "prevId","imgId", KEY_FACES, "isFree",
				"fromDatabaseVersion", "priority", "isUpdated"},
				null, null, null, null, null);
	}

	/**
	 * Overwrites all eleven data columns of the row with this _id and returns true only if at
	 * least one row changed, so an unknown rowId gives false. In this signature isFree comes
	 * before faces, unlike createTodo.
	 */
	public boolean updateFaceInCardItem(long rowId, String downloadStatus,
			String name,String  URL, String parentId, String prevId, String imgId, 
			String isFree, String faces, String fromDatabaseVersion, String priority, String isUpdated) {
		ContentValues updateValues = createContentValues(downloadStatus,
				name,URL, parentId, prevId, imgId, faces, isFree, fromDatabaseVersion, priority, isUpdated);
		// rowId is a long, so the concatenated where clause can only hold a number.
		return database.update("todo", updateValues,
				"_id" + "=" + rowId, null) > 0;
	}

	/**
	 * Returns the new row's _id, or -1 if SQLiteDatabase.insert fails.
	 */
	public long createTodo(String downloadStatus, String name,String URL, String parentId,
			String prevId, String imgId, String faces, String isFree, String fromDatabaseVersion, String priority, String isUpdated) {
		ContentValues initialValues = createContentValues(downloadStatus, name,URL,
				parentId, prevId, imgId, faces, isFree, fromDatabaseVersion, priority, isUpdated);
		return database.insert("todo", null, initialValues);
	}
	
	/**
	 * Each argument goes to the column of the same name; a null argument is stored as SQL NULL.
	 */
	private ContentValues createContentValues(String downloadStatus,
			String name,String URL, String parentId, String prevId, String imgId, 
			String faces, String isFree, String fromDatabaseVersion, String priority, String isUpdated) {
		ContentValues values = new ContentValues();
		values.put("downloadStatus", downloadStatus);
		values.put("name", name);
		values.put("URL", URL);
		values.put("parentId", parentId);
		values.put("prevId", prevId);
		values.put("imgId", imgId);
		values.put(KEY_FACES, faces);
		values.put("isFree", isFree);
		values.put("fromDatabaseVersion", fromDatabaseVersion);
		values.put("priority", priority);
		values.put("isUpdated", isUpdated);
		
		return values;
	}

	/**
	 * Matches names exactly, with name bound as a parameter; when several rows share a name,
	 * callers read only the first.
	 */
	public Cursor fetchFaceInCardItemsWithName(String name) throws SQLException {
		
		Cursor mCursor = database.query(true, "todo", new String[] {
				"_id", "downloadStatus",
						"name", "URL", "parentId", "prevId","imgId", KEY_FACES, "isFree",
						"fromDatabaseVersion", "priority", "isUpdated"},
						"name" + "= ?", new String[] { name },
						null, null, null, null);
		
		// Positions the cursor on the first row so callers can read columns at once. With no match
		// there is no current row and getString throws, which is why callers check getCount.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
	
	
	/**
	 * Returns the new row id, or -1 if no row is named parentName: reading _id from the empty
	 * cursor throws, the catch logs it and no insert happens. The cursor is closed in finally on
	 * both paths.
	 */
	public long createTodoWhithParentNameString(String downloadStatus, String name, String URL, String parentName,
			String prevID, String imgID,String faces, String isFree, String fromDatabaseVersion, String priority, String isUpdated) {
		
		Cursor cursor = null;
		long returnCode=-1;
		
		try {

			cursor = this.fetchFaceInCardItemsWithName(parentName);
			
			if (cursor != null) {
		        String parentId = cursor
		                .getString(cursor.getColumnIndexOrThrow("_id"));
		        
		        returnCode = this.createTodo(downloadStatus, name, URL, parentId, prevID, imgID, faces, isFree, fromDatabaseVersion, priority, isUpdated);
		        Log.e("IMAGIC", parentId + "  " + returnCode);
			}

		} catch (Exception e) {
			Log.e("faceInCard", "Error in transaction: getDBVersion: " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}	
		return returnCode;
	}


}
