/*
 * Shows the GetJar reward page for this package, with the product name, description and price
 * taken from the application settings.
 */
package com.lanleria.android.imagecommon.operations.service;

import android.content.Context;

import com.getjar.sdk.GetJarPage;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

import java.util.Map;

public class GetJarHelper {

	/**
	 * Offers the full version on the GetJar page, priced and named as the settings say. Without a
	 * page (pro version, or no GetJar context) nothing is shown.
	 */
	public static void earnFullVersion(Context context, GetJarPage rewardPage) {
		if (rewardPage == null) {
			return;
		}
		Map<ApplicationParams, Object> settings = ApplicationSettings.getInstance(context).getSettings();
		// The name and description settings hold string resource ids resolved here, and the price
		// is an Integer; all three must be present as Integer values.
		rewardPage.setProduct(context.getPackageName(),
				context.getString((Integer) settings.get(ApplicationParams.GETJAR_productNameResourceId)),
				context.getString((Integer) settings.get(ApplicationParams.GETJAR_productDescriptionResourceId)),
				(Integer) settings.get(ApplicationParams.GETJAR_price));
		rewardPage.showPage();
	}
}
