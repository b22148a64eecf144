/*
 * Reads the width and height in pixels from the display metrics of the context's resources.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.content.Context;

/**
 * Display size in pixels.
 */
public class MemoryHelper {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
