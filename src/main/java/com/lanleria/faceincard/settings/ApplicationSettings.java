/*
 * Provides the application settings map the shared settings base returns from getSettings. It
 * holds resource ids, class names, keys and a nested map of this app's extra entries. Both maps
 * are filled once in static blocks.
 */
package com.lanleria.faceincard.settings;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.android.common.apps.SendToSgalleryHelper;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.database.IMagicDatabaseHelper;
import com.lanleria.faceincard.operations.settings.VersionAnalyzer;

import java.util.HashMap;
import java.util.Map;

public class ApplicationSettings extends com.lanleria.android.common.settings.ApplicationSettings{

	/**
	 * Extra entries keyed by this app's own enum; they reach callers only through the EXTRA_PARAMS
	 * entry of map.
	 */
	static Map<FaceInCardApplicationParams, Object>  faceInCardMap = new HashMap<FaceInCardApplicationParams, Object>();
	
	static 
	{
		faceInCardMap.put(FaceInCardApplicationParams.RUN_IMAGE_APPLICATION_CONST, 
				SendImageToIMagicHelper.getFaceConst());
		faceInCardMap.put(FaceInCardApplicationParams.RUN_SGALLERY_CONST, 
				SendToSgalleryHelper.getKEY_FACEINCARD());
		faceInCardMap.put(FaceInCardApplicationParams.HAS_VIDEO_TUTORIAL, 
				true);
	}
	/**
	 * Its static block runs after the one above because static initializers run in textual order,
	 * so faceInCardMap is already filled when it is nested here.
	 */
	final static Map<ApplicationParams, Object> map = new HashMap<ApplicationParams, Object>();
	static
	{
		map.put(ApplicationParams.GETJAR_mToken, "YOUR_GETJAR_TOKEN");
		map.put(ApplicationParams.GETJAR_price, 105);
		map.put(ApplicationParams.GETJAR_productNameResourceId, R.string.getJarProductName);
		map.put(ApplicationParams.GETJAR_productDescriptionResourceId, R.string.getJarProductDescription);
		// Classes are stored as fully qualified names, not instances.
		map.put(ApplicationParams.VERSION_ANALIZER_CLASS, VersionAnalyzer.class.getName());
		map.put(ApplicationParams.DATABASE_HELPER_CLASS, IMagicDatabaseHelper.class.getName());
		map.put(ApplicationParams.FLURRY_API_KEY, "YOUR_FLURRY_API_KEY");
		
		map.put(ApplicationParams.EXTRA_PARAMS, faceInCardMap);
	}
	
	/**
	 * Returns the same static map on every call, so any change a caller makes is seen by all later
	 * callers.
	 */
	@Override
	public Map<ApplicationParams, Object> getSettings() {
		return map;
	}
	
}
