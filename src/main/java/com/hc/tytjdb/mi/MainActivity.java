/*
 * Supplies the banner and interstitial ad hooks that BaseMainActivity calls, each built on an ad
 * worker from the SDK factory. At most one banner worker and one interstitial worker exist at a
 * time, because each show call recycles the previous worker of its kind before making a new one.
 * Listener events become AdResult values on the caller's callback, and the base class uses the
 * banner results to time the next refresh. The banner is loaded and shown in one call, while the
 * interstitial is only loaded at first and is shown from onAdLoaded.
 */
package com.hc.tytjdb.mi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.BaseMainActivity;
import com.pritatec.sdk.MiliLog;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class MainActivity extends BaseMainActivity {
	private IAdWorker bannerWorker = null;
	private IAdWorker insertWorker = null;

	/**
	 * Any exception from the worker setup becomes an ERROR result, which the base banner callback
	 * turns into another attempt 10 000 ms later.
	 */
	@Override
	protected void showAdBanner(final ViewGroup view, final AdCallback callback) {
		try {
			doShowAdBanner(view, callback);
		} catch (Exception e) {
			MiliLog.e(e.getMessage());
			callback.result(AdResult.ERROR);
		}
	}

	private void doShowAdBanner(final ViewGroup view, final AdCallback callback) throws Exception {
		// Clearing the container also removes the close button inflated into it, so onAdPresent
		// inflates a new one for the next ad.
		if (bannerWorker != null) {
			MiliLog.d("removeAdBanner");
			view.removeAllViews();
			bannerWorker.recycle();
			bannerWorker = null;
		}

		bannerWorker = AdWorkerFactory.getAdWorker(this, view, new MimoAdListener() {

			public void onAdPresent() {
				MiliLog.d("banner-onAdPresent");
				callback.result(AdResult.OPEN);
				// The button is looked up across the whole activity and is inflated into the
				// banner container only when it is not found.
				Button btn = findViewById(R.id.xiaomi_banner_close);
				if (btn == null) {
					LayoutInflater.from(MainActivity.this).inflate(R.layout.xiaomi_banner_close, view);
					btn = findViewById(R.id.xiaomi_banner_close);
				}
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							MiliLog.d("banner-close");
							// The worker is recycled and dropped here, so the next refresh starts
							// without an earlier worker to recycle; CLOSE makes the base class
							// wait 60 000 ms.
							bannerWorker.recycle();
							bannerWorker = null;
							callback.result(AdResult.CLOSE);
						} catch (Exception e) {
							MiliLog.e(e.getMessage());
						}
					}
				});
			}

			public void onAdDismissed() {
				MiliLog.d("banner-onAdDismissed");
				callback.result(AdResult.CLOSE);
			}

			public void onAdFailed(String s) {
				MiliLog.e("banner-onAdFailed:" + s);
				callback.result(AdResult.ERROR);
			}

			public void onAdClick() {
				MiliLog.i("banner-onAdClick");
				callback.result(AdResult.CLICK);
			}

			// No result is sent on load; OPEN comes from onAdPresent.
			public void onAdLoaded() {
				MiliLog.d("banner-onAdLoaded");
			}
		}, AdType.AD_BANNER);

		MiliLog.d("showAdBanner");
		bannerWorker.loadAndShow(Config.adBannerId);
	}

	@Override
	protected void showAdInsert(final ViewGroup view, final AdCallback callback) {
		try {
			doShowAdInsert(view, callback);
		} catch (Exception e) {
			MiliLog.e(e.getMessage());
			callback.result(AdResult.ERROR);
		}
	}

	/**
	 * Uses the same pattern as the banner: any earlier interstitial worker is recycled before a
	 * new one is made.
	 */
	private void doShowAdInsert(final ViewGroup view, final AdCallback callback) throws Exception {

		if (insertWorker != null) {
			insertWorker.recycle();
			insertWorker = null;
		}

		insertWorker = AdWorkerFactory.getAdWorker(this, view, new MimoAdListener() {

			public void onAdPresent() {
				MiliLog.d("insert-onAdPresent");
				callback.result(AdResult.OPEN);
			}

			public void onAdDismissed() {
				MiliLog.d("insert-onAdDismissed");
				callback.result(AdResult.CLOSE);
			}

			public void onAdFailed(String s) {
				MiliLog.e("insert-onAdFailed:" + s);
				callback.result(AdResult.ERROR);
			}

			public void onAdClick() {
				MiliLog.i("insert-onAdClick");
				callback.result(AdResult.CLICK);
			}

			public void onAdLoaded() {
				MiliLog.d("insert-onAdLoaded");
				try {
					// Display waits until loading finishes, and a failure to show is reported as
					// ERROR.
					insertWorker.show();
				} catch (Exception e) {
					MiliLog.e(e.getMessage());
					callback.result(AdResult.ERROR);
				}
			}
		}, AdType.AD_INTERSTITIAL);

		// Calls load and not loadAndShow, so the ad appears only through onAdLoaded above.
		insertWorker.load(Config.adInsertId);
	}

	/**
	 * Releases both workers before the base class drops its pending banner refresh. If the first
	 * recycle throws, the second is skipped, but super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (bannerWorker != null) {
				bannerWorker.recycle();
			}
			if (insertWorker != null) {
				insertWorker.recycle();
			}
		} catch (Exception e) {
			MiliLog.e(e.getMessage());
		}
		super.onDestroy();
	}

}
