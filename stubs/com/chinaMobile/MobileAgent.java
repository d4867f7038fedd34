/*
 * Stand-in for the analytics agent: it logs each call and keeps the last one for the game to read.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static String lastCall = null;

	public static void init(Context context, String appId, String appKey) {
		record("init " + appId);
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	private static void record(String call) {
		Log.i("MobileAgent", call);
		lastCall = call;
	}
}
