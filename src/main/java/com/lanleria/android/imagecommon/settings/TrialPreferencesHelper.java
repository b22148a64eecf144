/*
 * Stores the current scale in private shared preferences; commit writes at once, so the value is
 * saved when the call returns.
 */
package com.lanleria.android.imagecommon.settings;

import android.content.Context;

public class TrialPreferencesHelper {

	private static final String PREFERENCES = "trialPreferences";
	private static final String CURRENT_SCALE = "currentScale";

	public static void setCurrentScale(Context context, float scale) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putFloat(CURRENT_SCALE, scale).commit();
	}
}
