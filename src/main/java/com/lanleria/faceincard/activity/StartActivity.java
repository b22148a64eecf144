/*
 * onCreate keeps the uri of an image shared to the application and, on a new start, launches
 * FillDataBaseActivity. openCatalog then starts FirstLevelCatalogActivity, adding the kept uri
 * when there is one.
 */
package com.lanleria.faceincard.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanleria.faceincard.R;
import com.lanleria.faceincard.catalog.activity.FirstLevelCatalogActivity;
import com.lanleria.faceincard.database.FillDataBaseActivity;

/**
 * The main screen. It has the catalog table filled before the catalog is first shown, and an
 * image shared to the application goes on to the catalog under imageUriString.
 */
public class StartActivity extends Activity {

	public static final String imageUriString = "imageUriString";

	private String imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startcontrol);
		Intent intent = getIntent();
		// Only ACTION_SEND with an image MIME type counts; any other intent, the launcher's
		// included, leaves imageUri null.
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null
				&& intent.getType().startsWith("image/")) {
			Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri != null) {
				imageUri = uri.toString();
			}
		}
		// A null state means a new start rather than a re-creation, for example after rotation, so
		// the fill screen runs once per start.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, FillDataBaseActivity.class));
		}
	}

	/**
	 * A public method taking a View, the signature a layout's onClick attribute requires.
	 */
	public void openCatalog(View view) {
		Intent intent = new Intent(this, FirstLevelCatalogActivity.class);
		if (imageUri != null) {
			intent.putExtra(imageUriString, imageUri);
		}
		startActivity(intent);
	}
}
