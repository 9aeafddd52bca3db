/*
 * Extends the game activity with analytics setup, a bottom banner that keeps refreshing itself, an
 * interstitial shown on return after a long pause, and handling for messages sent from the game's
 * script side. onCreate queues the first banner 2000 ms later. From then on, each result that the
 * subclass's showAdBanner reports through adBannerCallback queues the next run after a delay
 * chosen by the result. Only one run is pending at a time, held in invokeAdBannerWorker. The show
 * methods answer UNDEFINED at once unless a subclass replaces them.
 */
package com.pritatec.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.szxt.csjh.hykb.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.egret.runtime.launcherInterface.INativePlayer;

public class BaseMainActivity extends MainActivity {
	/**
	 * All delays are in milliseconds.
	 */
	public final int AD_BANNER_TIME_DELAY = 2000; // 首次展示Banner延时
	public final int AD_BANNER_TIME_ERROR = 10000; // Banner展示失败后的重新刷新时间
	public final int AD_BANNER_TIME_CLOSE = 60000; // Banner展示关闭后的重新刷新时间
	public final int AD_BANNER_TIME_RELOAD = 30000; // Banner展示成功后的重新刷新时间

	public final int AD_INSERT_HOME_DELAY_TIME = 10000; // 回到遊戲畫面后的再次刷新时间

	private ViewGroup bannerView = null;
	/**
	 * Non-null only while a banner run is posted and not yet started.
	 */
	private Runnable invokeAdBannerWorker = null;
	/**
	 * Chooses the next delay from the result. OPEN queues a new banner 30 000 ms later, ERROR 10
	 * 000 ms later and CLOSE 60 000 ms later. CLICK and UNDEFINED queue nothing, so with the
	 * default showAdBanner the cycle stops after one run.
	 */
	private AdCallback adBannerCallback = new AdCallback() {
		public void result(AdResult result) {
			switch (result) {
			case ERROR:
				invokeAdBanner(AD_BANNER_TIME_ERROR); // 刷新出错
				break;
			case CLOSE:
				invokeAdBanner(AD_BANNER_TIME_CLOSE); // 广告被关闭
				break;
			case OPEN:
				invokeAdBanner(AD_BANNER_TIME_RELOAD); // 广告展示
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts analytics with logging off and automatic activity duration tracking off, then
	 * schedules the first banner.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		// 关闭日志
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		// 关闭统计启动模式
		MobclickAgent.openActivityDurationTrack(false);
		invokeAdBanner(AD_BANNER_TIME_DELAY);
	}

	/**
	 * Ignores the call while a run is pending. For example, if OPEN queued a run in 30 000 ms and
	 * CLOSE arrives before it starts, the 30 000 ms run stays and no 60 000 ms run is added.
	 */
	private void invokeAdBanner(int delay) {
		if (invokeAdBannerWorker == null) {
			invokeAdBannerWorker = new Runnable() {
				public void run() {
					// The container is made once, full width with wrapped height and pinned to the
					// bottom of the content view, and every later run reuses it.
					if (bannerView == null) {
						ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
						bannerView = new FrameLayout(BaseMainActivity.this);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.BOTTOM;
						contentView.addView(bannerView, params);
					}
					// Cleared before the show call so its callback, even one made at once, can queue
					// the next refresh.
					invokeAdBannerWorker = null;
					showAdBanner(bannerView, adBannerCallback);
				}
			};
			// Posting on the decor view runs the banner on the UI thread after the delay.
			getWindow().getDecorView().postDelayed(invokeAdBannerWorker, delay);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending banner run so it cannot fire after the activity is destroyed.
		getWindow().getDecorView().removeCallbacks(invokeAdBannerWorker);
		super.onDestroy();
	}

	protected void showAdBanner(final ViewGroup view, final AdCallback callback) {
		// 子类实现,否则直接回调完成广告
		callback.result(AdResult.UNDEFINED);
	}

	protected void showAdInsert(final ViewGroup view, final AdCallback callback) {
		// 子类实现,否则直接回调完成广告
		callback.result(AdResult.UNDEFINED);
	}

	protected void showAdVideo(final ViewGroup view, final AdCallback callback) {
		// 子类实现,否则展示插屏广告
		showAdInsert(view, callback);
	}

	/**
	 * Starts at Long.MAX_VALUE, so a resume before any pause gives a negative elapsed time and
	 * shows no interstitial.
	 */
	private long pauseTime = Long.MAX_VALUE;

	@Override
	protected void onPause() {
		MiliLog.d("game-onPause");
		super.onPause();
		MobclickAgent.onPause(this);
		pauseTime = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		MiliLog.d("game-onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		// For example, pausing at t and resuming at t + 12 000 gives 12 000 > 10 000, so an
		// interstitial is shown and its results are ignored.
		if (System.currentTimeMillis() - pauseTime > AD_INSERT_HOME_DELAY_TIME) {
			showAdInsert((ViewGroup) getWindow().getDecorView(), new AdCallback() {
				public void result(AdResult result) {
				}
			});
		}
	}

	@Override
	public void setExternalInterfaces() {
		// Messages are matched by exact string, and only "insertAds" and "video" trigger an
		// action. Both move the ad call onto the UI thread with runOnUiThread.
		nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String message) {
				if (message.equals("bottomBanner")) {
				}
				if (message.equals("topBanner")) {
				}
				if (message.equals("insertAds")) {
					runOnUiThread(new Runnable() {
						public void run() {
							showAdInsert((ViewGroup) getWindow().getDecorView(), new AdCallback() {
								public void result(AdResult result) {
								}
							});
						}
					});
				}
				if (message.equals("video")) {
					runOnUiThread(new Runnable() {
						public void run() {
							showAdVideo((ViewGroup) getWindow().getDecorView(), new AdCallback() {
								public void result(AdResult result) {
									// CLOSE or UNDEFINED grants the daily award. MainActivity does
									// not replace showAdVideo, so "video" shows an interstitial,
									// and closing it grants the award, while ERROR and CLICK grant
									// nothing.
									switch (result) {
									case CLOSE:
									case UNDEFINED:
										OnDailyAwardComplete();
										break;
									default:
										break;
									}
								}
							});
						}
					});
				}
				if (message.equals("loseVideo")) {
				}
				if (message.equals("awardVideo")) {
				}
			}
		});
	}

	/**
	 * Each of these three methods tells the script side that a video finished by calling
	 * "JavaCallJS" with its own event name.
	 */
	public void OnLoseVideoComplete() {
		nativeAndroid.callExternalInterface("JavaCallJS", "onLoseVideoComplete");
	}

	public void OnDailyAwardComplete() {
		nativeAndroid.callExternalInterface("JavaCallJS", "onDailyVideoComplete");
	}

	public void OnLoginAwardComplete() {
		nativeAndroid.callExternalInterface("JavaCallJS", "onLoginAwardVideoComplete");
	}
}
