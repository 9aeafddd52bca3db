package com.szxt.csjh.hykb;

import android.app.Activity;
import android.os.Bundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;

/**
 * Game activity: creates the game player, registers the script's interfaces before the game runs
 * and shows the player.
 */
public class MainActivity extends Activity {
	protected EgretNativeAndroid nativeAndroid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nativeAndroid = new EgretNativeAndroid(this);
		// Runs after the player exists, because the interfaces are registered on nativeAndroid.
		setExternalInterfaces();
		setContentView(nativeAndroid.getRootFrameLayout());
	}

	public void setExternalInterfaces() {
	}
}
