/*
 * Stand-in for the Egret game runtime's player (a game engine, not served). It runs no script: it
 * keeps the interfaces Java registers, logs and keeps what Java sends to the script, shows a plain
 * view, and callFromScript plays the script's side of a call.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid implements INativePlayer {
	private final Map<String, INativeInterface> interfaces = new HashMap<String, INativeInterface>();
	private final List<String> sentToScript = new ArrayList<String>();
	private final FrameLayout rootLayout;

	public EgretNativeAndroid(Context context) {
		rootLayout = new FrameLayout(context);
		rootLayout.setBackgroundColor(Color.rgb(30, 90, 160));
	}

	public FrameLayout getRootFrameLayout() {
		return rootLayout;
	}

	@Override
	public void setExternalInterface(String name, INativeInterface callback) {
		interfaces.put(name, callback);
	}

	@Override
	public void callExternalInterface(String name, String message) {
		Log.i("egret", "to script " + name + ": " + message);
		sentToScript.add(name + ":" + message);
	}

	/** The script calls the interface registered under name, as egret.ExternalInterface.call does. */
	public boolean callFromScript(String name, String message) {
		INativeInterface callback = interfaces.get(name);
		if (callback == null) {
			return false;
		}
		callback.callback(message);
		return true;
	}

	/** What Java sent to the script, as "name:message", oldest first. */
	public List<String> getSentToScript() {
		return sentToScript;
	}
}
