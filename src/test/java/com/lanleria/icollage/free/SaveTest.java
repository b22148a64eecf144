/*
 * Covers the editor's last steps, using EditorTest's helpers. A face's photo is handed to a
 * separate image editor app and its picture is taken back. Then the finished card is saved and
 * shown on the final screen. A package record registered in the test is what makes that app count
 * as installed.
 */
package com.lanleria.icollage.free;

import static com.lanleria.icollage.free.AppDriver.*;
import static com.lanleria.icollage.free.EditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sending a face to the image editor app, saving the card and showing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	private static void installImageEditor(int versionCode) {
		// Registers a package record with Robolectric's package manager, so the editor finds the
		// image editor installed at the given version.
		PackageInfo info = new PackageInfo();
		info.packageName = SendImageToIMagicHelper.IMAGIC_PACKAGE;
		info.versionCode = versionCode;
		shadowOf(application().getPackageManager()).installPackage(info);
	}

	@Test
	public void sendIconHandsTheFaceToTheImageEditorAndTakesBackItsPicture() throws IOException {
		Activity editor = openEditor("Birthday", "Birthday cake");
		putPhoto(editor, onView(70, 95), photo(300, 200, Color.RED, Color.BLUE));
		// The icon at column 0, row 0 sends the photo; while the package is absent it opens the
		// market page instead.
		tap(editor, icon(current(editor), 0, 0));
		assertEquals("without the app its market page opens",
				"market://details?id=" + SendImageToIMagicHelper.IMAGIC_PACKAGE, nextStarted().getDataString());

		installImageEditor(1);
		tap(editor, icon(current(editor), 0, 0));
		Intent edit = nextStarted();
		// The intent targets the package and gives the same file URI as data and as EXTRA_OUTPUT,
		// so the app edits the file in place.
		assertEquals(SendImageToIMagicHelper.IMAGIC_PACKAGE, edit.getPackage());
		Uri picture = edit.getData();
		assertEquals(picture, edit.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap sent = BitmapFactory.decodeFile(picture.getPath());
		// The file holds the full, uncropped 300-pixel photo with its red left half.
		assertEquals(300, sent.getWidth());
		assertColor(Color.RED, sent.getPixel(10, 10));

		// The test plays the app's part by overwriting the file with green and returning OK; the
		// editor reloads it and the face turns green.
		try (OutputStream out = new FileOutputStream(picture.getPath())) {
			out.write(png(300, 200, Color.GREEN, Color.GREEN));
		}
		shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, null);
		idle();
		assertColor(Color.GREEN, pixel(editor, 70, 95));
	}

	@Test
	public void doneSavesTheFacesUnderTheTemplateAsAJpegAndTheFinalScreenShowsIt() throws IOException {
		// Where Done writes the card; it must be absent after Back and hold the card after Done.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"imagic/" + application().getPackageName() + "/temp.jpg");
		Activity left = openEditor("Birthday", "Birthday cake");
		click(left, "Back");
		assertTrue(left.isFinishing());
		assertFalse("back leaves without saving", saved.exists());

		Activity editor = openEditor("Birthday", "Birthday cake");
		putPhoto(editor, onView(70, 95), photo(300, 200, Color.RED, Color.BLUE));
		click(editor, "OK");
		click(editor, "Done");
		Bitmap card = BitmapFactory.decodeFile(saved.getPath());
		// The card is at template size, so template pixels read straight off it: the red face, the
		// still empty right face and the cake.
		assertEquals(240, card.getWidth());
		assertEquals(320, card.getHeight());
		assertColor(Color.RED, card.getPixel(70, 95));
		assertColor(PLACEHOLDER, card.getPixel(170, 95));
		assertColor(CAKE, card.getPixel(120, 250));

		// Done then starts FinalActivity, whose image view shows the same card.
		Intent result = nextStarted();
		assertEquals(FinalActivity.class.getName(), result.getComponent().getClassName());
		Activity last = launch(result);
		Bitmap shown = ((BitmapDrawable) ((ImageView) last.findViewById(R.id.finalImageView)).getDrawable()).getBitmap();
		assertEquals(240, shown.getWidth());
		assertColor(Color.RED, shown.getPixel(70, 95));
		assertColor(CAKE, shown.getPixel(120, 250));
	}
}
