/*
 * Shows the templates of one category, whose id arrives in the "parentId" extra, as a four-row
 * gallery. initCatalog reads every row from FaceInCardDBAdapter. It keeps rows whose parent is
 * that category as templates and attaches rows whose parent is an already-added template as
 * children. Each item's tag packs the template id, image id and faces through TemplateInfo, and
 * fillIntent unpacks the tag into extras for AddFacesActivity. Clicks on items marked for download
 * or payment show dialogs and return FakeActivity instead of navigating. Non-pro builds create a
 * GetJar context in onCreate, and its RewardsReceiver activates the pro version after a successful
 * purchase.
 */
package com.lanleria.faceincard.catalog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.lanleria.android.common.app.App;
import com.lanleria.android.common.catalog.CatalogItem;
import com.lanleria.android.common.catalog.DataSource;
import com.lanleria.android.common.catalog.FakeActivity;
import com.lanleria.android.common.catalog.Gallery;
import com.lanleria.android.common.catalog.LocalCatalogDataSource;
import com.lanleria.android.common.helper.DialogHelper;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;
import com.lanleria.android.common.version.AbstractVersionAnalyzer;
import com.lanleria.android.common.version.VersionAnalyzerFactory;
import com.lanleria.android.imagecommon.operations.service.GetJarHelper;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.database.FaceInCardDBAdapter;
import com.lanleria.faceincard.insertfaces.activity.AddFacesActivity;

public class SecondLevelCatalogActivity extends Gallery {

	private static final String TAG = SecondLevelCatalogActivity.class.getSimpleName();
	
	CatalogItem root = null;
	private String imageUriExtras = null;
	private GetJarContext getJarContext;
	private GetJarPage rewardPage;
	private boolean isPaid;
	/**
	 * downloadStatus value that marks a template as not yet downloaded.
	 */
	private static final int NOT_DOWNLOADED = 2;
	
	private static final String paidVersionURL = "market://details?id=com.lanleria.faceincard.pro";
	
	/**
	 * Column indexes cached by initCatalog so createCatalogItem can read the current cursor row;
	 * they are only valid after initCatalog has run.
	 */
	private int idColumn;
	private int parentIdColumn;
	private int nameColumn;
	private int previewColumn;
	private int imageColumn;
	private int faceColumn;
	private int downloadColumn;
	private int freeColumn;
	
	@Override
	protected DataSource createDataSource() {
		int packageVersion = 0;
		try {
			// Stays 0 when the package lookup fails.
			packageVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		DataSource dataSource = new LocalCatalogDataSource(this, packageVersion, this.getPackageName(), getCatalog());
		return dataSource;
	}

	private CatalogItem getCatalog() {
		if (root == null) {
			initCatalog();
		}
		return root;
	}

	// Item tag layout: id###imageId[###faces]
	static class TemplateInfo{
		
		/**
		 * Tag format examples: format(5, "img", null) gives "5###img"; format(5, null, "f") gives
		 * "5######f", which parse reads back as id 5, no image id and faces "f".
		 */
		private static final String DELIMITER = "###";
		
		Long id;
		String imageId;
		String faces;
		
		private TemplateInfo(){
		}

		/**
		 * A tag of "5###" splits to just ["5"], because split drops trailing empty parts, so
		 * imageId and faces stay null. A first part that is not a number makes parseLong throw
		 * NumberFormatException.
		 */
		public static TemplateInfo parse(String tag) {
			TemplateInfo info = new TemplateInfo();
			if(tag != null){
				String[] splited = tag.split(DELIMITER);
				if(splited != null){
					if(splited.length >= 1){
						info.id = Long.parseLong(splited[0]);
					}
					if(splited.length >= 2){
						if(splited[1] != null && !splited[1].trim().equals("")){
							info.imageId = splited[1];
						}
					}
					if(splited.length >= 3){
						if(splited[2] != null && !splited[2].trim().equals("")){
							info.faces = splited[2];
						}
					}
				}
			}
			return info;
		}

		public static String format(long id, String imageId, String faces) {
			// Empty or blank image ids and faces are stored in the tag but come back as null from
			// parse.
			String tag = id + DELIMITER + ((imageId == null)?"":imageId) + ((faces != null)?DELIMITER + faces:"");
			return tag;
		}
	}
	
	
	private void initCatalog() {
		root = new CatalogItem(0, "root", "root", 0);

		// Needs the launching intent to carry extras; getLong gives 0 when "parentId" is absent.
		long templateId = getIntent().getExtras().getLong("parentId");
		imageUriExtras = getIntent().getExtras().getString(StartActivity.imageUriString);
		
		Cursor cursor = null;
		FaceInCardDBAdapter mDbHelper = null;

		// Cached before building items because createCatalogItem uses it to choose the paid icons.
		isPaid = isPaid(); 
		
		try {
			mDbHelper = new FaceInCardDBAdapter(this);
			mDbHelper.open();

			cursor = mDbHelper.fetchAllFaceInCardItems();

			if (cursor != null) {
				idColumn = cursor.getColumnIndex("_id");
				parentIdColumn = cursor.getColumnIndex("parentId");
				nameColumn = cursor.getColumnIndex("name");
				previewColumn = cursor.getColumnIndex("prevId");
				imageColumn = cursor.getColumnIndex("imgId");
				faceColumn = cursor.getColumnIndex("faces");
				downloadColumn = cursor.getColumnIndex("downloadStatus");
				freeColumn = cursor.getColumnIndex("isFree");

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					long parentId = cursor.getLong(parentIdColumn);
					// A row becomes a child only if its parent template was added earlier in the
					// cursor order. A child read before its parent, or rows with parent 0 that are
					// not the selected category, are dropped.
					if (parentId == templateId) {
						CatalogItem item = createCatalogItem(cursor, true);
						root.add(item);
					} else if (parentId != 0) {
						CatalogItem rootItem = root.getById(parentId);
						if (rootItem != null) {
							rootItem.add(createCatalogItem(cursor, false));
						}
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (mDbHelper != null) {
				mDbHelper.close();
			}
		}
	}

	private boolean isPaid() {
		return VersionAnalyzerFactory.createVersionAnalizer(this).isProVersion(); 
	}

	private CatalogItem createCatalogItem(Cursor cursor, boolean isTemplate) {
		long id = cursor.getLong(idColumn);
		// Children get a null name; only template items show a name.
		String name = (isTemplate) ? cursor.getString(nameColumn) : null;
		
		String previewIdStr = cursor.getString(previewColumn);
		String imageId = cursor.getString(imageColumn);
		String faces = cursor.getString(faceColumn);
		int downloadStatus = cursor.getInt(downloadColumn);
		// Only an isFree value of exactly 1 counts as free.
		boolean isFree = cursor.getInt(freeColumn) == 1 ? true : false;
		
		int resId = this.getResources().getIdentifier(previewIdStr, "drawable",
				this.getPackageName());

		String tag = TemplateInfo.format(id, imageId, faces);

		CatalogItem item = 
				new CatalogItem(id, name, tag, resId);
		
		Integer resImgId = null;
		// Icon choice: status 2 gives icon_download. A non-pro build and a non-free row upgrade
		// that to icon_download_paid, or give icon_paid when not downloadable. For example, status
		// 2 and isFree 0 on a non-pro build gives icon_download_paid.
		switch (downloadStatus) {
			case NOT_DOWNLOADED:
				resImgId = R.drawable.icon_download;
				break;
		}
		if ((!isPaid) && (!isFree)) {
			if (resImgId != null) {
				resImgId = R.drawable.icon_download_paid;
			} else {
				resImgId = R.drawable.icon_paid;
			}
		}
		
		
		// Items that are ready and allowed keep no icon type, and getActivityOnClick sends them
		// straight to AddFacesActivity.
		if (resImgId != null) {
			item.setIconType(resImgId);
		}

		return item;
	}

	private void initCatalogFromDb() {
		// Builds a root of only rows with a null parent id. It reads the preview column as an int,
		// not as a drawable name, and leaves the cursor and adapter open.
		root = new CatalogItem(0, "root", "root", 0);
		
		FaceInCardDBAdapter mDbHelper = new FaceInCardDBAdapter(this);
		mDbHelper.open();
		
		Cursor cursor  = mDbHelper.fetchAllFaceInCardItems();
		if (cursor != null) {
			int idColumn = cursor.getColumnIndex("_id");
			int parentIdColumn = cursor.getColumnIndex("parentId");
			int nameColumn = cursor.getColumnIndex("name");
			int previewColumn = cursor.getColumnIndex("prevId");
			
			// moveToNext on a fresh cursor moves to the first row, so no separate moveToFirst is
			// needed.
			while (cursor.moveToNext()) {
				boolean isTopLevel = cursor.isNull(parentIdColumn) ;
				if(isTopLevel){
					CatalogItem item = 
							new CatalogItem(cursor.getLong(idColumn), cursor.getString(nameColumn), "", cursor.getInt(previewColumn));
					root.add(item);
				}
			}
		}
		
	}

	@Override
	protected int getTopPanelImage() {
		return R.drawable.top_panel_face_in_card;
	}

	
	protected void fillIntent(Intent intent, long itemId) {

		CatalogItem item = root.getById(itemId);
		// The extras come from the tag, so items without a tag, or unknown ids, leave the intent
		// unchanged.
		if (item != null && item.getTag() != null) {
			TemplateInfo info = TemplateInfo.parse(item.getTag());

			if(info.id != null){
				intent.putExtra("templateId", info.id);
			}
			if(info.imageId != null){
				intent.putExtra("prevewId", info.imageId);
			}
			if(info.faces != null){
				intent.putExtra("facesString", info.faces);
			}
			if (imageUriExtras != null) {
				intent.putExtra(StartActivity.imageUriString, imageUriExtras);
			}
		}
	}

	@Override
	protected Class<? extends Activity> getActivityOnClick(final long itemId) {
		Class<? extends Activity> clazz = null;
		
		CatalogItem item = root.getById(itemId);
		// Items with children and unknown ids return null.
		if (item != null && item.getChildren() == null) {
			Integer type = item.getIconType();
			if (type != null) {

				// The download dialog is posted to the UI thread and the method returns
				// FakeActivity right away. AddFacesActivity starts only if the user presses OK.
				if (item.getIconType() == R.drawable.icon_download) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogHelper
							.createBuilder(
									SecondLevelCatalogActivity.this,
									R.string.downloadDialogTitle,
									R.string.downloadDialogMessage)
									.setPositiveButton(
											R.string.dialogOk,
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {
													startTemplateActivity(itemId);
												}
											})

											.setNegativeButton(R.string.dialogCancel, null)
											.show();
						}
					});
					return FakeActivity.class;
				} else if (item.getIconType() == R.drawable.icon_download_paid || item.getIconType() == R.drawable.icon_paid) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = DialogHelper
							.createBuilder(
									SecondLevelCatalogActivity.this,
									R.string.paidTemplateTitle,
									R.string.paidTemplateMessage)
									.setPositiveButton(
											R.string.dialogBuyOnMarket,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													openPaidVersion();
												}
											})
											.setNegativeButton(
													R.string.dialogEarnByGetjar,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															earnFullVersion();
														}
													}).setCancelable(true);

							final AbstractVersionAnalyzer versionAnalyzer = VersionAnalyzerFactory
									.createVersionAnalizer(SecondLevelCatalogActivity.this);
							if (versionAnalyzer.hasActivationKey()) {
								builder.setNeutralButton(
										R.string.dialogBuyActivationKeyApp,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												versionAnalyzer
												.openActivationKeyApplication();
											}
										});
							}
							builder.show();
						}
					});
					
					return FakeActivity.class;
				}
			}
			// Plain items route through getClassForCategory, which here always returns
			// AddFacesActivity.
			clazz = getClassForCategory(item.getTag());
		}
		return clazz;
	}
	
	protected void earnFullVersion(){
		GetJarHelper.earnFullVersion(this, rewardPage);
	}

	protected void paidDone() {
		AbstractVersionAnalyzer versionAnalyzer = VersionAnalyzerFactory
				.createVersionAnalizer(SecondLevelCatalogActivity.this);
		// Finishes after activating, so the catalog's paid icons are rebuilt with the new state
		// the next time this screen opens.
		versionAnalyzer.activateProVersion();
		finish();
	}

	protected void openPaidVersion() {
		AbstractVersionAnalyzer versionAnalyzer = VersionAnalyzerFactory
				.createVersionAnalizer(SecondLevelCatalogActivity.this);
		
		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, 
				Uri.parse(versionAnalyzer.getPaidVersionURL()));
		startActivity(myIntent);
	}

	protected void startTemplateActivity(long itemId) {
		Intent i = new Intent(this, AddFacesActivity.class);
		// Uses the same tag extras as a normal tap, so the template opens with its id, image id
		// and faces after the download prompt.
		fillIntent(i, itemId);
		startActivity(i);
	}

	protected Class<? extends Activity> getClassForCategory(String template) {
		return AddFacesActivity.class;
	}

	@Override
	public int getMaxRowsInGrid(int position) {
		return 4;
	}

	@Override
	public float getDeltaXForSlot(int position) {
		float deltaX = 0.0f;
		// At a density of 2.0, slot 2 moves -100 px and slot 5 moves 20 px; every other slot keeps
		// 0.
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
		return 10.0f;
	}
	
	public class RewardsReceiver extends ResultReceiver
	{
		public RewardsReceiver()
		{
			// With a null handler, results are delivered on the thread that sends them rather than
			// being posted to a specific handler.
			super(null);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData)
		{
			// paidDone runs once for each PurchaseSucceededResponse value in the bundle.
			for (String key : resultData.keySet())
			{
				Object value = resultData.get(key);
				if (value instanceof PurchaseSucceededResponse)
				{
					paidDone();
				}
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final ApplicationSettings applicationSettings = ApplicationSettings.getInstance(this);
		final AbstractVersionAnalyzer versionAnalyser = VersionAnalyzerFactory.createVersionAnalizer(this);
		
		// Pro builds skip GetJar, so getJarContext and rewardPage stay null; they also stay null
		// when context creation is interrupted.
		if(! versionAnalyser.isProVersion()){
			try {
				getJarContext = GetJarManager.createContext(applicationSettings.getString(ApplicationParams.GETJAR_mToken), this, new RewardsReceiver());
				rewardPage = new GetJarPage(getJarContext);
			} catch (InterruptedException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
}
