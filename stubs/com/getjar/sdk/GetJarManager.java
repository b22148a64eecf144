/*
 * Stand-in for the GetJar SDK's GetJarManager, which no package registry serves.
 */
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarManager {

	public static GetJarContext createContext(String applicationToken, Context context,
			ResultReceiver resultReceiver) throws InterruptedException {
		return new GetJarContext(applicationToken, context, resultReceiver);
	}
}
