/*
 * Finishes inside onCreate without showing anything, so starting it returns at once to the caller.
 */
package com.lanleria.android.common.catalog;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started for a pick that a dialog answers instead; it ends at once.
 */
public class FakeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
