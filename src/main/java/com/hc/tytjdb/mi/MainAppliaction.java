/*
 * Initializes the ad SDK once at app start with the credentials from Config.
 */
package com.hc.tytjdb.mi;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;

public class MainAppliaction extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化SDK
		MimoSdk.init(this, Config.appId, Config.appKey, Config.appToken);
	}

}
