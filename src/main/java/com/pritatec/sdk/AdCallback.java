package com.pritatec.sdk;

/**
 * Receives each outcome of a splash, banner, interstitial or video ad.
 */
public interface AdCallback {
	/**
	 * May be called before the show call returns, as a failed banner shows.
	 */
	void result(AdResult result);
}
