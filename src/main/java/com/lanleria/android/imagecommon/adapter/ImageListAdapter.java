/*
 * Each getView builds a fresh ImageView showing a 96 pixel square scaled copy of the object's
 * bitmap, and records that copy in a static list. The list grows by one per call until recycle()
 * frees every recorded copy and empties it.
 */
package com.lanleria.android.imagecommon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleria.android.imagecommon.canvas.staff.SimpleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of every object of the canvas, in list order. recycle() frees the thumbnails.
 */
public class ImageListAdapter extends BaseAdapter {

	private static final int THUMBNAIL_SIZE = 96;
	private static final List<Bitmap> thumbnails = new ArrayList<Bitmap>();

	private Context context;
	private List<SimpleObject> objects;

	public ImageListAdapter(Context context, List<SimpleObject> objects) {
		this.context = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when objects are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		Bitmap bitmap = objects.get(position).bitmap;
		// Scaled to a square whatever the aspect ratio: 192 by 96 becomes 96 by 96.
		Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, true);
		if (thumbnail == bitmap) {
			// A bitmap of the thumbnail's size comes back as it is; the object keeps it.
			thumbnail = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		synchronized (thumbnails) {
			thumbnails.add(thumbnail);
		}
		view.setImageBitmap(thumbnail);
		return view;
	}

	public static void recycle() {
		synchronized (thumbnails) {
			for (Bitmap thumbnail : thumbnails) {
				thumbnail.recycle();
			}
			thumbnails.clear();
		}
	}
}
