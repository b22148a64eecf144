/*
 * Waits SPLASH_TIME milliseconds on the main looper, then starts the main activity and finishes.
 * It compares the installed versionCode with the one last stored in private preferences. On a
 * mismatch, the very first run included, it stores the new value and also starts the welcome
 * activity on top of main.
 */
package com.lanleria.android.imagecommon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanleria.faceincard.R;

/**
 * Shows the splash, then the main screen. On the first start of an installed version the welcome
 * screen comes up over the main screen as well.
 */
public abstract class SplashActivity extends Activity {

	private static final String PREFERENCES = "splash";
	private static final String WELCOMED_VERSION = "welcomedVersion";
	private static final long SPLASH_TIME = 1500;

	public abstract Class<? extends Activity> getWelcomeScreenActivityClass();

	public abstract Class<? extends Activity> getMainActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				showNextScreen();
			}
		}, SPLASH_TIME);
	}

	private void showNextScreen() {
		// Stays 0 if looking up its own package fails.
		int installedVersion = 0;
		try {
			installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		Intent main = new Intent(this, getMainActivityClass());
		// On a first start the default -1 is compared: installed 12 against -1 shows the welcome,
		// and 12 is saved, so the next start goes straight to main.
		if (preferences.getInt(WELCOMED_VERSION, -1) != installedVersion) {
			preferences.edit().putInt(WELCOMED_VERSION, installedVersion).commit();
			// startActivities stacks the intents in array order, so the welcome screen ends on top
			// and back returns to main.
			startActivities(new Intent[] { main, new Intent(this, getWelcomeScreenActivityClass()) });
		} else {
			startActivity(main);
		}
		finish();
	}
}
