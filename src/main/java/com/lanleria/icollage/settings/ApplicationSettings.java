/*
 * Supplies this app's configuration to a shared settings base class. A static initializer fills a
 * map keyed by ApplicationParams once, when the class loads, and getSettings hands back that same
 * map. A second map of FaceInCardApplicationParams values sits inside it under EXTRA_PARAMS.
 */
package com.lanleria.icollage.settings;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.android.common.apps.SendToSgalleryHelper;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.faceincard.settings.FaceInCardApplicationParams;
import com.lanleria.icollage.R;
import com.lanleria.icollage.database.IMagicDatabaseHelper;
import com.lanleria.icollage.operations.settings.VersionAnalyzer;

import java.util.HashMap;
import java.util.Map;

public class ApplicationSettings extends com.lanleria.android.common.settings.ApplicationSettings {

    static Map<FaceInCardApplicationParams, Object> faceInCardMap = new HashMap<FaceInCardApplicationParams, Object>();

    static Map<ApplicationParams, Object> map;

    static {
        // faceInCardMap must be filled before it is stored under EXTRA_PARAMS. The outer map holds
        // a reference to it, so later changes to it show through there too.
        faceInCardMap.put(FaceInCardApplicationParams.RUN_IMAGE_APPLICATION_CONST, SendImageToIMagicHelper.getICollageConst());
        faceInCardMap.put(FaceInCardApplicationParams.RUN_SGALLERY_CONST, SendToSgalleryHelper.getKEY_ICOLLAGE());
        faceInCardMap.put(FaceInCardApplicationParams.HAS_VIDEO_TUTORIAL, false);

        map = new HashMap<ApplicationParams, Object>();
        map.put(ApplicationParams.GETJAR_mToken, "YOUR_GETJAR_TOKEN");
        // Numbers and flags are autoboxed to Integer or Boolean, so readers must cast from Object
        // to match.
        map.put(ApplicationParams.GETJAR_price, 50);
        map.put(ApplicationParams.GETJAR_productNameResourceId, R.string.getJarProductName);
        map.put(ApplicationParams.GETJAR_productDescriptionResourceId, R.string.getJarProductDescription);
        // These helper classes are stored as fully qualified name strings, not Class objects.
        map.put(ApplicationParams.VERSION_ANALIZER_CLASS, VersionAnalyzer.class.getName());
        map.put(ApplicationParams.DATABASE_HELPER_CLASS, IMagicDatabaseHelper.class.getName());
        map.put(ApplicationParams.FLURRY_API_KEY, "YOUR_FLURRY_API_KEY");
        map.put(ApplicationParams.EXTRA_PARAMS, faceInCardMap);
    }

    @Override
    public Map<ApplicationParams, Object> getSettings() {
        // Returns the shared static map itself, so a caller that modifies it changes the settings
        // seen by every later call.
        return map;
    }
}
