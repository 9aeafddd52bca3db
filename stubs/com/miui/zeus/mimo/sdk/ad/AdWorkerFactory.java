/*
 * Stand-in for the Xiaomi Mimo ad SDK (an ad service, not served). Its worker fetches nothing: a
 * load succeeds once MimoSdk.init has run and the slot id is set, and the ad is a plain coloured
 * view with the word AD. Every result reaches the listener later, on the main thread, as a network
 * load would. A splash or interstitial closes itself a few seconds after it shows; a banner stays
 * until recycled.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
	private static final long AUTO_CLOSE_MILLIS = 5000;

	public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
		return new Worker(context, container, listener, type);
	}

	private static class Worker implements IAdWorker {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Context context;
		private final ViewGroup container;
		private final MimoAdListener listener;
		private final AdType type;
		private View adView;

		Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
			this.context = context;
			this.container = container;
			this.listener = listener;
			this.type = type;
		}

		public void load(String adId) {
			load(adId, false);
		}

		public void loadAndShow(String adId) {
			load(adId, true);
		}

		private void load(final String adId, final boolean thenShow) {
			handler.post(new Runnable() {
				public void run() {
					if (MimoSdk.getAppId() == null || adId == null || adId.isEmpty()) {
						listener.onAdFailed(MimoSdk.getAppId() == null ? "sdk not initialised" : "no ad id");
						return;
					}
					listener.onAdLoaded();
					if (thenShow) {
						show();
					}
				}
			});
		}

		public void show() {
			TextView ad = new TextView(context);
			ad.setText("AD");
			ad.setTextColor(Color.WHITE);
			ad.setTextSize(24);
			ad.setGravity(Gravity.CENTER);
			ad.setBackgroundColor(type == AdType.AD_BANNER ? Color.rgb(200, 120, 0)
					: type == AdType.AD_SPLASH ? Color.rgb(120, 40, 140) : Color.rgb(0, 120, 60));
			ad.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onAdClick();
				}
			});
			boolean banner = type == AdType.AD_BANNER;
			container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					banner ? (int) (60 * context.getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT));
			adView = ad;
			handler.post(new Runnable() {
				public void run() {
					listener.onAdPresent();
				}
			});
			if (!banner) {
				handler.postDelayed(new Runnable() {
					public void run() {
						container.removeView(adView);
						listener.onAdDismissed();
					}
				}, AUTO_CLOSE_MILLIS);
			}
		}

		public void recycle() {
			handler.removeCallbacksAndMessages(null);
			if (adView != null) {
				container.removeView(adView);
			}
		}
	}
}
