/*
 * Keeps the first settings instance it builds in a static field and returns it on every later
 * call. The method is synchronized, so two threads cannot both build it.
 */
package com.lanleria.android.common.settings;

import android.content.Context;

/**
 * Finds the settings class of the running application: <package>.settings.ApplicationSettings,
 * trying the package name and then each shorter prefix of it, so that com.lanleria.icollage.free
 * finds com.lanleria.icollage.settings.ApplicationSettings.
 */
public class ApplicationSettingsFactory {

	private static ApplicationSettings applicationSettings = null;

	public static synchronized ApplicationSettings createApplicationSettings(Context context) {
		if (applicationSettings == null) {
			String packageName = context.getPackageName();
			while (applicationSettings == null) {
				try {
					applicationSettings = (ApplicationSettings) Class.forName(
							packageName + ".settings.ApplicationSettings").getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					int dot = packageName.lastIndexOf('.');
					if (dot < 0) {
						// Reached once even a single-segment name has no settings class.
						throw new IllegalStateException("No settings class for " + context.getPackageName());
					}
					packageName = packageName.substring(0, dot);
				}
			}
		}
		return applicationSettings;
	}
}
