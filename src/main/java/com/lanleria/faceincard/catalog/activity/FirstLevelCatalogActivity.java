/*
 * Shows the top level of the card catalog as a two-row gallery. Categories come from rows whose
 * parent id is null or 0. A tapped category opens SecondLevelCatalogActivity with the category id
 * in the "parentId" extra. The Facebook category instead goes to FacebookActivity until its
 * content is active. The catalog tree is built once and kept in root. Item lookups in fillIntent
 * and getActivityOnClick search that tree, and any image URI received at launch is passed on.
 */
package com.lanleria.faceincard.catalog.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.lanleria.android.common.app.App;
import com.lanleria.android.common.catalog.CatalogItem;
import com.lanleria.android.common.catalog.DataSource;
import com.lanleria.android.common.catalog.Gallery;
import com.lanleria.android.common.catalog.LocalCatalogDataSource;
import com.lanleria.android.common.facebookcontent.FacebookActivity;
import com.lanleria.android.common.facebookcontent.FacebookContentHelper;
import com.lanleria.android.common.helper.DialogHelper;
import com.lanleria.android.imagecommon.database.IMagicDbAdapter;
import com.lanleria.android.imagecommon.operations.service.FlurryHelper;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.StartActivity;

public class FirstLevelCatalogActivity extends Gallery {

	CatalogItem root = null;
	/**
	 * A tapped item whose name equals this value is checked for active Facebook content before the
	 * normal routing.
	 */
	private static final Object FACEBOOK_CATALOG_NAME = "Facebook gifts";
	private String imageUriExtras = null;
	/**
	 * Key handed to DialogHelper so the launch-image dialog can remember its show-again choice.
	 */
	private String unicKeyFaceInCardStartActivityImageDialog = "unicKeyFaceInCardStartActivityImageDialog";
	@Override
	protected DataSource createDataSource() {
		// Stays 0 when the package lookup fails, so the data source is then built with version 0.
		int packageVersion = 0;
		try {
			packageVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		DataSource dataSource = new LocalCatalogDataSource(this,
				packageVersion, this.getPackageName(), getCatalog());
		return dataSource;
	}

	private CatalogItem getCatalog() {
		// Built lazily on first use; later calls return the same tree without reading the database
		// again.
		if (root == null) {
			initCatalog();
		}

		return root;
	}

	private void initCatalog() {
		// Id 0 is used only for this container node; top-level categories are added as its direct
		// children.
		root = new CatalogItem(0, "root", "root", 0);
		
		IMagicDbAdapter mDbHelper = new IMagicDbAdapter(this);
		Cursor cursor = null;
		try {
			mDbHelper.open();

			cursor = mDbHelper.fetchLastTodoWithCurrentParentName(0);

			if (cursor != null) {
				int idColumn = cursor.getColumnIndex("_id");
				int parentIdColumn = cursor.getColumnIndex("parentId");
				int nameColumn = cursor.getColumnIndex("name");
				int previewColumn = cursor.getColumnIndex("prevId");

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					// A null parent id or a parent id of 0 both mark a top-level row; rows with
					// any other parent are skipped here.
					boolean isTopLevel = cursor.isNull(parentIdColumn);
					if (cursor.getLong(parentIdColumn) == 0)
						isTopLevel = true;

					if (isTopLevel) {
						long id = cursor.getLong(idColumn);
						String name = cursor.getString(nameColumn);
						String previewIdStr = cursor.getString(previewColumn);
						// Maps the stored drawable name to a resource id; getIdentifier returns 0
						// when no drawable has that name.
						int resId = this.getResources().getIdentifier(
								previewIdStr, "drawable",
								this.getPackageName());

						CatalogItem item = 
								new CatalogItem(id, name, "", resId);
						
						// each category gets a copy of itself as child so it is not treated as a leaf
						CatalogItem itemRes =
								new CatalogItem(id, name, "", resId);
						item.add(itemRes);
						root.add(item);
						
					}
					cursor.moveToNext();
				}
			}
		} finally {
			// The cursor and the adapter are closed in the finally block even when the query or a
			// row read throws.
			if (cursor != null) {
				cursor.close();
			}
			if (mDbHelper != null) {
				mDbHelper.close();
			}
		}
	}

	@Override
	protected int getTopPanelImage() {
		return R.drawable.top_panel_face_in_card;
	}

	protected void fillIntent(Intent intent, long itemId) {

		// Ids not found in the tree add no extras, so the next screen then gets no "parentId".
		CatalogItem item = root.getById(itemId);
		if (item != null) {
			intent.putExtra("parentId", item.getId().longValue());

			if (imageUriExtras != null) {
				intent.putExtra(StartActivity.imageUriString, imageUriExtras);
			}
		}
	}

	@Override
	protected Class<? extends Activity> getActivityOnClick(long itemId) {
		Class<? extends Activity> clazz = SecondLevelCatalogActivity.class;
		CatalogItem item = root.getById(itemId) ;
		if (item != null) {

			if (FACEBOOK_CATALOG_NAME.equals(item.getName())) {
				// The Facebook check runs before the children check, so an inactive Facebook
				// category never reaches SecondLevelCatalogActivity.
				if (!FacebookContentHelper.isActiveFacebookContent(this)) {
					return FacebookActivity.class;
				}
			}

			if (item.getChildren() == null) {
				clazz = getClassForCategory(item.getTag());
			} else {
				clazz = SecondLevelCatalogActivity.class;
			}
		}
		return clazz;
	}

	protected Class<? extends Activity> getClassForCategory(String template) {
		return null;
	}

	@Override
	public int getMaxRowsInGrid(int position) {
		return 2;
	}

	@Override
	public float getDeltaXForSlot(int position) {
		float deltaX = 0.0f;
		// Only slots 2 and 5 are shifted, scaled by density: at a density of 2.0, slot 2 moves
		// -100 px and slot 5 moves 20 px.
		if(position == 5){
			deltaX = 10.0f * App.PIXEL_DENSITY;
		}
		else if(position == 2){
			deltaX = -50.0f * App.PIXEL_DENSITY;
		}
		return deltaX;
	}
	
	@Override
	public float getGridSpacingY() {
		return 20.0f;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras(); 
		// The image URI and the dialog both depend on extras, so a launch without extras shows no
		// dialog and forwards no URI.
		if (extras != null) {
			imageUriExtras = extras.getString(StartActivity.imageUriString);
			DialogHelper.showDialogWithShowAgainOption(this, unicKeyFaceInCardStartActivityImageDialog, R.string.FaceInCardStartActivityImageDialogTitle, R.string.FaceInCardStartActivityImageDialogMessage);
		}
		FlurryHelper.onStartSession(this);
	}

}
