/*
 * Drives the catalog screens in Robolectric. Categories open galleries of templates, and each
 * template's preview carries an icon for its paid and download state. Picking a template either
 * starts the face editor at once or first starts FakeActivity with a dialog whose buttons lead on.
 * Started intents are read in order through nextStarted, so each assertion on an intent comes
 * before the next click. The paid test keeps one categories activity so that a purchase made in
 * one gallery shows in the next one opened.
 */
package com.lanleria.icollage.free;

import static com.lanleria.icollage.free.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.lanleria.android.common.catalog.FakeActivity;
import com.lanleria.android.common.facebookcontent.FacebookActivity;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.catalog.activity.SecondLevelCatalogActivity;
import com.lanleria.faceincard.insertfaces.activity.AddFacesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Category and template galleries, the paid and download dialogs, GetJar, the licence and the
 * Facebook category.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * The drawable id of the icon over a template's preview, or 0 for none.
	 */
	private static int icon(Activity gallery, String template) {
		// Finds the clickable view labelled with the template's name and takes its first child as
		// the preview frame. A second child there is the overlay icon; a frame with only one child
		// means a free, downloaded template and gives 0.
		ViewGroup frame = (ViewGroup) ((ViewGroup) clickable(gallery.getWindow().getDecorView(), template)).getChildAt(0);
		return frame.getChildCount() < 2 ? 0
				: shadowOf(((ImageView) frame.getChildAt(1)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The catalog's dialogs are AlertDialogs, which the cast needs for getButton.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Picks the paid template and presses a button of the paid dialog; gives what it starts.
	 */
	private static Intent paidDialogButton(Activity templates, int button) {
		// The paid template first starts FakeActivity, which the paid dialog goes with; the
		// button's effect is read only after idle lets queued work run.
		click(templates, "Birthday balloons");
		assertEquals(FakeActivity.class.getName(), nextStarted().getComponent().getClassName());
		latestDialog().getButton(button).performClick();
		idle();
		// Gives null when the button starts nothing, as the negative button does.
		return nextStarted();
	}

	@Test
	public void categoryOpensItsTemplatesWithTheirIcons() {
		Activity birthday = openTemplates("Birthday");
		assertTrue(birthday instanceof SecondLevelCatalogActivity);
		// The first analytics log line shows the session is started with the package name and the
		// key from settings as soon as the catalog opens.
		assertEquals("the analytics session starts with the settings' key",
				"session started for com.lanleria.icollage.free with key YOUR_FLURRY_API_KEY",
				ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
		// Free and downloaded shows no icon; the other three show paid, download, or both. A
		// template of another category must not appear.
		assertEquals(0, icon(birthday, "Birthday cake"));
		assertEquals(R.drawable.icon_paid, icon(birthday, "Birthday balloons"));
		assertEquals(R.drawable.icon_download, icon(birthday, "Birthday party"));
		assertEquals(R.drawable.icon_download_paid, icon(birthday, "Birthday star"));
		assertNull(find(birthday.getWindow().getDecorView(), "Holiday tree"));
	}

	@Test
	public void freeTemplateOpensTheEditorAndANotDownloadedOneAsksFirst() {
		Activity birthday = openTemplates("Birthday");
		click(birthday, "Birthday cake");
		Intent editor = nextStarted();
		assertEquals(AddFacesActivity.class.getName(), editor.getComponent().getClassName());
		// 0 is the default when the extra is missing, so a positive value means a real template id
		// was passed.
		assertTrue(editor.getLongExtra("templateId", 0) > 0);
		assertEquals("template_cake", editor.getStringExtra("prevewId"));
		// Faces are #-separated groups of left top right bottom in template pixels. The cake has
		// 30,40 to 110,150 and 130,40 to 210,150, whose centres 70,95 and 170,95 the editor tests
		// touch.
		assertEquals("30 40 110 150#130 40 210 150", editor.getStringExtra("facesString"));

		// Party is not downloaded, so a dialog comes first; its positive button leads to the
		// editor with the party's one face.
		click(birthday, "Birthday party");
		assertEquals(FakeActivity.class.getName(), nextStarted().getComponent().getClassName());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		editor = nextStarted();
		assertEquals(AddFacesActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("50 50 190 190", editor.getStringExtra("facesString"));
	}

	@Test
	public void paidTemplateOffersMarketGetJarAndActivationKeyAndOnlyAPurchaseTurnsProOn() {
		// One categories activity serves every gallery opened below, both before and after the
		// purchase.
		Activity categories = openCategories();
		SecondLevelCatalogActivity birthday = (SecondLevelCatalogActivity) openTemplates(categories, "Birthday");
		// Positive opens the pro package's market page, neutral the activation key's, and negative
		// starts nothing but leaves a GetJar dialog as the latest.
		assertEquals("market://details?id=com.lanleria.icollage.pro", paidDialogButton(birthday, AlertDialog.BUTTON_POSITIVE).getDataString());
		assertEquals("market://details?id=com.lanleria.image.activationkey", paidDialogButton(birthday, AlertDialog.BUTTON_NEUTRAL).getDataString());
		assertNull(paidDialogButton(birthday, AlertDialog.BUTTON_NEGATIVE));
		assertEquals("GetJar: Full version", shadowOf(latestDialog()).getTitle());
		// Before any purchase, a freshly opened gallery still marks the template paid.
		assertEquals(R.drawable.icon_paid, icon(openTemplates(categories, "Birthday"), "Birthday balloons"));

		// A purchase result reaches the gallery as a Bundle holding the response under "response",
		// delivered to its RewardsReceiver with result code 0.
		Bundle result = new Bundle();
		result.putSerializable("response", new PurchaseSucceededResponse());
		birthday.new RewardsReceiver().send(0, result);
		idle();
		// On success the gallery finishes itself, so a new one must be opened to see the change.
		assertTrue(birthday.isFinishing());
		Activity again = openTemplates(categories, "Birthday");
		// With pro on, paid marks go: balloons loses its icon and star keeps only the download
		// icon.
		assertEquals(0, icon(again, "Birthday balloons"));
		assertEquals(R.drawable.icon_download, icon(again, "Birthday star"));
		click(again, "Birthday balloons");
		assertEquals(AddFacesActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void sharedImageShowsItsDialogUntilTurnedOffAndTravelsOn() {
		// The start screen serves as context for an explicit catalog intent carrying a shared
		// image URI.
		Activity start = startToMainScreen();
		Intent catalog = new Intent(start, com.lanleria.faceincard.catalog.activity.FirstLevelCatalogActivity.class)
				.putExtra(StartActivity.imageUriString, "file:///sdcard/photo.png");
		Activity categories = launch(catalog);
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		((CheckBox) shadowOf(dialog).getView()).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Activity birthday = openTemplates(categories, "Birthday");
		click(birthday, "Birthday cake");
		// The shared image URI travels on from categories through the gallery into the editor's
		// intent.
		assertEquals("file:///sdcard/photo.png", nextStarted().getStringExtra(StartActivity.imageUriString));

		launch(catalog);
		// No new dialog appears on the second launch, so the latest one is still the first.
		assertSame("turned off, it does not show again", dialog, latestDialog());
	}

	@Test
	public void facebookCategoryOpensTheFacebookPageUntilItsContentIsActive() {
		Activity categories = openCategories();
		assertNotNull(find(categories.getWindow().getDecorView(), "Holidays"));
		// This category does not open a gallery: it starts FacebookActivity, which in turn starts
		// an ACTION_VIEW intent.
		click(categories, "Facebook gifts");
		Intent facebook = nextStarted();
		assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
		launch(facebook);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

		// Opened through openTemplates, the same category gives an ordinary gallery that lists its
		// template.
		Activity gifts = openTemplates(categories, "Facebook gifts");
		assertTrue(gifts instanceof SecondLevelCatalogActivity);
		assertNotNull(find(gifts.getWindow().getDecorView(), "Facebook card"));
	}
}
