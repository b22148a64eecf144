/*
 * Static bitmap helpers: reading images from content URIs, size-limited loading, saving as JPEG or
 * PNG, and getting catalog templates. openShablonAccordingDownloadStatus ties the catalog table to
 * files: it reads the row through IMagicDbAdapter, downloads when the status asks for it, marks
 * the row, then decodes the stored file or falls back to a drawable resource.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.lanleria.android.imagecommon.database.IMagicDbAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapParamHelper {

	private static final String TAG = BitmapParamHelper.class.getSimpleName();

	/**
	 * Folder under external storage that saved images go to.
	 */
	public static String externalImagicDir = "imagic";

	/**
	 * downloadStatus of a template that still has to be fetched from its URL.
	 */
	private static final String NOT_DOWNLOADED = "2";
	/**
	 * Written to the row once a download succeeds, so later calls read the stored file instead of
	 * fetching again.
	 */
	private static final String DOWNLOADED = "1";

	/**
	 * Decodes at full size; the stream is closed even when decoding throws.
	 */
	public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Decodes the image at uri no larger than maxWidth x maxHeight: a power-of-two sample size
	 * first, then, with exact, a scale down to fit. Null when it cannot be read.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxWidth, int maxHeight, boolean exact) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, no pixels, so the sample size is
			// chosen before memory is spent.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles while half the current sampling would still reach the limit on either side;
			// 4000x3000 into 1000x1000 goes 1, 2, 4 and stops since 500 and 375 are below, giving
			// 1000x750, which can still be up to twice the limit.
			while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
					|| options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
				options.inSampleSize *= 2;
			}
			// The first stream was read by the bounds pass, so a new one is opened for the real
			// decode.
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Continuing with a limit of 800x800 instead: sampling by 4 gives 1000x750, scale is
			// min(0.8, 1.07) = 0.8, and exact gives 800x600.
			float scale = calculateScale(bitmap, maxWidth, maxHeight);
			// Only shrinks; a scale of 1 or more leaves the sampled bitmap as it is, and the
			// sampled one is recycled once the scaled copy exists.
			if (exact && scale < 1) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getHeight() * scale), true);
				bitmap.recycle();
				bitmap = scaled;
			}
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "Cannot load " + uri + ": " + e);
			return null;
		}
	}

	/**
	 * The scale that fits the bitmap into the given size.
	 */
	public static float calculateScale(Bitmap bitmap, float displayWidth, float displayHeight) {
		// The smaller ratio makes both sides fit: 200x100 into 100x100 gives min(0.5, 1) = 0.5; a
		// small bitmap gets a value above 1.
		return Math.min(displayWidth / bitmap.getWidth(), displayHeight / bitmap.getHeight());
	}

	public static void saveBitmap(Context context, Bitmap bitmap, File file) {
		// Missing folders are created; the result is not checked, so a failed creation shows up as
		// the logged IOException below.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			// JPEG at quality 90, so transparency is not kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "Cannot save " + file + ": " + e);
		}
	}

	/**
	 * Writes the bitmap to a file in the cache and gives the intent its uri, so the bitmap itself
	 * may be recycled right after.
	 */
	public static void putBitmap(Context context, Intent intent, Bitmap bitmap) {
		// A fixed name in the cache, so each call overwrites the previous result; PNG keeps the
		// picture lossless.
		File file = new File(context.getCacheDir(), "result.png");
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// The data uri is set only when writing succeeded; on failure the intent carries none.
			intent.setData(Uri.fromFile(file));
		} catch (IOException e) {
			Log.e(TAG, "Cannot keep the bitmap: " + e);
		}
	}

	public static void createDirIfNotExists(String path) {
		// The path is taken relative to the external storage root.
		new File(Environment.getExternalStorageDirectory(), path).mkdirs();
	}

	/**
	 * The template of a catalog row: fetched from the row's URL and stored when it is not
	 * downloaded yet, else the stored file, else the bundled drawable named by imgId. Null when
	 * none can be had.
	 */
	public static Bitmap openShablonAccordingDownloadStatus(long templateId, Context context) {
		// Templates are stored in the application's files folder as templates/<id>.png.
		File file = new File(context.getFilesDir(), "templates/" + templateId + ".png");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the stored pixel size instead of scaling by screen density.
		options.inScaled = false;
		IMagicDbAdapter dbAdapter = new IMagicDbAdapter(context).open();
		Cursor cursor = dbAdapter.fetchTodo(templateId);
		try {
			// An unknown id gives null.
			if (cursor.getCount() == 0) {
				return null;
			}
			if (NOT_DOWNLOADED.equals(cursor.getString(cursor.getColumnIndexOrThrow("downloadStatus")))) {
				// On a failed download the status stays unchanged, so the next call tries again.
				if (!download(cursor.getString(cursor.getColumnIndexOrThrow("URL")), file)) {
					return null;
				}
				dbAdapter.updateDownloadStatus(templateId, DOWNLOADED);
			}
			// Checked after any download, so a row marked downloaded whose file is gone falls back
			// to the drawable named by imgId.
			if (file.exists()) {
				return BitmapFactory.decodeFile(file.getPath(), options);
			}
			int resId = context.getResources().getIdentifier(
					cursor.getString(cursor.getColumnIndexOrThrow("imgId")), "drawable", context.getPackageName());
			// getIdentifier returns 0 for an unknown name, which gives null here.
			return resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId, options);
		} finally {
			cursor.close();
			dbAdapter.close();
		}
	}

	private static boolean download(String url, File file) {
		file.getParentFile().mkdirs();
		// Data goes to a .part file that is renamed only when complete, so an interrupted download
		// never leaves a partial file under the name the caller decodes.
		File part = new File(file.getPath() + ".part");
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			// Stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// The rename's result decides success.
			return part.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "Cannot download " + url + ": " + e);
			part.delete();
			return false;
		}
	}
}
