package com.hc.tytjdb.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as a phone would, Robolectric standing for the phone: the launcher activity that
 * the manifest names, permissions granted when asked, then the clock runs until the game screen
 * shows its banner. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * The activity in front; open pauses it before starting the next one, as Android would.
	 */
	static ActivityController<? extends Activity> current;

	/** Creates and resumes the activity that the intent names, after pausing the current one. */
	static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		ActivityController<? extends Activity> previous = current;
		if (previous != null) {
			previous.pause();
		}
		// An intent without a component throws NullPointerException here; run passes on only
		// intents that name one.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		current = Robolectric.buildActivity(type, intent).setup();
		// Only a finishing activity is stopped and destroyed; any other stays paused behind the
		// new one.
		if (previous != null && previous.get().isFinishing()) {
			previous.stop().destroy();
		}
		return current;
	}

	/** Opens the launcher activity of the manifest. */
	static ActivityController<? extends Activity> launch() throws Exception {
		// Drops the activity left by an earlier launch so that nothing is paused.
		current = null;
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Runs the main thread's clock, opening each activity that is started meanwhile. */
	static void run(Duration time) throws Exception {
		// Steps of 100 ms, so a started activity opens up to 100 ms late, and a time under 100 ms
		// still runs one step.
		for (long ms = 0; ms < time.toMillis(); ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Takes one started activity per step.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("started " + next.getComponent().getClassName());
				open(next);
			}
		}
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Activity splash = launch().get();
		System.out.println("launcher " + splash.getClass().getName());
		// Expects the launcher to have asked for permissions; with all of them granted this is
		// null.
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		System.out.println("permissions asked: " + String.join(", ", asked));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		int[] granted = new int[asked.length];
		java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		// Granting does not reach the activity, so its result callback is called by hand.
		splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
		run(Duration.ofSeconds(1));
		System.out.println("splash window:");
		print(splash.getWindow().getDecorView(), "  ");
		// With 1 s already run, 12 s covers the splash ad closing and the game's banner two
		// seconds later.
		run(Duration.ofSeconds(11));
		System.out.println("game content:");
		print(current.get().findViewById(android.R.id.content), "  ");
	}

	static void print(View view, String indent) {
		// Ids of 0 or below are not looked up, since getResourceEntryName throws for them.
		System.out.println(indent + view.getClass().getSimpleName() + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
