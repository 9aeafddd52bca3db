/*
 * Checks the launch path: the application setting up the ad SDK, the splash activity asking for
 * permissions and showing its ad, then handing over to the game activity. Tests go through
 * AppStart, which opens the launcher activity and runs the clock in 100 ms steps, opening each
 * activity started meanwhile. The helpers look at the decor view's direct children, where ad views
 * are added beside the content.
 */
package com.hc.tytjdb.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * One test grants index 1 beforehand, so only indices 0 and 2 should be asked for.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION };

	/** The ad views that the ad SDK has put straight into the window. */
	static int adsShown(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int ads = 0;
		for (int i = 0; i < decor.getChildCount(); i++) {
			// Ad views are TextViews, so counting the TextViews among the window's direct children
			// counts ads.
			ads += decor.getChildAt(i) instanceof android.widget.TextView ? 1 : 0;
		}
		return ads;
	}

	static View splashAd(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The last child is the one added most recently, which is the splash ad once it shows.
		return decor.getChildAt(decor.getChildCount() - 1);
	}

	static String nextStarted() {
		// This takes the intent off the started queue, so a second call sees the next start or
		// null.
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void applicationInitialisesAdSdkWithConfig() {
		// No activity is started, so the app id has to be set when the application starts.
		assertEquals(Config.appId, MimoSdk.getAppId());
	}

	@Test
	public void asksOnlyForMissingPermissionsThenShowsSplashAd() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1]);
		Activity splash = AppStart.launch().get();
		assertArrayEquals(new String[] { PERMISSIONS[0], PERMISSIONS[2] },
				shadowOf(splash).getLastRequestedPermission().requestedPermissions);
		AppStart.run(Duration.ofSeconds(1));
		assertEquals(0, adsShown(splash));

		// Both permissions are denied, yet the ad follows within a second, so it waits for the
		// answer and not for a grant.
		splash.onRequestPermissionsResult(99, new String[] { PERMISSIONS[0], PERMISSIONS[2] }, new int[] { -1, -1 });
		AppStart.run(Duration.ofSeconds(1));
		assertEquals(1, adsShown(splash));
	}

	@Test
	public void asksNothingWhenAllGrantedAndIgnoresBack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Activity splash = AppStart.launch().get();
		assertNull(shadowOf(splash).getLastRequestedPermission());
		AppStart.run(Duration.ofSeconds(1));
		assertEquals(1, adsShown(splash));
		// Returning true means back is consumed and the splash stays open.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
	}

	@Test
	public void gameStartsWhenSplashAdCloses() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Activity splash = AppStart.launch().get();
		// The ad closes five seconds after it shows, so the hand-over to the game falls between 4
		// and 6 s.
		AppStart.run(Duration.ofSeconds(4));
		assertFalse(splash.isFinishing());
		AppStart.run(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class, AppStart.current.get().getClass());
	}

	@Test
	public void gameWaitsForReturnWhenAdClosedWhileAway() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ActivityController<? extends Activity> splash = AppStart.launch();
		AppStart.run(Duration.ofSeconds(1));
		// The ad closes while the splash is paused; the game must not start until the splash
		// resumes.
		splash.pause();
		AppStart.run(Duration.ofSeconds(6));
		assertEquals(0, adsShown(splash.get()));
		assertFalse(splash.get().isFinishing());
		splash.resume();
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void gameStartsOnReturnAfterAdTap() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ActivityController<? extends Activity> splash = AppStart.launch();
		AppStart.run(Duration.ofSeconds(1));
		// After a tap the ad still closes on its own, but the game starts only on the return.
		splashAd(splash.get()).performClick();
		AppStart.run(Duration.ofSeconds(6));
		assertFalse(splash.get().isFinishing());
		splash.pause().resume();
		assertEquals(MainActivity.class.getName(), nextStarted());
	}
}
