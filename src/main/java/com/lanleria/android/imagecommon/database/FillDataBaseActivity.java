/*
 * A screen with no layout that does all its work in onCreate and then finishes. It calls openDB,
 * reads the version through getDBAdapter's helper, and hands the decision to refill to
 * fillFromXml. The other hooks supply the list, the per-file filling and the tree building that
 * the subclass uses inside that call.
 */
package com.lanleria.android.imagecommon.database;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Bundle;

/**
 * Fills the catalog table from the application's XML and returns: the whole tree when the table
 * is empty, a merge when the installed version differs from the one that last filled it, and
 * nothing otherwise.
 */
public abstract class FillDataBaseActivity extends Activity {

	private static final String PREFERENCES = "fillDataBase";
	private static final String FILLED_VERSION = "filledVersion";

	protected int siteListSize;
	protected int currentDBVersion;

	protected abstract IMagicDbAdapter getDBAdapter();

	protected abstract SitesList getSitesList();

	protected abstract void openDB();

	protected abstract void fillFromXml(boolean DB_IS_FREE);

	protected abstract void fillDataFromXML(int xmlRawResId, long parentNamberInDataBase, boolean DB_IS_FREE);

	public abstract void buidingTreeInDB(int parentNamber, long parentNamberInDataBase);

	public abstract void buidingTreeInDBUpdateDB();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the package info cannot be read, the version stays 0 and is compared as such.
		int installedVersion = 0;
		try {
			installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		openDB();
		try {
			currentDBVersion = getDBAdapter().dbHelper.getDatabaseVersion();
			boolean isEmpty = DatabaseUtils.queryNumEntries(getDBAdapter().database, "todo") == 0;
			// The default of -1 matches no installed version, so the first run always fills even
			// when the table has rows; fillFromXml learns from its argument whether to build
			// everything or merge.
			if (isEmpty || preferences.getInt(FILLED_VERSION, -1) != installedVersion) {
				fillFromXml(isEmpty);
				// The version is stored only after fillFromXml returns, so a fill that throws is
				// tried again on the next start.
				preferences.edit().putInt(FILLED_VERSION, installedVersion).commit();
			}
		} finally {
			// The database is closed even when the fill throws.
			getDBAdapter().close();
		}
		finish();
	}
}
