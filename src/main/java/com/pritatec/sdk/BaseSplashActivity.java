/*
 * Runs the splash screen. It first requests any runtime permissions still missing, then shows the
 * splash ad through the subclass hook, and finally opens the class from getMainActivity and
 * finishes. The flags canLaunch and clicked let the ad callback and onResume share the launch
 * decision, so the main screen opens only while the splash is in the foreground. For example, the
 * default hook answers UNDEFINED during onCreate, before the first resume; that only sets
 * canLaunch, and the onResume that follows does the launch.
 */
package com.pritatec.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class BaseSplashActivity extends Activity {
	private boolean canLaunch = false;
	private boolean clicked = false;
	/**
	 * Matched in onRequestPermissionsResult to resume the splash after the dialog.
	 */
	private static final int REQUEST_CODE_PERMISSION = 99;
	private static final String[] REQUEST_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPermission();
	}

	/**
	 * Walks the list backwards so that removing an entry does not shift indexes not yet checked.
	 * It removes granted permissions from the caller's list and returns the ones still missing.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	protected String[] getRequestPermissions(List<String> permissions) {
		for (int i = permissions.size() - 1; i >= 0; --i) {
			if (checkSelfPermission(permissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
				permissions.remove(i);
			}
		}
		return permissions.toArray(new String[permissions.size()]);
	}

	private void checkPermission() {
		List<String> permissions = new LinkedList<String>();
		for (String permission : REQUEST_PERMISSIONS) {
			permissions.add(permission);
		}
		// Below API 23 permissions are granted at install time, so the ad is shown at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] requestPermissions = getRequestPermissions(permissions);
			if (requestPermissions.length > 0) {
				requestPermissions(requestPermissions, REQUEST_CODE_PERMISSION);
			} else {
				showAdSplash();
			}
		} else {
			showAdSplash();
		}
	}

	/**
	 * The splash continues whatever the user chose, because the grant results are not checked.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSION) {
			showAdSplash();
		}
	}

	private void showAdSplash() {
		showAdSplash((ViewGroup) getWindow().getDecorView(), splashCallback);
	}

	protected void onPause() {
		MiliLog.d("onPause");
		super.onPause();
		// While paused, an ad that finishes leaves the launch to the next onResume instead of
		// opening the main screen in the background.
		canLaunch = false;
	}

	protected void onResume() {
		MiliLog.d("onResume");
		super.onResume();
		// Launches if the ad already ended while this activity was paused, or if the user clicked
		// the ad and has now come back.
		if (canLaunch || clicked) {
			launchMainActivity();
		}
		canLaunch = true;
	}

	protected void showAdSplash(final ViewGroup view, final AdCallback callback) {
		callback.result(AdResult.UNDEFINED); // 子类实现,否则直接回调完成广告
	}

	private void launchMainActivity() {
		Class<? extends Activity> mainClass = getMainActivity();
		// With no main class, the splash just finishes.
		if (mainClass != null) {
			startActivity(new Intent(this, mainClass));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键和Home键不执行super的处理
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected Class<? extends Activity> getMainActivity() {
		return null;
	}

	/**
	 * CLICK only marks the ad as clicked, and the launch then waits for the return to onResume.
	 * Any ending result launches at once if the activity is resumed and the ad was not clicked.
	 * Otherwise it sets canLaunch, so the next onResume launches.
	 */
	private AdCallback splashCallback = new AdCallback() {
		public void result(AdResult result) {
			switch (result) {
			case CLICK:
				clicked = true;
				break;
			case CLOSE:
			case ERROR:
			case UNDEFINED:
				if (canLaunch && !clicked) {
					launchMainActivity();
				}
				canLaunch = true;
				break;
			default:
				break;
			}
		}
	};
}
