/*
 * Holds two string keys as public constants, with static getters that return them unchanged.
 */
package com.lanleria.android.common.apps;

/**
 * Keys under which each application is known to the sGallery application.
 */
public class SendToSgalleryHelper {

	public static final String KEY_FACEINCARD = "faceincard";
	public static final String KEY_ICOLLAGE = "icollage";

	public static String getKEY_FACEINCARD() {
		return KEY_FACEINCARD;
	}

	public static String getKEY_ICOLLAGE() {
		return KEY_ICOLLAGE;
	}
}
