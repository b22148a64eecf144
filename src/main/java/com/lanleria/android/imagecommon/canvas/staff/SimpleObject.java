/*
 * Holds one picture placed on the canvas, with the geometry needed to hit-test it and to place its
 * control icons. The constructor copies the bitmap and centres it on the main bitmap, and
 * copyMetrics moves one object's placement onto another. isCurrentObjectArea tests a point in main
 * bitmap pixels. The icon tests work in view pixels: getIconX and getIconY map the object's edges
 * through realToDisplayMainBitmapScale and the display and main bitmap sizes. Those sizes are set
 * only by the full constructor, so an object made with the empty one has them at zero.
 */
package com.lanleria.android.imagecommon.canvas.staff;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A picture on the canvas with its metric: centre and unscaled size in main bitmap pixels, scale,
 * rotation in degrees and REFLECTION_MOD (38 as it is, 39 mirrored). The icons of the current
 * object stand at its corners and at the middle of its top and bottom edges, in view pixels.
 */
public class SimpleObject {

	/**
	 * Icon side in view pixels: icon centres are kept half of this away from the view edges, and
	 * hit boxes are this times scaleFactor.
	 */
	public static final float ICON_SIZE = 48f;

	public Bitmap bitmap;
	public float centerX;
	public float centerY;
	/**
	 * Unscaled extent: every use multiplies it by the absolute scale, so a negative scale still
	 * gives a positive size.
	 */
	public float lenghX;
	public float lenghY;
	public float scaleX = 1;
	public float scaleY = 1;
	public float rotation = 0;
	public int REFLECTION_MOD = 38;
	public boolean IS_CURRENT_OBJECT = false;
	public boolean IS_IN_CURRENT_AREA = false;
	public boolean UP = false;
	public boolean DOWN = false;

	protected float sizeXofDisplay;
	protected float sizeYofDisplay;
	protected float mainBitmapWidth;
	protected float mainBitmapHeight;
	protected int id;
	/**
	 * Main bitmap pixels to view pixels.
	 */
	protected float realToDisplayMainBitmapScale = 1;

	public SimpleObject() {
	}

	/**
	 * Keeps a copy of bitmap, centred on the main bitmap at scale 1.
	 */
	public SimpleObject(Context context, Bitmap bitmap, float realToDisplayMainBitmapScale,
			float sizeXofDisplay, float sizeYofDisplay, int id, float mainBitmapWidth,
			float mainBitmapHeight) {
		// Bitmap.copy gives a separate, mutable ARGB_8888 bitmap, so drawing into this.bitmap does
		// not change the caller's bitmap.
		this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		this.realToDisplayMainBitmapScale = realToDisplayMainBitmapScale;
		this.sizeXofDisplay = sizeXofDisplay;
		this.sizeYofDisplay = sizeYofDisplay;
		this.id = id;
		this.mainBitmapWidth = mainBitmapWidth;
		this.mainBitmapHeight = mainBitmapHeight;
		// Scale 1 shows the picture at its own pixel size in main bitmap units.
		lenghX = bitmap.getWidth();
		lenghY = bitmap.getHeight();
		centerX = mainBitmapWidth / 2;
		centerY = mainBitmapHeight / 2;
	}

	/**
	 * Copies placement only; the bitmap, id, display fields and the current, area and up/down
	 * flags stay as they are on this object.
	 */
	public void copyMetrics(SimpleObject source) {
		centerX = source.centerX;
		centerY = source.centerY;
		lenghX = source.lenghX;
		lenghY = source.lenghY;
		scaleX = source.scaleX;
		scaleY = source.scaleY;
		rotation = source.rotation;
		REFLECTION_MOD = source.REFLECTION_MOD;
	}

	/**
	 * Whether the point, in main bitmap pixels, lies on the object (rotation aside).
	 */
	public boolean isCurrentObjectArea(float corX, float corY) {
		// Half extents with strict comparison, so a point exactly on an edge is outside; for
		// example centre 100, lenghX 40, scaleX -1.5 gives half 30, so x must lie strictly between
		// 70 and 130.
		return Math.abs(corX - centerX) < lenghX * Math.abs(scaleX) / 2
				&& Math.abs(corY - centerY) < lenghY * Math.abs(scaleY) / 2;
	}

	/**
	 * Centre of an icon in view pixels: column 0, 1, 2 is the left edge, the middle, the right
	 * edge; row 0, 2 the top and the bottom edge. Kept inside the view.
	 */
	public float getIconX(int column) {
		return getIconCentre(sizeXofDisplay, mainBitmapWidth, centerX, lenghX * Math.abs(scaleX), column);
	}

	public float getIconY(int row) {
		return getIconCentre(sizeYofDisplay, mainBitmapHeight, centerY, lenghY * Math.abs(scaleY), row);
	}

	/**
	 * start is where the main bitmap, centred in the view, begins, plus the object's near edge in
	 * view pixels; step 0, 1, 2 then moves by half the scaled length. For example view 480, main
	 * 400, scale 1, center 200, length 100: start = 40 + 150 = 190, and step 2 gives 290.
	 */
	private float getIconCentre(float sizeOfDisplay, float mainBitmapSize, float center, float length, int step) {
		float scale = realToDisplayMainBitmapScale;
		float start = (sizeOfDisplay - mainBitmapSize * scale) / 2 + (center - length / 2) * scale;
		float iconCentre = start + step * length * scale / 2;
		// The clamp keeps the whole icon inside the view, so an object partly off screen still has
		// reachable icons at the edge.
		return Math.max(ICON_SIZE / 2, Math.min(sizeOfDisplay - ICON_SIZE / 2, iconCentre));
	}

	/**
	 * A square of side ICON_SIZE times scaleFactor around the icon centre; with scaleFactor 1 a
	 * touch must be within 24 pixels on each axis.
	 */
	private boolean isIconArea(float x, float y, float scaleFactor, int column, int row) {
		float half = ICON_SIZE * scaleFactor / 2;
		return Math.abs(x - getIconX(column)) < half && Math.abs(y - getIconY(row)) < half;
	}

	/**
	 * The six icon hits: cancel top left, up top middle, rotation top right, reflection bottom
	 * left, down bottom middle, scale bottom right; row 1 is never used.
	 */
	public boolean isCanselArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 0, 0);
	}

	public boolean isUpArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 1, 0);
	}

	public boolean isRotationArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 2, 0);
	}

	public boolean isReflectionArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 0, 2);
	}

	public boolean isDownArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 1, 2);
	}

	public boolean isScaleArea(float x, float y, float scaleFactor) {
		return isIconArea(x, y, scaleFactor, 2, 2);
	}
}
