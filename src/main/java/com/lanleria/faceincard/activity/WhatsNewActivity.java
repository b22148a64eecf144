/*
 * Shows the whats_new layout and nothing more; it keeps no state and starts no other screen.
 */
package com.lanleria.faceincard.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanleria.faceincard.R;

/**
 * The welcome screen shown on the first start of an installed version.
 */
public class WhatsNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whats_new);
	}
}
