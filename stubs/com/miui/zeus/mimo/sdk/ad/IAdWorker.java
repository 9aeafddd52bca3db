/*
 * Stand-in for the Xiaomi Mimo ad SDK (an ad service, not served): one ad slot's worker.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
	void load(String adId) throws Exception;

	void loadAndShow(String adId) throws Exception;

	void show() throws Exception;

	void recycle() throws Exception;
}
