/*
 * Decides pro status from the package name, or from a key kept in private preferences that the
 * subclass's getKey derives from the device's ANDROID_ID. Subclasses also supply the texts and
 * link for the paid offer, plus an optional activation key package whose store page
 * openActivationKeyApplication opens.
 */
package com.lanleria.android.common.version;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

/**
 * Free or pro. Pro is on in the paid package, or on a device where a purchase stored the key that
 * getKey gives for it.
 */
public abstract class AbstractVersionAnalyzer {

	private static final String PREFERENCES = "versionAnalyzer";
	private static final String PRO_KEY = "proKey";
	private static final String MARKET_URL = "market://details?id=";

	protected Context context;

	public AbstractVersionAnalyzer(Context context) {
		this.context = context;
	}

	protected abstract String getKey(String imei);

	public abstract int getPaidObjectMessage();

	public abstract int getPaidObjectTitle();

	public abstract String getPaidVersionURL();

	protected abstract String getPaidPackage();

	protected abstract String getActivationKeyPackageName();

	public boolean isProVersion() {
		// A suffix match: with a getPaidPackage of ".pro", com.x.pro counts as pro.
		if (context.getPackageName().endsWith(getPaidPackage())) {
			return true;
		}
		// The key is computed again on each call and compared with the stored one; with nothing
		// stored, the comparison is against null and gives false.
		return getDeviceKey().equals(getPreferences().getString(PRO_KEY, null));
	}

	/**
	 * Called after a purchase: stores this device's key, so pro stays on for the next start.
	 */
	public void activateProVersion() {
		getPreferences().edit().putString(PRO_KEY, getDeviceKey()).commit();
	}

	public boolean hasActivationKey() {
		return getActivationKeyPackageName() != null;
	}

	public void openActivationKeyApplication() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(MARKET_URL + getActivationKeyPackageName()));
		// NEW_TASK, because the stored context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private String getDeviceKey() {
		return getKey(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
