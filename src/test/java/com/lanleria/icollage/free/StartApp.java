/*
 * Walks the app from its launcher intent, much as a user who never touches anything. Each intent
 * in the queue is created as an activity and idled. Its screen is printed and saved, then every
 * intent it started is added to the end of the queue. The walk ends when no screen starts anything
 * more. Screen numbers run across the whole walk, so the files come out in order.
 */
package com.lanleria.icollage.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (the host's part, see README): runs the manifest's MAIN/LAUNCHER activity in
 * Robolectric as Android would, follows the activities it starts, prints each screen (its class
 * and visible texts) and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Numbers the printout and the saved file names across the whole walk.
	 */
	private int screenNumber = 0;

	@Test
	public void start() throws IOException {
		List<Intent> intents = new ArrayList<Intent>();
		intents.add(AppDriver.launcherIntent());
		// First in, first out: an intent waits behind all those queued before it.
		while (!intents.isEmpty()) {
			Activity activity = show(AppDriver.create(intents.remove(0)));
			AppDriver.idle();
			List<Intent> started = new ArrayList<Intent>();
			// Every intent the screen started is drained before the next one is created, so no
			// start is credited to the wrong screen.
			for (Intent next; (next = AppDriver.nextStarted()) != null;) {
				started.add(next); // the last one started comes first: it is on top
			}
			// A screen that finished at once and started something is reported as handing over to
			// the top intent, the first one collected.
			if (activity.isFinishing() && !started.isEmpty()) {
				System.out.println("  goes on to " + started.get(0).getComponent().getShortClassName());
			}
			intents.addAll(started);
		}
	}

	private Activity show(Activity activity) throws IOException {
		screenNumber++;
		System.out.println("Screen " + screenNumber + ": " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finished at once)" : ""));
		// A screen that finished at once has nothing to show, so no texts or picture are taken.
		if (!activity.isFinishing()) {
			View root = activity.getWindow().getDecorView();
			List<String> texts = new ArrayList<String>();
			collectTexts(root, texts);
			for (String text : texts) {
				System.out.println("  text: " + text);
			}
			save(root, activity.getClass().getSimpleName());
		}
		return activity;
	}

	private void collectTexts(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so the walk stops there; empty texts
		// are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private void save(View root, String name) throws IOException {
		// Each side is at least 1 because createBitmap rejects a zero size, and a view not yet
		// laid out measures 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File folder = new File("target/screens");
		folder.mkdirs();
		// The number prefix keeps two screens of the same class from overwriting each other's
		// files.
		File file = new File(folder, screenNumber + "-" + name + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file.getPath());
	}
}
