package com.lanleria.faceincard.database;

import android.database.Cursor;
import android.util.Log;

import com.lanleria.android.common.catalog.LocalCatalogDataSource;
import com.lanleria.faceincard.R;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FillDataBaseActivity  extends com.lanleria.android.imagecommon.database.FillDataBaseActivity {
	
	/**
	 * Used as the parent row id for top-level items, so they are stored with parentId "0".
	 */
	public long CONTENT_CONST_WALLPAPER=0;
	
	protected FaceInCardItemsList faceInCardItemsList = null;
	
	@Override
	protected FaceInCardDBAdapter getDBAdapter()
	{
		// Null until openDB has run.
		return mDbHelper;
	}
	
	@Override
	protected FaceInCardItemsList getSitesList()
	{
		return faceInCardItemsList;
	}

	protected FaceInCardDBAdapter mDbHelper;
	
	@Override
	protected void openDB()
	{
		mDbHelper=new FaceInCardDBAdapter(this);
		mDbHelper.open();
	}
	
	@Override
	protected void fillFromXml(boolean DB_IS_FREE)
	{
		// The catalog cache is cleared only after the table has been rewritten.
		fillDataFromXML(R.raw.example,CONTENT_CONST_WALLPAPER, DB_IS_FREE);
		LocalCatalogDataSource.clearAllCache(this);
	}
	
	@Override
	protected void fillDataFromXML(int xml, long parentNamberInDataBase, boolean DB_IS_FREE) {

		/** Handling XML */
		InputStream is = null;
		// A parse failure is only printed. The code then carries on with whatever the handler's
		// static list holds at that point.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			FaceInCardXMLHandler FaceInCardXMLHandler = new FaceInCardXMLHandler();
			xr.setContentHandler(FaceInCardXMLHandler);
			is = getResources().openRawResource(xml);

			/** Parsing the xml-data from the raw resource */
			xr.parse(new InputSource(is));
		} catch (Exception e) {
			System.out.println("XML Pasing Excpetion = " + e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/** Get result from FaceInCardXMLHandler items list */
		faceInCardItemsList = FaceInCardXMLHandler.getFaceInCardItemsList();

		// The parentTitle count bounds both tree builders, so the other lists must be at least
		// this long.
		siteListSize = faceInCardItemsList.getParentTitle().size();


		if (DB_IS_FREE) {
			buidingTreeInDB(0,parentNamberInDataBase);
		} else {
			buidingTreeInDBUpdateDB();
		}
		
		// Empties the shared list in place; faceInCardItemsList still refers to it afterwards.
		getSitesList().clear() ;
	}
	
	@Override
	public void buidingTreeInDB(int parentNamber, long parentNamberInDataBase) {
		
		
		String currentParentTittle = getSitesList().getTitle().get(parentNamber);
		for (int i = 1; i < siteListSize; i++) {
			if (getSitesList().getParentTitle().get(i).equals(currentParentTittle)) {
				String downloadStatus  =  getSitesList().getDownloadStatus().get(i);
				String title =  getSitesList().getTitle().get(i);
				String URL =  getSitesList().getURL().get(i);
				String prevId =  getSitesList().getPrevId().get(i);
				String imgId =  getSitesList().getImgId().get(i);
				String faces =  getSitesList().getFaces().get(i);
				String isFree =  getSitesList().getIsFree().get(i);
				String fromDatabaseVersion =  getSitesList().getFromDatabaseVersion().get(i);
				String priority =  getSitesList().getPriority().get(i);
				
				long currentParentIdInDataBase = getDBAdapter().createTodo(
						downloadStatus, title, URL, parentNamberInDataBase + "", prevId, imgId, faces,
						isFree, fromDatabaseVersion, priority, 1 + "");

				buidingTreeInDB(i, currentParentIdInDataBase);
			}
		}
	}
		
	@Override
	public void buidingTreeInDBUpdateDB() {
		Cursor cursor = null;
		
		for (int i = 1; i < siteListSize; i++) {
			
			try {
				String tittle = getSitesList().getTitle().get(i);
				cursor = getDBAdapter().fetchFaceInCardItemsWithName(tittle);
				// The parent row must already exist: if a child comes before its parent in the
				// list, createTodoWhithParentNameString returns -1 and the child is not inserted.
				if (cursor.getCount() == 0) {
 				
					String parentNamber = getSitesList().getParentTitle().get(i);
					String downloadStatus  =  getSitesList().getDownloadStatus().get(i);
					
					String URL =  getSitesList().getURL().get(i);
					String prevId =  getSitesList().getPrevId().get(i);
					String imgId =  getSitesList().getImgId().get(i);
					String isFree =  getSitesList().getIsFree().get(i);
					String fromDatabaseVersion =  getSitesList().getFromDatabaseVersion().get(i);
					String priority =  getSitesList().getPriority().get(i);
					String faces =  getSitesList().getFaces().get(i);
					
					if (fromDatabaseVersion == null || "".equals(fromDatabaseVersion)) {
						fromDatabaseVersion = 1 + "";
					}
					
					getDBAdapter().createTodoWhithParentNameString(downloadStatus, tittle, URL, parentNamber, prevId, imgId, faces, isFree, fromDatabaseVersion, priority, 1 + "");
					Log.e("database", "create item: " + tittle );
				} else {
					cursor.moveToFirst();
					String dbVersionOldString = cursor.getString(cursor.getColumnIndexOrThrow("fromDatabaseVersion"));
					if (dbVersionOldString == null || "".equals(dbVersionOldString)) {
						dbVersionOldString = 1 + "";
					}
					int dbVersionOld = Integer.parseInt(dbVersionOldString);
					
					String dbVersionCurrentString = getSitesList().getFromDatabaseVersion().get(i);
					if (dbVersionCurrentString == null || "".equals(dbVersionCurrentString)) {
						dbVersionCurrentString = 1 + "";
					}
					int dbVersionCurrent = Integer.parseInt(dbVersionCurrentString);
					
					// Equal versions leave the row unchanged.
					if (dbVersionOld < dbVersionCurrent) {
					
						long rowId = Long.parseLong(cursor.getString(cursor
								.getColumnIndexOrThrow("_id")));
						
						String downloadStatusString  =  getSitesList().getDownloadStatus().get(i);
						String URL =  getSitesList().getURL().get(i);
						String prevId =  getSitesList().getPrevId().get(i);
						String imgId =  getSitesList().getImgId().get(i);
						String isFree =  getSitesList().getIsFree().get(i);
						String fromDatabaseVersion =  getSitesList().getFromDatabaseVersion().get(i);
						String parentNamber = getSitesList().getParentTitle().get(i);
						String priority =  getSitesList().getPriority().get(i);
						String faces =  getSitesList().getFaces().get(i);
						// The parent is stored by its row id; a parent without a row is the root, 0.
						Cursor parentCursor = getDBAdapter().fetchFaceInCardItemsWithName(parentNamber);
						// Without this lookup the row would keep its old parent link; an unknown
						// parent name stores "0".
						String parentId = parentCursor.getCount() == 0 ? "0" : parentCursor.getString(parentCursor.getColumnIndexOrThrow("_id"));
						parentCursor.close();
						
						// Updated rows get isUpdated set to currentDBVersion rather than the "1"
						// used for inserts.
						getDBAdapter().updateFaceInCardItem(rowId, downloadStatusString, tittle, URL, parentId, prevId, imgId, isFree, faces, fromDatabaseVersion, priority, currentDBVersion + "");//KEY_IS_UPDATED	
						Log.e("database", "update item: " + tittle );
					}
				}

			} catch (Exception e) {
				Log.e(this.getPackageName(), "Error in transaction: buidingTreeInDBUpdateDB: " + e.toString());
			} finally {
				// A new cursor is opened on every pass, so it is closed here each time, including
				// after an exception.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
		
	
}
