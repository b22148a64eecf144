/*
 * Supplies the values the shared version analyzer base asks for: a key string, paid-object dialog
 * resources, the store link, and the paid and activation-key package names.
 */
package com.lanleria.icollage.operations.settings;

import android.content.Context;

import com.lanleria.android.common.version.AbstractVersionAnalyzer;
import com.lanleria.icollage.R;

public class VersionAnalyzer extends AbstractVersionAnalyzer {

	private static final String paidVersionURL = "market://details?id=com.lanleria.icollage.pro";
	
	public VersionAnalyzer(Context context) {
		super(context);
	}

	@Override
	protected String getKey(String imei) {
		return "icollage" + imei +"lanleria";
	}

	@Override
	public int getPaidObjectMessage() {
		return R.string.paidTemplateMessage;
	}

	@Override
	public int getPaidObjectTitle() {
		return R.string.paidTemplateTitle;
	}

	@Override
	public String getPaidVersionURL() {
		return paidVersionURL;
	}

	@Override
	protected String getPaidPackage() {
		return ".icollage.pro";
	}

	@Override
	protected String getActivationKeyPackageName() {
		return "com.lanleria.image.activationkey";
	}
}
