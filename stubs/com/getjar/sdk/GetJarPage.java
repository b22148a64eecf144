/*
 * Stand-in for the GetJar SDK's reward page, which no package registry serves. showPage shows
 * the product that setProduct gave. The GetJar service is not here, so nothing is ever earned:
 * no PurchaseSucceededResponse is sent to the context's receiver.
 */
package com.getjar.sdk;

import android.app.AlertDialog;

public class GetJarPage {

	private final GetJarContext getJarContext;
	private String productName;
	private String productDescription;
	private int amount;

	public GetJarPage(GetJarContext getJarContext) {
		this.getJarContext = getJarContext;
	}

	public void setProduct(String productId, String productName, String productDescription, int amount) {
		this.productName = productName;
		this.productDescription = productDescription;
		this.amount = amount;
	}

	public void showPage() {
		new AlertDialog.Builder(getJarContext.context).setTitle("GetJar: " + productName)
				.setMessage(productDescription + "\n" + amount + " GetJar Gold")
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
