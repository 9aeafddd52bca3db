package com.hc.tytjdb.mi;

/**
 * Credentials and ad slot ids read by the SDK init and the ad workers; only the non-dev ids are
 * read.
 */
public class Config {
	public static final String appId = "YOUR_APP_ID";
	public static final String appKey = "fake_app_key";
	public static final String appToken = "fake_app_token";

	public static final String devAppId = "YOUR_DEV_APP_ID";

	public static final String adSplashId = "YOUR_AD_SPLASH_ID";
	public static final String devAdSplashId = "YOUR_DEV_AD_SPLASH_ID";
	public static final String adBannerId = "YOUR_AD_BANNER_ID";
	public static final String devAdBannerId = "YOUR_DEV_AD_BANNER_ID";
	public static final String adInsertId = "YOUR_AD_INSERT_ID";
	public static final String devAdInsertId = "YOUR_DEV_AD_INSERT_ID";
}
