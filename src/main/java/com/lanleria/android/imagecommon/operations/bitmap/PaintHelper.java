/*
 * Builds paints with anti-aliasing and bitmap filtering, so scaled or rotated bitmaps are drawn
 * smoothly.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.graphics.Paint;

public class PaintHelper {

	/**
	 * A new Paint on every call, so a caller may change its alpha.
	 */
	public static Paint getOrdinaryPaint() {
		return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
}
