/*
 * Sets the unlock flag first, then opens the page in whatever app handles the view intent, and
 * finishes so nothing of its own is shown.
 */
package com.lanleria.android.common.facebookcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sends the user to the Facebook page and unlocks the Facebook category for the next visit.
 */
public class FacebookActivity extends Activity {

	public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/lanleria";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookContentHelper.activateFacebookContent(this);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
		finish();
	}
}
