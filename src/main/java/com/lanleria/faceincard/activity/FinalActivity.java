/*
 * Shows, on the finalcontrol layout, the image whose uri the starting intent carries as its data.
 */
package com.lanleria.faceincard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.faceincard.R;

import java.io.IOException;

/**
 * Shows the saved picture that the editor put into the intent.
 */
public class FinalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalcontrol);
		// The image is decoded at full size; a read failure is only logged and the view stays
		// empty.
		try {
			((ImageView) findViewById(R.id.finalImageView)).setImageBitmap(
					BitmapParamHelper.getBitmap(this, getIntent().getData()));
		} catch (IOException e) {
			Log.e("FinalActivity", "Cannot show the picture: " + e);
		}
	}
}
