package com.pritatec.sdk;

/**
 * Outcome of an ad that a show call reports through its AdCallback.
 */
public enum AdResult {
	/**
	 * A banner that reports ERROR is asked for again ten seconds later.
	 */
	OPEN, CLICK, CLOSE, ERROR, UNDEFINED
}
