/*
 * Starts the system content chooser for images, hands its result code and intent on unchanged to
 * its own caller, then finishes.
 */
package com.lanleria.android.imagecommon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks an image with the system's picker and hands its uri back as the result's data.
 */
public class ChoosePhotoActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start, so a recreation such as a rotation does not launch a second
		// chooser.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, since this activity makes only one request.
		setResult(resultCode, data);
		finish();
	}
}
