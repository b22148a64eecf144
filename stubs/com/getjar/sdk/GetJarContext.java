/*
 * Stand-in for the GetJar SDK's GetJarContext, which no package registry serves. It holds the
 * application token, the activity and the receiver that purchase results would go to.
 */
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarContext {

	final String applicationToken;
	final Context context;
	final ResultReceiver resultReceiver;

	GetJarContext(String applicationToken, Context context, ResultReceiver resultReceiver) {
		this.applicationToken = applicationToken;
		this.context = context;
		this.resultReceiver = resultReceiver;
	}
}
