/*
 * Copies the display density into a static field when the process starts, so code that has no
 * Context can scale by it.
 */
package com.lanleria.android.common.app;

import android.app.Application;

/**
 * The application object; it keeps the display density that the catalog screens lay out with.
 */
public class App extends Application {

	public static float PIXEL_DENSITY = 1.0f;

	@Override
	public void onCreate() {
		super.onCreate();
		PIXEL_DENSITY = getResources().getDisplayMetrics().density;
	}
}
