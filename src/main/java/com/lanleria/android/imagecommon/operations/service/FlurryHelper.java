/*
 * Starts a Flurry analytics session for the context with the API key held in the application
 * settings under FLURRY_API_KEY.
 */
package com.lanleria.android.imagecommon.operations.service;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

public class FlurryHelper {

	public static void onStartSession(Context context) {
		FlurryAgent.onStartSession(context,
				ApplicationSettings.getInstance(context).getString(ApplicationParams.FLURRY_API_KEY));
	}
}
