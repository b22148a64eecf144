/*
 * Drives the face editor on a drawn canvas. Helpers read the editor's face objects by reflection,
 * map template points to view points, send touches to the canvas and sample pixels from a fresh
 * drawing of it. Photos are PNGs with two coloured halves, so a sampled colour tells which part of
 * a photo covers a point. putPhoto acts out both the photo source dialog and the picker's result.
 * Placement and scale are checked as numbers against the catalog's face rectangles, and by eye
 * against the PLACEHOLDER and CAKE colours.
 */
package com.lanleria.icollage.free;

import static com.lanleria.icollage.free.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanleria.android.imagecommon.canvas.activity.AddCanvasWithMovementObjectActivity;
import com.lanleria.android.imagecommon.canvas.staff.SimpleObject;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.insertfaces.activity.FaceObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

import templateserver.TemplateServer;

/**
 * The face editor. Points are given in template pixels; every template is 240 x 320.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * Colour drawn in an empty face, compared within assertColor's per-channel tolerance.
	 */
	static final int PLACEHOLDER = Color.parseColor("#9EFD04");
	/**
	 * Colour of the cake at template pixel 120,250, which lies outside both faces, so it shows a
	 * spot left uncovered.
	 */
	static final int CAKE = Color.rgb(170, 110, 60);

	@SuppressWarnings("unchecked")
	static List<SimpleObject> faces(Activity editor) {
		try {
			// The list sits in a private field of the editor's base class, so it is read by
			// reflection; renaming that field breaks these tests at run time.
			Field field = AddCanvasWithMovementObjectActivity.class.getDeclaredField("SimpleObjectList");
			field.setAccessible(true);
			// The editor's own list is returned, so tests watch the same objects that touches
			// change.
			return (List<SimpleObject>) field.get(editor);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null when no face is selected, as after OK or Cancel.
	 */
	static FaceObject current(Activity editor) {
		for (SimpleObject face : faces(editor)) {
			if (face.IS_CURRENT_OBJECT) {
				return (FaceObject) face;
			}
		}
		return null;
	}

	/**
	 * Matches a face on its rectangle's left and top in template pixels, such as 130,40 for the
	 * cake's right face; gives null when none matches.
	 */
	static FaceObject faceAt(Activity editor, int left, int top) {
		for (SimpleObject face : faces(editor)) {
			if (((FaceObject) face).face.left == left && ((FaceObject) face).face.top == top) {
				return (FaceObject) face;
			}
		}
		return null;
	}

	/**
	 * Relies on the canvas being the first child of the content view's first child.
	 */
	static View canvas(Activity editor) {
		ViewGroup content = editor.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Where a template pixel shows on the canvas view.
	 */
	static PointF onView(float x, float y) {
		DisplayMetrics metrics = application().getResources().getDisplayMetrics();
		// The 240 x 320 template is fitted with one uniform scale, the smaller ratio, and centred
		// along the other axis. On a 480 x 800 screen the scale is min(2, 2.5) = 2 and the top
		// margin is (800 - 640) / 2 = 80, so point 70,95 lands at 140,270.
		float scale = Math.min(metrics.widthPixels / 240f, metrics.heightPixels / 320f);
		return new PointF((metrics.widthPixels - 240 * scale) / 2 + x * scale,
				(metrics.heightPixels - 320 * scale) / 2 + y * scale);
	}

	static PointF icon(SimpleObject face, int column, int row) {
		// Control icons sit on a 3 x 3 grid addressed by column and row. The face gives their view
		// coordinates itself, so they skip onView.
		return new PointF(face.getIconX(column), face.getIconY(row));
	}

	static void touch(Activity editor, int action, PointF point) {
		// Down time, event time and meta state are 0. idle after each event lets posted work and
		// redraws finish before the next event.
		canvas(editor).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, point.x, point.y, 0));
		idle();
	}

	static void tap(Activity editor, PointF point) {
		touch(editor, MotionEvent.ACTION_DOWN, point);
		touch(editor, MotionEvent.ACTION_UP, point);
	}

	static void drag(Activity editor, PointF from, PointF to) {
		touch(editor, MotionEvent.ACTION_DOWN, from);
		// A single MOVE jumps straight to the end point.
		touch(editor, MotionEvent.ACTION_MOVE, to);
		touch(editor, MotionEvent.ACTION_UP, to);
	}

	static int pixel(Activity editor, float x, float y) {
		View view = canvas(editor);
		// Every call draws the whole canvas afresh, so the colour reflects the current state; the
		// mapped point is truncated to whole pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		PointF point = onView(x, y);
		return bitmap.getPixel((int) point.x, (int) point.y);
	}

	static void assertColor(int expected, int actual) {
		// Alpha is ignored and each channel may differ by up to 11, which allows for blur from
		// scaling and compression.
		assertTrue(String.format("expected %08x, was %08x", expected, actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 12
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}

	static byte[] png(int width, int height, int left, int right) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The right colour fills everything, then the left width / 2 pixels, rounded down, are
		// painted in the left colour.
		bitmap.eraseColor(right);
		Paint paint = new Paint();
		paint.setColor(left);
		new Canvas(bitmap).drawRect(0, 0, width / 2, height, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * A photo file: its left half one colour, its right half another.
	 */
	static Uri photo(int width, int height, int left, int right) throws IOException {
		// nanoTime gives each photo a new file name, so several photos in one test never overwrite
		// each other.
		File file = new File(application().getCacheDir(), "photo" + System.nanoTime() + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(png(width, height, left, right));
		}
		return Uri.fromFile(file);
	}

	/**
	 * Touches a face, picks "Gallery" in the dialog and answers the picker with the photo.
	 */
	static void putPhoto(Activity editor, PointF face, Uri photo) {
		tap(editor, face);
		// Gallery starts an intent for a chooser activity, and the chooser in turn asks for
		// ACTION_GET_CONTENT.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
		Intent pick = nextStarted();
		Activity chooser = launch(pick);
		Intent getContent = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
		// The content result goes to the chooser first, which must finish and hand its own result
		// back to the editor.
		shadowOf(chooser).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(chooser.isFinishing());
		shadowOf(editor).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		idle();
	}

	@Test
	public void editorShowsTheTemplateWithAPlaceholderInEachFace() {
		Activity cake = openEditor("Birthday", "Birthday cake");
		assertEquals(2, faces(cake).size());
		// Each face centre shows the placeholder, while 120,250 shows the template itself.
		assertColor(PLACEHOLDER, pixel(cake, 70, 95));
		assertColor(PLACEHOLDER, pixel(cake, 170, 95));
		assertColor(CAKE, pixel(cake, 120, 250));
		assertEquals("the free version shows the banner", View.VISIBLE, cake.findViewById(R.id.ad).getVisibility());

		Activity tree = openEditor("Holidays", "Holiday tree");
		assertEquals(1, faces(tree).size());
		// The tree's one face spans the whole template, so its bitmap is 240 x 320.
		assertEquals(240, faces(tree).get(0).bitmap.getWidth());
		assertEquals(320, faces(tree).get(0).bitmap.getHeight());
	}

	@Test
	public void notDownloadedTemplateComesFromTheServerOnceAndWithoutItTheErrorShows() throws IOException {
		// With no server running, the first try ends in the Internet error dialog.
		openEditor("Birthday", "Birthday party");
		assertEquals("Internet error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Serves files from stubs/templates on its fixed port. It is stopped in finally so a
		// failed assertion cannot leave the port taken for later tests.
		HttpServer server = TemplateServer.start(TemplateServer.PORT, new File("stubs/templates"));
		try {
			assertEquals(1, faces(openEditor("Birthday", "Birthday party")).size());
		} finally {
			server.stop(0);
		}
		// After one download the gallery no longer asks first, and a new editor loads the template
		// without the server.
		Activity templates = openTemplates("Birthday");
		click(templates, "Birthday party");
		Intent editor = nextStarted();
		assertTrue("downloaded: no download dialog", editor.getComponent().getClassName().endsWith("AddFacesActivity"));
		Activity again = launch(editor);
		assertEquals(1, faces(again).size());
		assertColor(PLACEHOLDER, pixel(again, 120, 120));
	}

	@Test
	public void touchingAFaceSelectsItAndOffersThePhotoSourcesWithTheSharedImage() throws IOException {
		Activity editor = openEditor("Birthday", "Birthday cake");
		// Tapping the right face's centre selects the face whose rectangle starts at 130,40 and
		// shows the source dialog with a Camera entry.
		tap(editor, onView(170, 95));
		assertSame(faceAt(editor, 130, 40), current(editor));
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera"));

		Uri shared = photo(60, 60, Color.RED, Color.RED);
		// A new editor from the same intent plus a shared image offers that image in the source
		// dialog. Clicking it puts the red 60 x 60 image into the tapped face, keeping its
		// 60-pixel width.
		Activity withImage = launch(new Intent(editor.getIntent()).putExtra(StartActivity.imageUriString, shared.toString()));
		tap(withImage, onView(70, 95));
		ImageView extra = ShadowDialog.getLatestDialog().findViewById(R.id.imageViewAddExtraImage);
		assertNotNull(extra.getDrawable());
		extra.performClick();
		idle();
		assertEquals(60, current(withImage).bitmap.getWidth());
		assertColor(Color.RED, pixel(withImage, 70, 95));
	}

	@Test
	public void touchWhereTwoFacesOverlapOpensTheListToChooseFrom() throws IOException {
		Uri shared = photo(60, 60, Color.RED, Color.RED);
		Activity editor = launch(new Intent(openEditor("Holidays", "Holiday friends").getIntent())
				.putExtra(StartActivity.imageUriString, shared.toString()));
		// Two faces of this template cover 130,160, so the tap selects neither and shows a list of
		// both instead.
		tap(editor, onView(130, 160));
		assertNull(current(editor));
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		SimpleObject first = faces(editor).get(0);
		// Picking the first item selects the first face and leaves exactly one dialog showing, the
		// photo source dialog.
		shadowOf(list).performItemClick(0);
		idle();
		assertSame(first, current(editor));
		int showing = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			showing += dialog.isShowing() ? 1 : 0;
		}
		assertEquals("one dialog offers the photo sources", 1, showing);

		ShadowDialog.getLatestDialog().findViewById(R.id.imageViewAddExtraImage).performClick();
		idle();
		// 60,60 lies in the first face, so red there shows the shared image went in; Cancel then
		// drops it and the placeholder comes back.
		assertColor(Color.RED, pixel(editor, 60, 60));
		click(editor, "Cancel");
		assertNull(current(editor));
		assertColor(PLACEHOLDER, pixel(editor, 60, 60));
	}

	@Test
	public void photoFromGalleryOrCameraIsFittedToCoverTheFace() throws IOException {
		Activity editor = openEditor("Birthday", "Birthday cake");
		// A file that does not exist changes nothing: the placeholder still shows and Cancel
		// clears the selection.
		putPhoto(editor, onView(170, 95), Uri.fromFile(new File(application().getCacheDir(), "gone.png")));
		assertColor(PLACEHOLDER, pixel(editor, 170, 95));
		click(editor, "Cancel");

		putPhoto(editor, onView(70, 95), photo(300, 200, Color.RED, Color.BLUE));
		FaceObject face = current(editor);
		assertEquals(300, face.bitmap.getWidth());
		// The 300 x 200 photo covers the 80 x 110 face with scale max(80/300, 110/200) = 0.55. Its
		// left edge stays at the face's left 30, so centreX = 30 + 150 * 0.55 = 112.5, while
		// centreY is the face middle, 40 + 55 = 95.
		assertEquals(110f / 200, face.scaleX, 1e-4);
		assertEquals(30 + 150 * face.scaleX, face.centerX, 1e-3);
		assertEquals(40 + 55, face.centerY, 1e-3);
		// The red left half reaches 75,100. At 120,100 the scaled photo would still reach, since
		// it ends at 195, but it lies past the face's right edge at 110 and shows cake, so the
		// photo is clipped to the face.
		assertColor(Color.RED, pixel(editor, 75, 100));
		assertColor(CAKE, pixel(editor, 120, 100));
		click(editor, "OK");

		tap(editor, onView(170, 95));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera");
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		final byte[] taken = png(100, 200, Color.GREEN, Color.GREEN);
		// The camera writes to the URI given in EXTRA_OUTPUT, so the taken PNG is registered as
		// that URI's content and OK returns no data.
		shadowOf(application().getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(taken));
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		// 100 x 200 into the 80 x 110 face gives max(80/100, 110/200) = 0.8.
		assertEquals(0.8f, current(editor).scaleX, 1e-4);
		assertColor(Color.GREEN, pixel(editor, 170, 95));
	}

	@Test
	public void selectedPhotoMovesScalesRotatesMirrorsAndIsReplaced() throws IOException {
		Activity editor = openEditor("Birthday", "Birthday cake");
		putPhoto(editor, onView(70, 95), photo(300, 200, Color.RED, Color.BLUE));
		FaceObject face = current(editor);
		float x = face.centerX;
		drag(editor, onView(70, 95), onView(80, 100));
		// A drag that starts inside the selected face moves it by the same template distance: +10
		// in x, and +5 from 95 in y.
		assertEquals(x + 10, face.centerX, 0.01);
		assertEquals(95 + 5, face.centerY, 0.01);

		tap(editor, icon(face, 0, 2));
		// The icon at column 0, row 2 mirrors the photo, so the blue right half now shows at
		// 70,100.
		assertEquals(39, face.REFLECTION_MOD);
		assertColor(Color.BLUE, pixel(editor, 70, 100));

		PointF centre = onView(face.centerX, face.centerY);
		PointF rotation = icon(face, 2, 0);
		// The rotation icon is dragged a quarter turn about the centre, since the offset (dx, dy)
		// becomes (-dy, dx), which gives 90 degrees. Rotation is then reset so the corner drag
		// below is measured without it.
		drag(editor, rotation, new PointF(centre.x - (rotation.y - centre.y), centre.y + (rotation.x - centre.x)));
		assertEquals(90, face.rotation, 0.5);
		face.rotation = 0;

		float scale = face.scaleX;
		PointF corner = icon(face, 2, 2);
		// The corner icon at 2,2 is dragged to twice its distance from the centre, which doubles
		// the scale.
		drag(editor, corner, new PointF(2 * corner.x - centre.x, 2 * corner.y - centre.y));
		assertEquals(2 * scale, face.scaleX, 0.01);

		SeekBar sizeBar = editor.findViewById(R.id.sizeBar);
		assertEquals(View.VISIBLE, sizeBar.getVisibility());
		// The size bar's listener is called directly; lowering the progress by 25 takes the scale
		// back to its value before the doubling.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(sizeBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(sizeBar);
		listener.onProgressChanged(sizeBar, sizeBar.getProgress() - 25, true);
		assertEquals(scale, face.scaleX, 0.01);

		// Icons at column 1, rows 0 and 2, start the photo chooser and the camera again.
		tap(editor, icon(face, 1, 0));
		assertTrue(nextStarted().getComponent().getClassName().endsWith("ChoosePhotoActivity"));
		tap(editor, icon(face, 1, 2));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
	}

	@Test
	public void okCropsThePhotoToTheFaceAndCancelAndDeletePutBackWhatWasThere() throws IOException {
		Activity editor = openEditor("Birthday", "Birthday cake");
		putPhoto(editor, onView(70, 95), photo(300, 200, Color.RED, Color.BLUE));
		// OK crops the photo to the face: the bitmap becomes the 80 x 110 rectangle centred at its
		// middle 70, with scale 1, and the selection ends.
		click(editor, "OK");
		FaceObject face = faceAt(editor, 30, 40);
		assertNull(current(editor));
		assertEquals(80, face.bitmap.getWidth());
		assertEquals(110, face.bitmap.getHeight());
		assertEquals(70, face.centerX, 0.01);
		assertEquals(1, face.scaleX, 0);
		assertColor(Color.RED, pixel(editor, 70, 95));

		// Cancel on a new photo for the right face brings the placeholder back.
		putPhoto(editor, onView(170, 95), photo(100, 100, Color.GREEN, Color.GREEN));
		assertColor(Color.GREEN, pixel(editor, 170, 95));
		click(editor, "Cancel");
		assertNull(current(editor));
		assertColor(PLACEHOLDER, pixel(editor, 170, 95));

		tap(editor, onView(70, 95));
		assertEquals("the whole photo comes back to be moved", 300, face.bitmap.getWidth());
		drag(editor, onView(70, 95), onView(100, 95));
		// Back asks for confirmation; its positive button drops the move and restores the cropped
		// 80-pixel picture at centre 70.
		editor.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(current(editor));
		assertEquals(80, face.bitmap.getWidth());
		assertEquals(70, face.centerX, 0.01);
		assertColor(Color.RED, pixel(editor, 70, 95));
	}
}
