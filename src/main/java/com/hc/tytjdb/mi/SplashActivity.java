/*
 * Supplies the splash ad hook for BaseSplashActivity and names MainActivity as the screen opened
 * afterwards. Each call recycles any earlier splash worker, and the listener's events become
 * AdResult values on the base callback, which decides when to launch.
 */
package com.hc.tytjdb.mi;

import android.app.Activity;
import android.view.ViewGroup;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.BaseSplashActivity;
import com.pritatec.sdk.MiliLog;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class SplashActivity  extends BaseSplashActivity{
	private IAdWorker splashWorker = null;

	/**
	 * A setup exception is reported as ERROR, so the base callback handles it like a closed ad and
	 * can still move on.
	 */
	@Override
	protected void showAdSplash(final ViewGroup view, final AdCallback callback) {
		try {
			doShowAdSplash(view, callback);
		} catch (Exception e) {
			MiliLog.e(e.getMessage());
			callback.result(AdResult.ERROR);
		}
	}

	private void doShowAdSplash(final ViewGroup view, final AdCallback callback) throws Exception {

		if (splashWorker != null) {
			splashWorker.recycle();
			splashWorker = null;
		}

		splashWorker = AdWorkerFactory.getAdWorker(this, view, new MimoAdListener() {
			// OPEN is sent, but the base splash callback falls to its default branch for it, so
			// only CLICK, CLOSE, ERROR and UNDEFINED affect launching.
			public void onAdPresent() {
				MiliLog.d("splash-onAdPresent");
				callback.result(AdResult.OPEN);
			}

			public void onAdDismissed() {
				MiliLog.d("splash-onAdDismissed");
				callback.result(AdResult.CLOSE);

			}

			public void onAdFailed(String s) {
				MiliLog.e("splash-onAdFailed:" + s);
				callback.result(AdResult.ERROR);
			}

			public void onAdClick() {
				MiliLog.i("splash-onAdClick");
				callback.result(AdResult.CLICK);
			}

			// Loading sends no result, because loadAndShow displays the ad itself.
			public void onAdLoaded() {
				MiliLog.d("splash-onAdLoaded");
			}
		}, AdType.AD_SPLASH);

		// 加载广告并展示。
		splashWorker.loadAndShow(Config.adSplashId);
	}

	@Override
	protected Class<? extends Activity> getMainActivity() {
		// launchMainActivity starts this class and then finishes the splash.
		return MainActivity.class;
	}
}
