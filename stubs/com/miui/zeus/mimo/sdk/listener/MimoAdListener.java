/*
 * Stand-in for the Xiaomi Mimo ad SDK (an ad service, not served): what an ad worker reports.
 */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String message);

	void onAdClick();

	void onAdLoaded();
}
