/*
 * Lists the keys of the settings map; VersionAnalyzerFactory reads VERSION_ANALIZER_CLASS as a
 * class name string.
 */
package com.lanleria.android.common.settings;

/**
 * Keys of the map that each application's settings class returns from getSettings().
 */
public enum ApplicationParams {
	GETJAR_mToken,
	GETJAR_price,
	GETJAR_productNameResourceId,
	GETJAR_productDescriptionResourceId,
	VERSION_ANALIZER_CLASS,
	DATABASE_HELPER_CLASS,
	FLURRY_API_KEY,
	EXTRA_PARAMS;
}
