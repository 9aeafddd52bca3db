/*
 * Stand-in for the Egret game runtime's player interface (a game engine, not served): the calls
 * between Java and the game script.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
	void setExternalInterface(String name, INativeInterface callback);

	void callExternalInterface(String name, String message);

	interface INativeInterface {
		void callback(String message);
	}
}
