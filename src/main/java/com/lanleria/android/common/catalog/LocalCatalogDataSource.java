/*
 * Serves a tree built by the caller and decodes each item's preview resource on the first request.
 * The bitmap is kept in a map for the whole process, which every instance shares.
 */
package com.lanleria.android.common.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A catalog tree built by the caller. Previews are decoded once and cached under the package,
 * its version and the item id, until clearAllCache drops them after the table is filled again.
 */
public class LocalCatalogDataSource implements DataSource {

	/**
	 * Static, so previews outlive a single activity; every access runs under this map's own lock.
	 */
	private static final Map<String, Bitmap> previewCache = new HashMap<String, Bitmap>();

	private Context context;
	private String cacheKey;
	private CatalogItem root;

	public LocalCatalogDataSource(Context context, int packageVersion, String packageName, CatalogItem root) {
		this.context = context;
		// A prefix such as name/3/, to which each lookup appends the item id, so the entries of
		// different versions stay apart.
		this.cacheKey = packageName + "/" + packageVersion + "/";
		this.root = root;
	}

	@Override
	public CatalogItem getRoot() {
		return root;
	}

	@Override
	public Bitmap getPreview(CatalogItem item) {
		// Items with no preview resource get null and are never cached.
		if (item.getPreviewResId() == 0) {
			return null;
		}
		synchronized (previewCache) {
			String key = cacheKey + item.getId();
			Bitmap preview = previewCache.get(key);
			if (preview == null) {
				preview = BitmapFactory.decodeResource(context.getResources(), item.getPreviewResId());
				// A failed decode stores null, and get() then returns null again, so the next call
				// retries the decode.
				previewCache.put(key, preview);
			}
			return preview;
		}
	}

	public static void clearAllCache(Context context) {
		synchronized (previewCache) {
			previewCache.clear();
		}
	}
}
