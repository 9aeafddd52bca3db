/*
 * Static log helpers: debug messages are dropped, while info and error messages go to Android's
 * log.
 */
package com.pritatec.sdk;

import android.util.Log;

public class MiliLog {

	public static void d(String msg) {
	}
	
	public static void i(String msg) {
		Log.i("gg", msg);
	}

	public static void e(String msg) {
		Log.e("gg", msg);
	}
}
