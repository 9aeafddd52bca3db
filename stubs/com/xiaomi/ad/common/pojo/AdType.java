/*
 * Stand-in for the Xiaomi Mimo ad SDK (an ad service, not served): the kinds of ad a worker shows.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
	AD_SPLASH, AD_BANNER, AD_INTERSTITIAL
}
