/*
 * Checks two rules directly, without screens. The licence is on in the paid package, or after an
 * activation stored for this device. Pictures loaded from a URI are capped in size.
 */
package com.lanleria.icollage.free;

import static com.lanleria.icollage.free.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import com.lanleria.android.common.version.AbstractVersionAnalyzer;
import com.lanleria.android.common.version.VersionAnalyzerFactory;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.icollage.operations.settings.VersionAnalyzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * Rules the catalog and the editor rest on: the licence and the loading of pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	@Test
	public void proIsOnInThePaidPackageOrAfterAPurchaseOnThisDeviceOnly() {
		// The factory gives the app's VersionAnalyzer, and the free package starts without pro.
		AbstractVersionAnalyzer analyzer = VersionAnalyzerFactory.createVersionAnalizer(application());
		assertTrue(analyzer instanceof VersionAnalyzer);
		assertFalse(analyzer.isProVersion());
		// Only the package name changes, so the pro package alone is enough to turn pro on.
		assertTrue(new VersionAnalyzer(new ContextWrapper(application()) {
			@Override
			public String getPackageName() {
				return "com.lanleria.icollage.pro";
			}
		}).isProVersion());

		// Activation is bound to ANDROID_ID: stored while the id is device-a, it holds only as
		// long as the id stays device-a.
		Settings.Secure.putString(application().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		analyzer.activateProVersion();
		assertTrue(analyzer.isProVersion());
		Settings.Secure.putString(application().getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
		assertFalse("the stored key is this device's", analyzer.isProVersion());
	}

	@Test
	public void loadedPicturesAreCappedKeepingTheirShapeAndUnreadableOnesGiveNull() throws IOException {
		Context context = application();
		Uri big = EditorTest.photo(1000, 500, Color.RED, Color.BLUE);
		Bitmap capped = BitmapParamHelper.loadScaledBitmap(context, big, 300, 300, true);
		// 1000 x 500 capped at 300 x 300 keeps its 2:1 shape: 1000 scales to 300 and 500 to 150.
		assertEquals(300, capped.getWidth());
		assertEquals(150, capped.getHeight());
		// A file that does not exist gives null rather than an exception.
		assertNull(BitmapParamHelper.loadScaledBitmap(context, Uri.fromFile(new File("missing.png")), 300, 300, true));
	}
}
