/*
 * Test driver that walks the application's screens under Robolectric. launch builds and resumes
 * the activity of an intent and then idles the main looper; nextStarted takes the next intent an
 * activity started. The helpers chain these: startToMainScreen follows intents from the launcher
 * to StartActivity, and openCategories, openTemplates and openEditor click a view by its exact
 * visible text and follow the intent that the click started.
 */
package com.lanleria.icollage.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Runs the application as Android would under Robolectric: from the manifest's launcher, and on
 * from the intents its activities start.
 */
public class AppDriver {

	public static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	public static Intent launcherIntent() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application().getPackageName());
		// The manifest must declare a launcher activity for this package, or info is null.
		ResolveInfo info = application().getPackageManager().resolveActivity(launcher, 0);
		return launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	public static Activity launch(Intent intent) {
		Activity activity = create(intent);
		// Idles after creation so work posted during startup has run before the caller looks at
		// the activity.
		idle();
		return activity;
	}

	/**
	 * Creates, starts and resumes the activity of the intent; what it posts waits for idle().
	 */
	public static Activity create(Intent intent) {
		try {
			// Only explicit intents work, since the class comes from the component, which must
			// name an Activity subclass.
			Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Background tasks run at once, their results when the main looper idles.
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			// setup() takes the activity through create, start, post-create, resume and visible.
			return Robolectric.buildActivity(clazz, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The last activity started that is not followed yet, or null.
	 */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so the next call gives the one started after
		// it.
		return shadowOf(application()).getNextStartedActivity();
	}

	public static Activity followNext() {
		return launch(nextStarted());
	}

	/**
	 * Starts the application from its launcher and follows it to the main screen, with its
	 * catalog filled.
	 */
	public static Activity startToMainScreen() {
		launch(launcherIntent());
		// Follows started intents in order, skipping the screens before StartActivity.
		for (Intent intent; (intent = nextStarted()) != null;) {
			Activity activity = launch(intent);
			if (activity.getClass().getSimpleName().equals("StartActivity")) {
				// StartActivity started the fill screen in onCreate; launching it runs the fill,
				// and StartActivity itself is returned, not the fill screen, which has finished.
				launch(nextStarted()); // it has the catalog table filled
				return activity;
			}
		}
		// Reached when no started intent is left and StartActivity never appeared.
		throw new IllegalStateException("The main screen did not start");
	}

	/**
	 * The main screen's catalog: its category gallery.
	 */
	public static Activity openCategories() {
		// The label must match the shown text exactly.
		click(startToMainScreen(), "Choose a template");
		return followNext();
	}

	/**
	 * The templates of one category of the category gallery.
	 */
	public static Activity openTemplates(Activity categories, String category) {
		click(categories, category);
		return followNext();
	}

	public static Activity openTemplates(String category) {
		return openTemplates(openCategories(), category);
	}

	/**
	 * Opens a template in the editor, answering OK where the catalog asks to download it first.
	 */
	public static Activity openEditor(String category, String template) {
		click(openTemplates(category), template);
		Intent intent = nextStarted();
		// When the next screen is a FakeActivity, the latest dialog's OK is pressed and the intent
		// started after it is taken instead.
		if (intent.getComponent().getClassName().endsWith("FakeActivity")) {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			intent = nextStarted();
		}
		return launch(intent);
	}

	public static void idle() {
		// Advances the main looper clock by five seconds, running posted work that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/**
	 * The view showing text, or the view that holds it when it takes the clicks.
	 */
	public static View clickable(View root, String text) {
		View view = find(root, text);
		// Walks up the parents to the first view that takes clicks; the result is null when no
		// view shows the text.
		while (view != null && !view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	public static void click(View root, String text) {
		View view = clickable(root, text);
		if (view == null) {
			throw new AssertionError("No \"" + text + "\" to click");
		}
		// Idles after the click so the handler's posted work and started intents are ready for
		// nextStarted.
		view.performClick();
		idle();
	}

	/**
	 * Depth-first in child order, returning the first TextView whose whole text equals the given
	 * one, case included.
	 */
	public static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
