/*
 * Reads a class name from the application settings and instantiates it through its public
 * constructor that takes a Context. Each call builds a new analyzer.
 */
package com.lanleria.android.common.version;

import android.content.Context;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

/**
 * Builds the analyzer whose class the settings name under VERSION_ANALIZER_CLASS.
 */
public class VersionAnalyzerFactory {

	public static AbstractVersionAnalyzer createVersionAnalizer(Context context) {
		String className = ApplicationSettings.getInstance(context).getString(
				ApplicationParams.VERSION_ANALIZER_CLASS);
		try {
			return (AbstractVersionAnalyzer) Class.forName(className)
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}
}
