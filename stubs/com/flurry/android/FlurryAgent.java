/*
 * Stand-in for the Flurry analytics agent, which no package registry serves. It sends nothing;
 * it only logs that a session started.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "session started for " + context.getPackageName() + " with key " + apiKey);
	}
}
