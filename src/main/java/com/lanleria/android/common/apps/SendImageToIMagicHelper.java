/*
 * Saves a bitmap as a JPEG at a file uri. It then either starts the editor package for an edit
 * whose result returns under request code RUN_APP_CONST, or opens that package's store page when
 * it is absent or older than the required version code. The caller keeps the returned uri and
 * passes it back as previousUri, so later rounds reuse the same file. The small getters expose the
 * request code and the runConst values that callers send.
 */
package com.lanleria.android.common.apps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;

import java.io.File;

/**
 * Hands a picture to the iMagic image editor and takes back what it returns.
 */
public class SendImageToIMagicHelper {

	public static final String IMAGIC_PACKAGE = "com.lanleria.imagic";
	/**
	 * Extra that tells iMagic which application calls it.
	 */
	public static final String RUN_CONST = "runConst";
	private static final String MARKET_URL = "market://details?id=";
	private static final int RUN_APP_CONST = 30;
	private static final int FACE_CONST = 1;
	private static final int ICOLLAGE_CONST = 2;

	public static int getRunAppConst() {
		return RUN_APP_CONST;
	}

	public static int getFaceConst() {
		return FACE_CONST;
	}

	public static int getICollageConst() {
		return ICOLLAGE_CONST;
	}

	/**
	 * Writes the bitmap to previousUri, or to a new file without one, and opens it in iMagic for
	 * result, which writes its picture back there. Without iMagic at minimalVersion or later, its
	 * market page opens. Returns the uri the picture is at.
	 */
	public static Uri runOrDownloadAnotherApp(Activity activity, Bitmap bitmap, Uri previousUri,
			int runConst, int minimalVersion) {
		Uri uri = previousUri;
		if (uri == null) {
			// With no earlier uri the picture goes to a fixed name in the app's external files
			// directory, so each new round overwrites the last one.
			uri = Uri.fromFile(new File(activity.getExternalFilesDir(null), "toIMagic.jpg"));
		}
		// The save comes before the branch, so it happens whether the editor opens or the store
		// page does.
		BitmapParamHelper.saveBitmap(activity, bitmap, new File(uri.getPath()));
		if (isInstalled(activity, minimalVersion)) {
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setPackage(IMAGIC_PACKAGE);
			intent.setDataAndType(uri, "image/jpeg");
			// The input uri is named as the output too, so the returned picture lands where the
			// input was.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra(RUN_CONST, runConst);
			activity.startActivityForResult(intent, RUN_APP_CONST);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + IMAGIC_PACKAGE)));
		}
		return uri;
	}

	private static boolean isInstalled(Activity activity, int minimalVersion) {
		try {
			// An installed package with a lower versionCode counts as missing: version 5 against a
			// minimalVersion of 7 gives false, and the store page opens.
			return activity.getPackageManager().getPackageInfo(IMAGIC_PACKAGE, 0).versionCode >= minimalVersion;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
