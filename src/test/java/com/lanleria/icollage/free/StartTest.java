package com.lanleria.icollage.free;

import static com.lanleria.icollage.free.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lanleria.android.imagecommon.database.SitesList;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.activity.WhatsNewActivity;
import com.lanleria.faceincard.catalog.activity.FirstLevelCatalogActivity;
import com.lanleria.faceincard.database.FaceInCardItemsList;
import com.lanleria.faceincard.database.FaceInCardXMLHandler;
import com.lanleria.faceincard.database.FillDataBaseActivity;
import com.lanleria.icollage.database.IMagicDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Start, catalog fill and merge.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Created on the first database() call and closed in closeDatabase, so a test that never
	 * queries opens no connection.
	 */
	private IMagicDatabaseHelper helper;

	@After
	public void closeDatabase() {
		if (helper != null) {
			helper.close();
		}
	}

	/**
	 * Every query in a test goes through this one helper, so reads see the writes made earlier in
	 * the same test.
	 */
	private SQLiteDatabase database() {
		if (helper == null) {
			helper = new IMagicDatabaseHelper(application());
		}
		return helper.getWritableDatabase();
	}

	/**
	 * The column is joined into the SQL text and must be a real column name, while name is bound
	 * as a parameter; gives the first matching row's value as a string, or null when no row has
	 * that name.
	 */
	private String column(String column, String name) {
		try (Cursor cursor = database().rawQuery("SELECT " + column + " FROM todo WHERE name = ?", new String[] { name })) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	private long count() {
		return android.database.DatabaseUtils.queryNumEntries(database(), "todo");
	}

	@Test
	public void splashShowsWelcomeOnFirstStartThenMainScreen() {
		// The first launch passes through WhatsNewActivity before StartActivity, and the second
		// goes straight to StartActivity, so the welcome screen appears once only.
		launch(launcherIntent());
		assertEquals(WhatsNewActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());

		launch(launcherIntent());
		assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
	}

	@Test
	public void mainScreenFillsTheCatalogOnceAndPassesASharedImageOn() {
		startToMainScreen();
		assertEquals(10, count());
		// Top-level rows have parentId "0", and child rows store their parent's _id, so "Birthday
		// cake" must point at "Birthday".
		assertEquals("0", column("parentId", "Birthday"));
		assertEquals(column("_id", "Birthday"), column("parentId", "Birthday cake"));
		assertEquals("30 40 110 150#130 40 210 150", column("faces", "Birthday cake"));

		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/photo.png"))
				.setClass(application(), StartActivity.class);
		// Even with a filled table, the share intent starts FillDataBaseActivity again; running it
		// keeps the count at 10, so a fill at the same version adds no duplicates.
		StartActivity start = (StartActivity) launch(share);
		assertEquals(FillDataBaseActivity.class.getName(), nextStarted().getComponent().getClassName());
		launch(new Intent(application(), FillDataBaseActivity.class));
		assertEquals(10, count());

		click(start, "Choose a template");
		Intent catalog = nextStarted();
		assertEquals(FirstLevelCatalogActivity.class.getName(), catalog.getComponent().getClassName());
		// The shared stream URI is passed to the catalog as a string under the
		// StartActivity.imageUriString key.
		assertEquals("file:///sdcard/photo.png", catalog.getStringExtra(StartActivity.imageUriString));
	}

	@Test
	public void catalogXmlGivesEveryListOneEntryPerItem() throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new FaceInCardXMLHandler());
		reader.parse(new InputSource(application().getResources().openRawResource(R.raw.example)));
		// getFaceInCardItemsList is static, so it returns the lists left by the parse just above.
		FaceInCardItemsList items = FaceInCardXMLHandler.getFaceInCardItemsList();
		// The item list is read from SitesList's declared field through reflection, so its size
		// can be compared with the titles.
		Field item = SitesList.class.getDeclaredField("item");
		item.setAccessible(true);
		assertEquals(11, items.getTitle().size());
		assertEquals(11, ((List<?>) item.get(items)).size());
	}

	@Test
	public void newVersionMergesChangedAndMissingRowsUnderTheirParentRows() {
		startToMainScreen();
		// One row is removed and another gets a wrong parent, faces and version; a fill at the
		// unchanged version must leave both alone, so the count stays 9.
		database().delete("todo", "name = ?", new String[] { "Birthday star" });
		database().execSQL("UPDATE todo SET fromDatabaseVersion = '0', faces = '1 1 2 2', parentId = '99' WHERE name = ?",
				new Object[] { "Holiday friends" });
		launch(new Intent(application(), FillDataBaseActivity.class));
		assertEquals("the same version merges nothing", 9, count());

		// Raising the Robolectric package versionCode to 2 makes the next fill merge: the deleted
		// row returns under "Birthday", and the altered row regains its parent "Holidays" and its
		// catalog faces.
		shadowOf(application().getPackageManager()).getInternalMutablePackageInfo(application().getPackageName()).versionCode = 2;
		launch(new Intent(application(), FillDataBaseActivity.class));
		assertEquals(10, count());
		assertEquals(column("_id", "Birthday"), column("parentId", "Birthday star"));
		assertEquals(column("_id", "Holidays"), column("parentId", "Holiday friends"));
		assertEquals("40 40 160 200#100 120 220 280", column("faces", "Holiday friends"));
		assertEquals("79", column("isUpdated", "Holiday friends"));
	}
}
