/*
 * Supplies a catalog tree and a bitmap for each item; Gallery reads both while it builds its
 * slots.
 */
package com.lanleria.android.common.catalog;

import android.graphics.Bitmap;

/**
 * What a Gallery shows: the children of getRoot(), each with its preview.
 */
public interface DataSource {

	CatalogItem getRoot();

	Bitmap getPreview(CatalogItem item);
}
