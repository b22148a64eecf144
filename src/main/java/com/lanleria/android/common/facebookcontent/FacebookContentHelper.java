/*
 * Keeps one boolean in a private preferences file. It is false until activateFacebookContent sets
 * it, and only code in this package can call that method.
 */
package com.lanleria.android.common.facebookcontent;

import android.content.Context;

/**
 * Whether the Facebook category has been unlocked by a visit to the Facebook page.
 */
public class FacebookContentHelper {

	private static final String PREFERENCES = "facebookContent";
	private static final String ACTIVE = "active";

	public static boolean isActiveFacebookContent(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ACTIVE, false);
	}

	static void activateFacebookContent(Context context) {
		// commit() writes synchronously, so the flag is stored before FacebookActivity opens the
		// page.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ACTIVE, true).commit();
	}
}
