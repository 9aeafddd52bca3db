/*
 * Drives the game activity under Robolectric and moves the main looper's clock by hand to check
 * when banner, interstitial and video ads appear and what the activity sends to the script. Each
 * test builds a fresh activity in open, which also reads the player from its superclass field, so
 * tests can play the script's side with callFromScript and read getSentToScript. The player is
 * expected at content index 0 and the banner container at index 1.
 */
package com.hc.tytjdb.mi;

import static com.hc.tytjdb.mi.SplashActivityTest.adsShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.BaseMainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> game;
	EgretNativeAndroid player;
	ViewGroup content;

	@Before
	public void open() throws Exception {
		game = Robolectric.buildActivity(MainActivity.class).setup();
		// The field is looked up on the superclass that declares it, because getDeclaredField does
		// not search inherited fields.
		Field field = com.szxt.csjh.hykb.MainActivity.class.getDeclaredField("nativeAndroid");
		field.setAccessible(true);
		player = (EgretNativeAndroid) field.get(game.get());
		content = game.get().findViewById(android.R.id.content);
	}

	/**
	 * Runs every main-thread task due within millis; run(0) runs only what is already due.
	 */
	void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	ViewGroup banner() {
		// getChildAt gives null until the container has been added, so callers must have run the
		// clock past the banner delay first.
		return (ViewGroup) content.getChildAt(1);
	}

	@Test
	public void showsPlayerWithScriptInterface() {
		assertSame(player.getRootFrameLayout(), content.getChildAt(0));
		assertTrue(player.callFromScript("sendToNative", "topBanner"));
	}

	@Test
	public void reportsSessionToUmeng() throws Exception {
		SharedPreferences prefs = game.get().getSharedPreferences("umeng_general_config", 0);
		waitFor(prefs, "session_start_time");
		game.pause();
		waitFor(prefs, "session_end_time");
	}

	void waitFor(SharedPreferences prefs, String key) throws Exception {
		// Sleeps in real time for up to ten seconds in case the key is written outside the looper;
		// run(0) then runs any main-thread work that was posted meanwhile.
		for (int i = 0; i < 100 && prefs.getLong(key, 0) == 0; i++) {
			Thread.sleep(100);
			run(0);
		}
		assertTrue(key, prefs.getLong(key, 0) > 0);
	}

	@Test
	public void bannerShowsAfterTwoSecondsAndRefreshes() {
		// Only the player at 1900 ms and the banner at 2100 ms bracket the two-second delay.
		run(1900);
		assertEquals(1, content.getChildCount());
		run(200);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		View ad = banner().getChildAt(0);
		assertEquals(R.id.xiaomi_banner_close, banner().getChildAt(1).getId());
		// The first ad must still be there at 31,100 ms and gone by 32,100 ms, about 30 s after it
		// showed, with exactly one new ad beside the close button.
		run(29000);
		assertSame(ad, banner().getChildAt(0));
		run(1000);
		assertNotSame(ad, banner().getChildAt(0));
		assertEquals(2, banner().getChildCount());
	}

	@Test
	public void closedBannerComesBackOnPendingRefresh() {
		run(2100);
		// Closing removes the ad but keeps the container and button, and the refresh that is
		// already pending adds an ad again.
		game.get().findViewById(R.id.xiaomi_banner_close).performClick();
		assertEquals(1, banner().getChildCount());
		run(30000);
		assertEquals(2, banner().getChildCount());
	}

	@Test
	public void failedBannerIsTriedAgainTenSecondsLater() {
		// With a null app id the worker reports a failed load, so the container is there but
		// empty.
		com.miui.zeus.mimo.sdk.MimoSdk.init(game.get(), null, null, null);
		run(2100);
		assertEquals(0, banner().getChildCount());
		// The retry must land between 11,900 and 12,200 ms, about ten seconds after the failure.
		com.miui.zeus.mimo.sdk.MimoSdk.init(game.get(), Config.appId, Config.appKey, Config.appToken);
		run(9800);
		assertEquals(0, banner().getChildCount());
		run(300);
		assertEquals(2, banner().getChildCount());

		// Checks that a failure reported inside showAdBanner still schedules exactly one retry ten
		// seconds later.
		FailsAtOnce failsAtOnce = Robolectric.setupActivity(FailsAtOnce.class);
		run(2100);
		assertEquals(1, failsAtOnce.bannersAsked);
		run(10000);
		assertEquals(2, failsAtOnce.bannersAsked);
	}

	/** Reports a failed banner before showAdBanner returns, as MainActivity's exception path does. */
	public static class FailsAtOnce extends BaseMainActivity {
		/**
		 * Counts showAdBanner calls, so the test sees each retry as it fires.
		 */
		int bannersAsked;

		@Override
		protected void showAdBanner(ViewGroup view, AdCallback callback) {
			bannersAsked++;
			callback.result(AdResult.ERROR);
		}
	}

	@Test
	public void interstitialOnlyAfterLongAbsence() {
		// Five seconds away brings no interstitial on return and 10.1 seconds brings one, so the
		// threshold lies between.
		run(100);
		assertEquals(0, adsShown(game.get()));
		game.pause().stop();
		run(5000);
		game.restart().resume();
		run(100);
		assertEquals(0, adsShown(game.get()));
		game.pause().stop();
		run(10100);
		game.restart().resume();
		run(100);
		assertEquals(1, adsShown(game.get()));
	}

	@Test
	public void scriptRequestsInterstitialAndVideo() {
		player.callFromScript("sendToNative", "bottomBanner");
		run(100);
		assertEquals(0, adsShown(game.get()));
		player.callFromScript("sendToNative", "insertAds");
		run(100);
		assertEquals(1, adsShown(game.get()));
		// Six seconds passes the ad's five-second close, yet an interstitial sends nothing to the
		// script.
		run(6000);
		assertEquals(Collections.emptyList(), player.getSentToScript());
		player.callFromScript("sendToNative", "video");
		run(100);
		// The interstitial has removed itself by now, so the count of 1 is the video ad alone.
		assertEquals(1, adsShown(game.get()));
		run(6000);
		assertEquals(Arrays.asList("JavaCallJS:onDailyVideoComplete"), player.getSentToScript());
	}

	@Test
	public void callsToScript() {
		// OnDailyAwardComplete sends the same message as a finished video request.
		game.get().OnLoseVideoComplete();
		game.get().OnDailyAwardComplete();
		game.get().OnLoginAwardComplete();
		assertEquals(Arrays.asList("JavaCallJS:onLoseVideoComplete", "JavaCallJS:onDailyVideoComplete",
				"JavaCallJS:onLoginAwardVideoComplete"), player.getSentToScript());
	}
}
