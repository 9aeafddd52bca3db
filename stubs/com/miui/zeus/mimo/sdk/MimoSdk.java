/*
 * Stand-in for the Xiaomi Mimo ad SDK (an ad service, not served): holds the app's credentials;
 * ads load only after init.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
	private static String appId;

	public static void init(Context context, String appId, String appKey, String appToken) {
		MimoSdk.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
