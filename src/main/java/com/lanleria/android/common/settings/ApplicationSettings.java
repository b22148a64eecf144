/*
 * Wraps an application's settings map; getInstance returns the single cached subclass that
 * ApplicationSettingsFactory finds.
 */
package com.lanleria.android.common.settings;

import android.content.Context;

import java.util.Map;

/**
 * Common settings base. Each application supplies its values through getSettings().
 */
public abstract class ApplicationSettings {

	public abstract Map<ApplicationParams, Object> getSettings();

	public String getString(ApplicationParams key) {
		// The value is cast, so a non-String value throws ClassCastException, and a missing key
		// gives null.
		return (String) getSettings().get(key);
	}

	public static ApplicationSettings getInstance(Context context) {
		return ApplicationSettingsFactory.createApplicationSettings(context);
	}
}
